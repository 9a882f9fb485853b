package com.belremex.pargati.paypoint;

import static com.belremex.pargati.paypoint.Screens.loginAs;
import static com.belremex.pargati.paypoint.Screens.openFromDashboard;
import static com.belremex.pargati.paypoint.Screens.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belremex.pargati.paypoint.activities.RemittanceActivity;
import com.belremex.pargati.paypoint.stubs.RemittanceRoutes;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.TestScheduler;

/** What the remittance tests share: the flow's screen, taps on shown texts, the OTP and image picks. */
final class RemittanceSteps {
    /**
     * The clock of the RxJava timers (the 2 s pause after typing an amount). RxJava's own
     * schedulers can't start under Robolectric here: they probe android.os.Build through the system
     * class loader, where the plain android-all jar can't initialise it. The tests move this clock.
     */
    static final TestScheduler RX_TIME = new TestScheduler();

    static {
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerSchedulersHook(new RxJavaSchedulersHook() {
            @Override
            public Scheduler getComputationScheduler() {
                return RX_TIME;
            }

            @Override
            public Scheduler getIOScheduler() {
                return RX_TIME;
            }

            @Override
            public Scheduler getNewThreadScheduler() {
                return RX_TIME;
            }
        });
    }

    private RemittanceSteps() {
    }

    /** Types the amount to send and lets the typing pause pass, which asks the server for the charges. */
    static void typeAmount(Activity activity, String amount) {
        type(activity, R.id.et_transfer_amount, amount);
        RX_TIME.advanceTimeBy(2, TimeUnit.SECONDS);
    }

    /** Logs in and opens the remittance entry of the dashboard. */
    static RemittanceActivity openRemittance(String mobile, String password) {
        loginAs(mobile, password);
        RemittanceActivity remittance = openFromDashboard(R.id.btnRemittance);
        waitUntil(() -> step(remittance) != null && step(remittance).getView() != null);
        return remittance;
    }

    /**
     * Turns the phone while the screen waits for the server: the system makes the flow's screen
     * anew, and the progress dialog of the old one closes once the answer came. Returns the new one.
     */
    static RemittanceActivity turn(RemittanceActivity remittance) {
        Dialog progress = ShadowDialog.getLatestDialog();
        remittance.recreate();
        waitUntil(() -> RemittanceActivity.Companion.getRemitanceActivty() != remittance && !progress.isShowing());
        RemittanceActivity turned = RemittanceActivity.Companion.getRemitanceActivty();
        waitUntil(() -> step(turned) != null && step(turned).getView() != null);
        return turned;
    }

    /** Waits until the flow shows a fragment of this type and returns it. */
    static <T extends Fragment> T waitForStep(RemittanceActivity remittance, Class<T> type) {
        waitUntil(() -> type.isInstance(step(remittance)) && step(remittance).getView() != null);
        return type.cast(step(remittance));
    }

    static Fragment step(RemittanceActivity remittance) {
        return remittance.getSupportFragmentManager().findFragmentById(R.id.remittance_container);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the view showing this text (or the row holding it), once it shows. */
    static void tap(Activity activity, String text) {
        View[] found = new View[1];
        waitUntil(() -> (found[0] = Screens.viewShowing(activity.getWindow().getDecorView(), text)) != null);
        View view = found[0];
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Types the OTP the stub server sent last (it prints it in place of the SMS) and continues. */
    static void confirmOtp(Activity activity) {
        type(activity, R.id.otpView, RemittanceRoutes.lastOtp());
        activity.findViewById(R.id.btnContinue).performClick();
    }

    /** Answers the image picker the tap on this view opened with a file holding these bytes. */
    static void pickImage(Activity activity, int imageViewId, byte[] image) throws IOException {
        File file = new File(activity.getCacheDir(), "picked-" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        }
        activity.findViewById(imageViewId).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (picker[0] = shadow.getNextStartedActivityForResult()) != null);
        shadow.receiveResult(picker[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Screens.waitUntil(() -> true);
    }
}
