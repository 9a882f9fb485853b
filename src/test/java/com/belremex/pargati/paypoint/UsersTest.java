/*
 * Drives the user, dealer and new-request screens as an admin, a dealer and a plain user, against
 * a stub server restarted before each test. Each test logs in through the real login screen, opens
 * screens from the dashboard or from the intents they start, and waits for server answers before
 * checking lists, toasts and visibility. Paging is tested by calling the pull listener directly,
 * and extra active users or dealers are made by calling the API synchronously with the stored
 * token before a screen loads. The helpers at the end read list contents from the adapters, lay
 * out rows for lookup, and confirm alert dialogs.
 */
package com.belremex.pargati.paypoint;

import static com.belremex.pargati.paypoint.Screens.context;
import static com.belremex.pargati.paypoint.Screens.launch;
import static com.belremex.pargati.paypoint.Screens.loginAs;
import static com.belremex.pargati.paypoint.Screens.nextStarted;
import static com.belremex.pargati.paypoint.Screens.openFromDashboard;
import static com.belremex.pargati.paypoint.Screens.typeLogin;
import static com.belremex.pargati.paypoint.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.Singleton.GlobalApplication;
import com.belremex.pargati.paypoint.activities.DashboardActivity;
import com.belremex.pargati.paypoint.activities.DealersActivity;
import com.belremex.pargati.paypoint.activities.LoginActivity;
import com.belremex.pargati.paypoint.activities.NewUserRequestDetailsActivity;
import com.belremex.pargati.paypoint.activities.UserActivity;
import com.belremex.pargati.paypoint.activities.UserListActivityNew;
import com.belremex.pargati.paypoint.adapters.DealerUsersAdapterNew;
import com.belremex.pargati.paypoint.adapters.UserAdapterNew;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.model.GetUsersData;
import com.belremex.pargati.paypoint.model.UploadUserTypeResponse;
import com.belremex.pargati.paypoint.stubs.StubServer;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UsersTest {
    /**
     * The admin's first page of active users in the order the server returns them; a page holds
     * ten rows, so an eleventh active user lands alone on page two.
     */
    private static final List<String> FIRST_PAGE = List.of("Umesh User", "Bimala Shrestha", "Chandra Thapa", "Gita Rai",
            "Hari Gurung", "Ishwor Karki", "Jamuna Magar", "Kamal Adhikari", "Laxmi Tamang", "Manoj Yadav");
    /**
     * Id of a user still waiting for approval; activating it through the API gives the admin an
     * eleventh active user, and opening its request without extras shows no address.
     */
    private static final String NABIN = "5f1a00000000000000000015";

    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        // A fresh start of the app holds no requests from an earlier run.
        GlobalApplication.setNewUserList(null);
    }

    @Test
    public void usersComeTenAPageAndEachPullBringsTheNext() throws Exception {
        UserActivity users = usersOverTwoPages();
        // Compared with the adapter's data, not the views, so the whole page counts even when rows
        // are off screen.
        assertEquals(FIRST_PAGE, userNames(users));

        // The first pull asks for page two, whose single row is appended after the first ten.
        pull(users, R.id.main_swiperefresh);
        List<String> both = new ArrayList<>(FIRST_PAGE);
        both.add("Nabin Pending");
        assertEquals(both, userNames(users));

        // A pull past the last page keeps the rows.
        pull(users, R.id.main_swiperefresh);
        assertEquals(both, userNames(users));
        // An empty page after the last one must neither hide the list nor show the no-record text.
        assertEquals(View.VISIBLE, users.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.GONE, users.findViewById(R.id.tv_no_record_found).getVisibility());
    }

    @Test
    public void aPullThatFailsIsAskedForAgainByTheNextPull() throws Exception {
        UserActivity users = usersOverTwoPages();
        // The pull made during maintenance fails, so the page it asked for is not counted as
        // loaded.
        server.setMaintenance(true);
        pull(users, R.id.main_swiperefresh);
        server.setMaintenance(false);
        pull(users, R.id.main_swiperefresh);
        // The eleventh user at index 10 shows the next pull asked for page two again; had the
        // failed pull advanced the page, this pull would have asked for page three and added
        // nothing.
        assertEquals("Nabin Pending", userNames(users).get(10));
        assertEquals(View.VISIBLE, users.findViewById(R.id.recyclerView).getVisibility());

        // Three seeded dealers plus eight more make eleven: ten on page one and one on page two.
        eightMoreDealers();
        DealersActivity dealers = openFromDashboard(R.id.btnDealers);
        waitUntil(() -> dealerNames(dealers).size() == 10);
        int toasts = ShadowToast.shownToastCount();
        server.setMaintenance(true);
        pull(dealers, R.id.main_swiperefresh);
        server.setMaintenance(false);
        // Exactly one more toast: the failed dealers pull tells the user once.
        assertEquals("the failure is told", toasts + 1, ShadowToast.shownToastCount());
        pull(dealers, R.id.main_swiperefresh);
        // Again the retry fetched the page the failed pull missed, bringing the list from 10 to 11
        // dealers.
        assertEquals(11, dealerNames(dealers).size());
        assertEquals(View.VISIBLE, dealers.findViewById(R.id.recyclerViewDealerUsers).getVisibility());
    }

    @Test
    public void usersSearchFromTwoLettersAndAnEmptiedSearchShowsTheListAgain() {
        loginAs("9800000001", "admin123");
        UserActivity users = openFromDashboard(R.id.btnUsers);
        waitUntil(() -> userNames(users).size() == 10);
        EditText search = users.findViewById(R.id.edt_search);

        // The two matches hold the letters in different cases, so matching ignores case.
        search.setText("RA");
        waitUntil(() -> userNames(users).equals(List.of("Chandra Thapa", "Gita Rai")));
        // The single letter is replaced at once by text that matches no one, so only the empty
        // result is waited for.
        search.setText("r");
        search.setText("zz");
        waitUntil(() -> users.findViewById(R.id.tv_no_record_found).getVisibility() == View.VISIBLE);

        // Emptying the search brings back the first page exactly, with no rows added twice.
        search.setText("");
        waitUntil(() -> userNames(users).size() == 10);
        assertEquals(FIRST_PAGE, userNames(users));
        assertEquals(View.VISIBLE, users.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void makeDealerMovesTheUserFromTheUsersToTheDealers() {
        loginAs("9800000001", "admin123");
        UserActivity users = openFromDashboard(R.id.btnUsers);
        waitUntil(() -> userNames(users).size() == 10);

        // Row 2 is the third user; making it a dealer takes it out of the adapter, 10 rows down to
        // 9.
        row(users, R.id.recyclerView, 2).findViewById(R.id.btnMakeDealer).performClick();
        waitUntil(() -> userNames(users).size() == 9);
        assertEquals("Chandra Thapa is now a dealer.", ShadowToast.getTextOfLatestToast());
        assertFalse(userNames(users).contains("Chandra Thapa"));
        RecyclerView list = users.findViewById(R.id.recyclerView);
        // Rows show names in capitals, so the loop compares that form to be sure no laid-out row
        // still shows the moved user.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse("CHANDRA THAPA".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.textViewName)).getText()));
        }

        DealersActivity dealers = openFromDashboard(R.id.btnDealers);
        waitUntil(() -> dealerNames(dealers).size() == 4);
        // The three seeded dealers come first, and the new dealer is added after them.
        assertEquals(List.of("Deepa Dealer", "Dinesh Dealer", "Durga Dealer", "Chandra Thapa"), dealerNames(dealers));
    }

    @Test
    public void anAddedUserWaitsForApprovalAmongTheRequests() {
        loginAs("9800000001", "admin123");
        UserActivity users = openFromDashboard(R.id.btnUsers);
        // The add-user form appears inside the same screen after this tap; its button exists only
        // while the form is open, so its absence later marks the form as closed.
        users.findViewById(R.id.rlAddUser).performClick();
        waitUntil(() -> users.findViewById(R.id.btnAddUser) != null);
        fill(users, R.id.etName, "Puja Sharma");
        fill(users, R.id.etEmail, "puja@paypoint.example");
        fill(users, R.id.etMobile, "9800000020");
        fill(users, R.id.etPassword, "puja123");
        fill(users, R.id.etCity, "Lalitpur");
        users.findViewById(R.id.btnAddUser).performClick();

        waitUntil(() -> users.findViewById(R.id.btnAddUser) == null);
        assertEquals("Puja Sharma is added and waits for approval.", ShadowToast.getTextOfLatestToast());
        // An added user is not active yet, so the users list keeps the same first page.
        assertEquals(FIRST_PAGE, userNames(users));

        DashboardActivity dashboard = openRequests();
        // The request count goes from the two seeded requests to three, and the new one is the
        // last row, at position 2.
        waitUntil(() -> "(3)".equals(count(dashboard)));
        assertEquals("Puja Sharma", ((TextView) row(dashboard, R.id.recyclerView, 2).findViewById(R.id.tvName)).getText().toString());

        // Logging in as the still pending user is refused with the approval message.
        typeLogin("9800000020", "puja123");
        waitUntil(() -> "Your account is waiting for approval.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addingAUserWithARegisteredMobileIsRefusedOnTheForm() {
        loginAs("9800000001", "admin123");
        UserActivity users = openFromDashboard(R.id.btnUsers);
        users.findViewById(R.id.rlAddUser).performClick();
        waitUntil(() -> users.findViewById(R.id.btnAddUser) != null);
        fill(users, R.id.etName, "Second Umesh");
        fill(users, R.id.etMobile, "9800000003");
        fill(users, R.id.etPassword, "x");
        users.findViewById(R.id.btnAddUser).performClick();

        // The server refuses a mobile number that is already registered, and the form stays open
        // so the entry can be changed.
        waitUntil(() -> "This mobile number is already registered.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(users.findViewById(R.id.btnAddUser).isShown());
    }

    @Test
    public void aDealersUsersOpenFromTheDealersList() {
        loginAs("9800000001", "admin123");
        DealersActivity dealers = openFromDashboard(R.id.btnDealers);
        // Only the three seeded dealers exist, so this pull goes past the last page.
        waitUntil(() -> dealerNames(dealers).size() == 3);
        // A pull past the last page keeps the dealers shown.
        pull(dealers, R.id.main_swiperefresh);
        assertEquals(View.VISIBLE, dealers.findViewById(R.id.recyclerViewDealerUsers).getVisibility());
        // The amount shows with a currency prefix and two decimals.
        assertEquals("NPR 40000.00", ((TextView) row(dealers, R.id.recyclerViewDealerUsers, 0).findViewById(R.id.tv_amount)).getText().toString());

        row(dealers, R.id.recyclerViewDealerUsers, 0).findViewById(R.id.btn_view_user).performClick();
        Intent next = nextStarted(dealers);
        // The view-users button passes the dealer's id as the dealer_id extra of the screen it
        // starts.
        assertEquals("5f1a00000000000000000002", next.getStringExtra("dealer_id"));
        UserListActivityNew dealerUsers = launch(next);
        RecyclerView list = dealerUsers.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        // Names are read from the laid-out rows, one row per adapter position.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(dealerUsers, R.id.recyclerView, i).findViewById(R.id.tvName)).getText().toString());
        }
        assertEquals(List.of("Umesh User", "Bimala Shrestha", "Chandra Thapa", "Kamal Adhikari"), names);
    }

    @Test
    public void dealersSearchAndAnEmptiedSearchShowsTheFirstPageOnce() throws Exception {
        loginAs("9800000001", "admin123");
        eightMoreDealers();
        DealersActivity dealers = openFromDashboard(R.id.btnDealers);
        waitUntil(() -> dealerNames(dealers).size() == 10);
        List<String> firstPage = dealerNames(dealers);
        // After this pull the screen has asked for page two, so the emptied search later must not
        // go on from there.
        pull(dealers, R.id.main_swiperefresh);
        EditText search = dealers.findViewById(R.id.edt_search_dealer);

        search.setText("durga");
        waitUntil(() -> dealerNames(dealers).equals(List.of("Durga Dealer")));

        // Page 1 again, not the page the pull reached, and neither onto the search's rows.
        search.setText("");
        waitUntil(() -> dealerNames(dealers).size() == 10);
        assertEquals(firstPage, dealerNames(dealers));
    }

    @Test
    public void anApprovedRequestLeavesTheListAndTheUserCanLogIn() {
        loginAs("9800000001", "admin123");
        // The controller is kept so the dashboard can be paused and resumed later, which reloads
        // the request count.
        ActivityController<DashboardActivity> home = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = home.get();
        dashboard.findViewById(R.id.btnNewUserRequests).performClick();
        waitUntil(() -> "(2)".equals(count(dashboard)));

        ((EditText) dashboard.findViewById(R.id.edt_search)).setText("om");
        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(dashboard, R.id.recyclerView, 0).performClick();
        Intent next = nextStarted(dashboard);
        assertEquals("5f1a00000000000000000016", next.getStringExtra("new_user_id"));
        assertEquals("Mahendrapool, Pokhara, Gandaki, Nepal", next.getStringExtra("address"));
        // The ID proof extra is the server's base URL followed by the uploads path of the
        // request's file.
        assertEquals(context().getString(R.string.base_url) + "uploads/om-id.png", next.getStringExtra("ID_proof"));

        NewUserRequestDetailsActivity details = launch(next);
        // The details screen shows the name in capitals and the email in the requested-by field.
        assertEquals("OM PENDING", ((TextView) details.findViewById(R.id.tv_user_details)).getText().toString());
        assertEquals("om@paypoint.example", ((TextView) details.findViewById(R.id.tvRequestedBy)).getText().toString());
        // answerYes taps the button, then confirms the alert it opens.
        answerYes(details, R.id.btnWalletApprove);
        waitUntil(details::isFinishing);
        assertEquals("Om Pending is approved.", ShadowToast.getTextOfLatestToast());

        // Resuming reloads the requests, so the approved one drops out and the count becomes one.
        home.pause().resume();
        waitUntil(() -> "(1)".equals(count(dashboard)));
        assertEquals("Nabin Pending", ((TextView) row(dashboard, R.id.recyclerView, 0).findViewById(R.id.tvName)).getText().toString());
        // loginAs fails unless the dashboard is reached, so this proves the approved user can now
        // log in.
        loginAs("9800000016", "user123");
    }

    @Test
    public void aDeclinedRequestLeavesTheListAndTheUserStaysOut() {
        loginAs("9800000001", "admin123");
        DashboardActivity dashboard = openRequests();
        waitUntil(() -> "(2)".equals(count(dashboard)));
        // Row 0 is the request of NABIN.
        row(dashboard, R.id.recyclerView, 0).performClick();
        NewUserRequestDetailsActivity details = launch(nextStarted(dashboard));

        answerYes(details, R.id.btnWalletDecline);
        waitUntil(details::isFinishing);
        assertEquals("Nabin Pending is declined.", ShadowToast.getTextOfLatestToast());

        DashboardActivity again = openRequests();
        waitUntil(() -> "(1)".equals(count(again)));
        // A declined user still gets the approval message on login and stays out.
        typeLogin("9800000015", "user123");
        waitUntil(() -> "Your account is waiting for approval.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRequestOpenedWithoutAnAddressShowsNoneAndARefusedDeclineKeepsItOpen() {
        loginAs("9800000001", "admin123");
        // No address extra is given, so the address block stays hidden.
        NewUserRequestDetailsActivity details = launch(new Intent(context(), NewUserRequestDetailsActivity.class)
                .putExtra("new_user_id", NABIN).putExtra("new_user_name", "Nabin Pending"));
        assertEquals(View.GONE, details.findViewById(R.id.ll_address).getVisibility());

        server.setMaintenance(true);
        // showPopUp is called directly with a null view to open the decline popup without a tap.
        details.showPopUp(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDecline).performClick();
        // With maintenance on, the decline fails, the something_wrong toast shows, and the screen
        // stays open.
        waitUntil(() -> context().getString(R.string.something_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
    }

    @Test
    public void aDealerManagesOnlyItsOwnUsersAndAUserNone() {
        loginAs("9800000002", "dealer123");
        UserActivity users = openFromDashboard(R.id.btnUsers);
        // A dealer sees only its own four users, and its rows hide the make-dealer button.
        waitUntil(() -> userNames(users).size() == 4);
        assertEquals(List.of("Umesh User", "Bimala Shrestha", "Chandra Thapa", "Kamal Adhikari"), userNames(users));
        assertEquals(View.GONE, row(users, R.id.recyclerView, 0).findViewById(R.id.btnMakeDealer).getVisibility());

        DashboardActivity dashboard = openRequests();
        // The dealers entry is hidden from a dealer.
        assertEquals(View.GONE, dashboard.findViewById(R.id.btnDealers).getVisibility());
        waitUntil(() -> "(1)".equals(count(dashboard)));
        row(dashboard, R.id.recyclerView, 0).performClick();
        NewUserRequestDetailsActivity details = launch(nextStarted(dashboard));
        // A dealer can open a request but gets no approve button.
        assertEquals(View.GONE, details.findViewById(R.id.btnWalletApprove).getVisibility());

        loginAs("9800000003", "user123");
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        for (int entry : new int[]{R.id.btnUsers, R.id.btnDealers, R.id.btnNewUserRequests}) {
            // A plain user's dashboard hides all three management entries.
            assertEquals(View.GONE, home.findViewById(entry).getVisibility());
        }
        // Opening the users screen directly as a plain user gets a refusal from the server, and
        // the screen shows the no-record text.
        UserActivity refused = Robolectric.buildActivity(UserActivity.class).setup().get();
        waitUntil(() -> "Something went wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.tv_no_record_found).getVisibility());
    }

    private static DashboardActivity openRequests() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.btnNewUserRequests).performClick();
        return dashboard;
    }

    private static String count(Activity screen) {
        TextView count = screen.findViewById(R.id.tv_newuserrequest_count);
        // Null until the count view exists, so the "(n)".equals checks in the waits stay false
        // instead of throwing.
        return count == null ? null : count.getText().toString();
    }

    /** Pulls the list as a swipe would, and waits for the page it asks for. */
    private static void pull(Activity screen, int id) {
        // The private mListener field of SwipyRefreshLayout is read by reflection and called with
        // BOTTOM, the direction a swipe for the next page gives.
        SwipyRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(screen.findViewById(id), "mListener");
        listener.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // The screen shows a dialog while a page loads; the pull counts as done once the latest
        // dialog no longer shows.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static List<String> userNames(UserActivity screen) {
        List<String> names = new ArrayList<>();
        // Names come from the adapter's data list, so rows not laid out count too.
        for (GetUsersData user : ((UserAdapterNew) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter()).getOrderDetailList()) {
            names.add(user.getName());
        }
        return names;
    }

    private static List<String> dealerNames(DealersActivity screen) {
        List<String> names = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.recyclerViewDealerUsers);
        for (UploadUserTypeResponse.DealerUsers dealer : ((DealerUsersAdapterNew) list.getAdapter()).getOrderDetailList()) {
            names.add(dealer.getName());
        }
        return names;
    }

    /** The row view at that position, laid out first. */
    private static View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        // Robolectric does not lay out the list by itself; measuring it at a fixed 1080 by 20000
        // size lays out the rows these short lists hold, without which
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void answerYes(Activity screen, int buttonId) {
        screen.findViewById(buttonId).performClick();
        // Taps the positive button of the confirmation alert the first click opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The admin opens the users list with an eleventh active user, so that there is a second page. */
    private static UserActivity usersOverTwoPages() throws Exception {
        loginAs("9800000001", "admin123");
        // The call runs synchronously with the admin's stored token before the screen opens, so
        // its first load already counts eleven active users.
        RetrofitClient.getmInstance().getApi().activateUser(token(), NABIN).execute();
        UserActivity users = openFromDashboard(R.id.btnUsers);
        waitUntil(() -> userNames(users).size() == 10);
        return users;
    }

    /** Eight more dealers make a second page of dealers. */
    private static void eightMoreDealers() throws Exception {
        // Ids are the fixed prefix plus the number in two digits, for example 6 gives one ending
        // in 06; the changestatus call on each makes that user a dealer, as the later count of 11
        // dealers shows.
        for (int user = 6; user <= 13; user++) {
            RetrofitClient.getmInstance().getApi().changestatus(token(), String.format("5f1a000000000000000000%02d", user)).execute();
        }
    }

    private static String token() {
        // The token loginAs stored; null when no login has run in the test.
        return context().getSharedPreferences("MY_APP", Context.MODE_PRIVATE).getString("TOKEN", null);
    }
}
