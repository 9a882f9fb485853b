/*
 * Robolectric tests drive the account side of the dashboard against a local stub server: the
 * profile and its address dialog, a gallery picture upload, password change, the settings list and
 * the reports menu. Before each test, logIn starts a fresh server, logs the fixed user in and
 * builds a dashboard that the tests click through. Server answers arrive asynchronously, so each
 * test polls with waitUntil before asserting. One test holds the server's lock while it recreates
 * the activity, so answers reach a screen that is already gone.
 */
package com.belremex.pargati.paypoint;

import static com.belremex.pargati.paypoint.Screens.context;
import static com.belremex.pargati.paypoint.Screens.launch;
import static com.belremex.pargati.paypoint.Screens.loginAs;
import static com.belremex.pargati.paypoint.Screens.nextStarted;
import static com.belremex.pargati.paypoint.Screens.row;
import static com.belremex.pargati.paypoint.Screens.rows;
import static com.belremex.pargati.paypoint.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.activities.DashboardActivity;
import com.belremex.pargati.paypoint.activities.LoginActivity;
import com.belremex.pargati.paypoint.activities.ResetPasswotdActivity;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.fragments.HelplineFragment;
import com.belremex.pargati.paypoint.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Rebuilt before each test; text() reads from whatever this field holds, so the rotation test
     * reassigns it to the activity it controls.
     */
    private DashboardActivity dashboard;
    /**
     * The rotation test synchronizes on this instance to hold back the server's answers.
     */
    private StubServer server;

    @Before
    public void logIn() {
        // A new server for each test, so a password or address changed by one test does not carry
        // over into the next.
        server = StubServer.start();
        loginAs("9800000003", "user123");
        // setup() runs the activity through create, start and resume, so its views exist before
        // the first click.
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    @Test
    public void myAccountShowsTheProfileAndSavesAnEditedAddress() {
        // The profile arrives after the click, so the name is polled first and the other fields
        // are read only once it shows.
        dashboard.findViewById(R.id.btnMyAccount).performClick();
        waitUntil(() -> "Umesh User".contentEquals(text(R.id.tvName)));
        assertEquals("user@paypoint.example", text(R.id.tvEmail));
        assertEquals("Traffic Chowk, Butwal, Lumbini, Nepal", text(R.id.tv_address));

        // Only the street field is edited; the saved address keeps the other parts, giving "Milan
        // Chowk, Butwal, Lumbini, Nepal".
        Dialog dialog = openAddress();
        ((EditText) dialog.findViewById(R.id.etUseraddress)).setText("Milan Chowk");
        dialog.findViewById(R.id.button_add_address).performClick();

        waitUntil(() -> "Milan Chowk, Butwal, Lumbini, Nepal".contentEquals(text(R.id.tv_address)));
        assertEquals("Address updated.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAddressWithAnEmptyFieldIsRefused() {
        dashboard.findViewById(R.id.btnMyAccount).performClick();
        // text() gives "" until the view exists, so any text longer than six characters means the
        // profile's address has arrived.
        waitUntil(() -> text(R.id.tv_address).length() > 6);
        Dialog dialog = openAddress();
        ((EditText) dialog.findViewById(R.id.et_state)).setText("");
        dialog.findViewById(R.id.button_add_address).performClick();

        // A refused form keeps the dialog open with the error on the empty field instead of
        // sending anything.
        assertEquals("Please enter your state.", ((EditText) dialog.findViewById(R.id.et_state)).getError().toString());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_close).performClick();
        // Reopening My Account reloads the profile, which shows the server still holds the
        // original address.
        dashboard.findViewById(R.id.btnMyAccount).performClick();
        waitUntil(() -> "Traffic Chowk, Butwal, Lumbini, Nepal".contentEquals(text(R.id.tv_address)));
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheProfilePicture() throws Exception {
        // Granted up front so picking a picture goes straight to the chooser without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        dashboard.findViewById(R.id.btnMyAccount).performClick();
        waitUntil(() -> text(R.id.tvName).length() > 0);
        dashboard.findViewById(R.id.imageView).performClick();

        // The chooser is started for a result, and the test answers it with a file Uri made by
        // portrait() in place of a gallery pick.
        ShadowActivity.IntentForResult gallery = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        shadowOf(dashboard).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(portrait()));

        waitUntil(() -> "Profile picture updated.".equals(ShadowToast.getTextOfLatestToast()));
        // The login token is read from the "MY_APP" preferences (mode 0, private) and used to ask
        // the server directly what picture it stored.
        String token = context().getSharedPreferences("MY_APP", 0).getString("TOKEN", null);
        String picture = RetrofitClient.getmInstance().getApi().getMyProfile(token).execute().body().getDetails().getProfile_picture();
        // Downloading the stored URL proves the upload reached the server with content, not just
        // that the toast appeared.
        try (InputStream served = new URL(picture).openStream()) {
            assertTrue(served.readAllBytes().length > 0);
        }
    }

    @Test
    public void answersThatComeAfterTheScreenIsTurnedAreDroppedQuietly() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<DashboardActivity> home = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard = home.get();
        dashboard.findViewById(R.id.btnMyAccount).performClick();
        waitUntil(() -> text(R.id.tvName).length() > 0);
        dashboard.findViewById(R.id.imageView).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(dashboard).getNextStartedActivityForResult();
        // The phone is turned while the picture uploads: the screen is built anew, and the answer
        // reaches the fragment that was left. (The server answers no one while its lock is held.)
        Dialog uploading;
        synchronized (server) {
            shadowOf(dashboard).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(portrait()));
            // Captured inside the lock, so this is the upload's progress dialog from the old
            // screen, not one shown by the recreated screen.
            uploading = ShadowDialog.getLatestDialog();
            home.recreate();
        }
        // The old screen's dialog closing, with no crash, shows the late answer was handled after
        // the rotation; the server then reports a stored picture name ending in ".jpg".
        waitUntil(() -> !uploading.isShowing());
        String token = context().getSharedPreferences("MY_APP", 0).getString("TOKEN", null);
        assertTrue(RetrofitClient.getmInstance().getApi().getMyProfile(token).execute().body().getDetails().getProfile_picture().endsWith(".jpg"));

        // The same while the profile loads and the server, which no longer knows the token, answers 401.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The new server has no record of the logged-in token, so the profile request gets a 401.
        StubServer.start();
        Dialog loading;
        synchronized (server) {
            // The first recreate starts a profile load, whose dialog is captured; the second one
            // abandons that screen before the 401 comes back.
            home.recreate();
            loading = ShadowDialog.getLatestDialog();
            home.recreate();
        }
        waitUntil(() -> !loading.isShowing());
    }

    @Test
    public void settingsChangeThePasswordThatLoginThenTakes() {
        RecyclerView settings = openSettings();
        // Row 0 opens the password screen and passes the logged-in mobile number as
        // "mobile_number".
        row(settings, 0).performClick();
        Intent change = nextStarted(dashboard);
        assertEquals("9800000003", change.getStringExtra("mobile_number"));
        ResetPasswotdActivity reset = launch(change);
        ((EditText) reset.findViewById(R.id.etPassword)).setText("newpass1");
        ((EditText) reset.findViewById(R.id.etPasswordConfirm)).setText("newpass1");
        reset.findViewById(R.id.btnLogin).performClick();

        // A successful change sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(reset).getComponent().getClassName());
        assertEquals("Your password is changed. Please login.", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password proves the server accepted the change.
        loginAs("9800000003", "newpass1");
    }

    @Test
    public void mismatchedPasswordsAreRefused() {
        // Launched directly with the mobile number extra, skipping the settings list.
        ResetPasswotdActivity reset = launch(new Intent(context(), ResetPasswotdActivity.class).putExtra("mobile_number", "9800000003"));
        ((EditText) reset.findViewById(R.id.etPassword)).setText("newpass1");
        ((EditText) reset.findViewById(R.id.etPasswordConfirm)).setText("newpass2");
        reset.findViewById(R.id.btnLogin).performClick();

        assertEquals("Password and Confirm Password do not match", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reset).getNextStartedActivity());
        loginAs("9800000003", "user123");
    }

    @Test
    public void settingsOpenTheHelplineAndShareTheApp() {
        RecyclerView settings = openSettings();
        // Row 3 starts a chooser that wraps a share intent carrying the app's share text.
        assertEquals(4, settings.getAdapter().getItemCount());
        row(settings, 3).performClick();
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(context().getString(R.string.share_app_text), share.getStringExtra(Intent.EXTRA_TEXT));

        row(settings, 2).performClick();
        // getNextStartedActivity consumes the share chooser above, so null here means row 2
        // started nothing.
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        row(settings, 1).performClick();
        // Row 1 replaces the dashboard's container with the helpline fragment rather than starting
        // an activity.
        waitUntil(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.rvContainer) instanceof HelplineFragment);
    }

    @Test
    public void theReportsMenuExpandsAndCollapsesWithItsToasts() {
        dashboard.findViewById(R.id.btnReports).performClick();
        waitUntil(() -> dashboard.findViewById(R.id.lvExp) != null);
        ExpandableListView menu = dashboard.findViewById(R.id.lvExp);
        // Two group headers are drawn before anything is clicked.
        waitUntil(() -> menu.getChildCount() == 2);

        // performItemClick goes by flat position, so any child view will do. With Reports
        // expanded, positions 1 to 6 are its children and 7 is the second group's header; clicking
        // position 0 again collapses Reports while group 1 stays open.
        View any = menu.getChildAt(0);
        menu.performItemClick(any, 0, 0);
        assertEquals("Reports Expanded", ShadowToast.getTextOfLatestToast());
        assertTrue(menu.isGroupExpanded(0));
        menu.performItemClick(any, 1, 0);
        assertEquals("Reports : Transaction Report", ShadowToast.getTextOfLatestToast());
        menu.performItemClick(any, 7, 0);
        assertEquals("Summary Reports Expanded", ShadowToast.getTextOfLatestToast());
        menu.performItemClick(any, 0, 0);
        assertEquals("Reports Collapsed", ShadowToast.getTextOfLatestToast());
        assertTrue(menu.isGroupExpanded(1));
    }

    /**
     * Taps Settings, waits for its list to be inflated, then passes the expected count of four
     * rows to Screens.rows before returning the list.
     */
    private RecyclerView openSettings() {
        dashboard.findViewById(R.id.btnSettings).performClick();
        waitUntil(() -> dashboard.findViewById(R.id.rvSettings) != null);
        RecyclerView settings = dashboard.findViewById(R.id.rvSettings);
        rows(settings, 4);
        return settings;
    }

    /** A picture in the app's cache, as the gallery hands one over. */
    private static Uri portrait() throws Exception {
        // Copies a bundled drawable into the cache directory so a real file Uri can be handed
        // back, as a gallery would.
        File png = new File(context().getCacheDir(), "portrait.png");
        try (InputStream in = context().getResources().openRawResource(R.drawable.ic_profile); FileOutputStream out = new FileOutputStream(png)) {
            in.transferTo(out);
        }
        return Uri.fromFile(png);
    }

    private Dialog openAddress() {
        dashboard.findViewById(R.id.iv_edit).performClick();
        // The edit icon opens the address dialog, so the latest dialog is taken to be that one.
        return ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        View view = dashboard.findViewById(id);
        // Returns "" instead of throwing while the fragment's views are not yet inflated, which
        // lets waitUntil predicates poll safely.
        return view == null ? "" : ((TextView) view).getText().toString();
    }
}
