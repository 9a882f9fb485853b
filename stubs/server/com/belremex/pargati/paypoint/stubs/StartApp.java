package com.belremex.pargati.paypoint.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belremex.pargati.paypoint.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start on this machine, where Robolectric is its host (run through JUnit, see README):
 * starts the stub server and MainActivity, then follows the screens the app opens. Each screen's
 * texts are printed and a PNG of it is written to target/screens/.
 * -Dpaypoint.steps="Skip;type:9800000001;type:admin123;Login;Wallet History" clicks the view
 * showing each text (or hint) in turn, or types into the next empty field ("type:"), on whichever screen is
 * showing (or in the dialog it shows); "{otp}" in typed text stands for the OTP the stub server sent
 * last, which it prints in place of the SMS; "date:2024-05-01" sets the date picker that is open;
 * "pick:<file>" answers the picker the screen opened with that file;
 * -Dstub.maintenance=true makes the stub server answer 503.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-mdpi")
public class StartApp {
    private int shots;

    @Test
    public void start() throws Exception {
        StubServer.start().setMaintenance(Boolean.getBoolean("stub.maintenance"));
        // Storage is granted as the user would at the system's prompt (the invoice download asks).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = follow(screen);
        show(screen);
        String steps = System.getProperty("paypoint.steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            View root = front(screen);
            if (step.startsWith("date:")) {
                String[] date = step.substring(5).split("-");
                ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(
                        Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
                continue;
            }
            if (step.startsWith("pick:")) {
                // Answers the system picker the screen opened (an image picker) with this file.
                ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
                shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(step.substring(5)))));
                continue;
            }
            if (step.startsWith("type:")) {
                EditText field = firstEmptyField(root);
                if (field == null) {
                    throw new IllegalStateException("no empty field for " + step);
                }
                field.setText(step.substring(5).replace("{otp}", String.valueOf(RemittanceRoutes.lastOtp())));
                screen = follow(screen);
                continue;
            }
            View view = viewShowing(root, step, true);
            view = view != null ? view : viewShowing(root, step, false);
            if (view == null) {
                throw new IllegalStateException("nothing shows \"" + step + "\" on " + screen.getClass().getSimpleName());
            }
            // A tap on a text inside a row lands on the row.
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
            Thread.sleep(1500);
            screen = follow(screen);
            show(screen);
        }
    }

    /** Lets answers arrive, then moves to the screen the current one started, if any. */
    private static Activity follow(Activity screen) throws InterruptedException {
        while (true) {
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return screen;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                screen = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                return screen;
            }
        }
    }

    /** The window in front: a dialog the screen shows, or the screen itself. */
    private static View front(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && owner != screen) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return owner == screen && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
    }

    private void show(Activity screen) throws IOException {
        View root = front(screen);
        System.out.println("=== " + screen.getClass().getSimpleName() + (root == screen.getWindow().getDecorView() ? "" : " (dialog)") + " ===");
        printTexts(root);
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", (++shots) + "-" + screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(picture: " + file.getAbsolutePath() + ")");
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static View viewShowing(View view, String text, boolean clickable) {
        if (!view.isShown()) {
            return null;
        }
        if (shows(view, text) && (view.isClickable() || !clickable)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewShowing(((ViewGroup) view).getChildAt(i), text, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A text, the hint of an empty field, or an image's description. */
    private static boolean shows(View view, String text) {
        CharSequence shown = view.getContentDescription();
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            shown = textView.getText().length() > 0 || textView.getHint() == null ? textView.getText() : textView.getHint();
        }
        return shown != null && text.contentEquals(shown);
    }

    private static EditText firstEmptyField(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEmptyField(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
