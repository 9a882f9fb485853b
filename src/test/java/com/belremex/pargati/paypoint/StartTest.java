/*
 * Drives the app's start and login screens under Robolectric against a stub server started before
 * each test. Each test builds a real activity and steps it through the Screens helpers. It then
 * checks which screen is started next, which toast or field error shows, and what the MY_APP
 * preferences hold. The tests write and read the INTRO_SHOWN and TOKEN keys directly, so they pass
 * only while the app uses the same file and keys.
 */
package com.belremex.pargati.paypoint;

import static com.belremex.pargati.paypoint.Screens.context;
import static com.belremex.pargati.paypoint.Screens.launch;
import static com.belremex.pargati.paypoint.Screens.nextStarted;
import static com.belremex.pargati.paypoint.Screens.typeLogin;
import static com.belremex.pargati.paypoint.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.belremex.pargati.paypoint.activities.DashboardActivity;
import com.belremex.pargati.paypoint.activities.LoginActivity;
import com.belremex.pargati.paypoint.activities.MainActivity;
import com.belremex.pargati.paypoint.activities.MainTainessModeActivity;
import com.belremex.pargati.paypoint.model.User;
import com.belremex.pargati.paypoint.storage.SharedPrefManager;
import com.belremex.pargati.paypoint.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void startServer() {
        // The login screen answers from this server, so it must be running before any test taps
        // Login.
        server = StubServer.start();
    }

    @Test
    public void firstLaunchShowsTheIntroAndSkipLeadsToLogin() {
        MainActivity intro = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The skip view is looked up again on each loop pass, so the click happens only once the
        // intro has put that view on screen.
        waitUntil(() -> intro.findViewById(R.id.tvSkip) != null);
        intro.findViewById(R.id.tvSkip).performClick();

        // Skip does not open login itself: it starts MainActivity again, and only that second
        // start, replayed through launch, goes on to the login screen.
        Intent restart = nextStarted(intro);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity main = launch(restart);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void aStoredTokenGoesStraightToTheDashboard() {
        // A stored TOKEN with the intro marked as shown makes a returning user, so no login runs
        // before MainActivity sends the app straight to the dashboard.
        prefs().edit().putBoolean("INTRO_SHOWN", true).putString("TOKEN", "t").apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(DashboardActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void loginAsASeededUserReachesTheDashboard() {
        // These credentials belong to a user the stub server knows; the values checked below are
        // what the app stored for that user after the server's answer.
        LoginActivity login = typeLogin("9800000003", "user123");

        Intent dashboard = nextStarted(login);
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertNotNull(prefs().getString("TOKEN", null));
        User user = SharedPrefManager.getInstance(context()).getUser();
        assertEquals("5f1a00000000000000000003", user.get_id());
        assertEquals("Umesh User", user.getName());
        assertEquals("9800000003", user.getMobile());
        assertEquals("user", user.getUser_type());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = typeLogin("9800000003", "wrong");

        // The toast appears only after the server's refusal comes back, hence the wait before
        // reading its text.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid mobile number or password.", ShadowToast.getTextOfLatestToast());
        // No started screen and no TOKEN show that a refused login leaves the app where it was,
        // with nothing stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(prefs().getString("TOKEN", null));
    }

    @Test
    public void emptyFieldsAreFlaggedWithoutACall() {
        LoginActivity login = typeLogin("", "");
        // With both fields empty only the mobile error is checked; the field error is set at once
        // on the click, with no wait for a server answer.
        assertEquals(context().getString(R.string.mobile_is_required), ((EditText) login.findViewById(R.id.etMobile)).getError());

        ((EditText) login.findViewById(R.id.etMobile)).setText("9800000003");
        // Once the mobile is filled, the same click moves on to the password check, so the checks
        // run mobile first and then password.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(context().getString(R.string.password_is_required), ((EditText) login.findViewById(R.id.etPassword)).getError());
    }

    @Test
    public void aServerInMaintenanceOpensTheMaintenanceScreen() {
        // With maintenance on, valid credentials still lead to the maintenance screen instead of
        // the dashboard.
        server.setMaintenance(true);
        LoginActivity login = typeLogin("9800000003", "user123");

        assertEquals(MainTainessModeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    private static android.content.SharedPreferences prefs() {
        // The same file and mode the app uses, so tests can seed the token and read it back.
        return context().getSharedPreferences("MY_APP", Context.MODE_PRIVATE);
    }
}
