/*
 * Robolectric tests cover the recharge history screen, the order detail it opens, invoice download
 * and the home screen's popular services, all against a stub server. Most tests log in as one of
 * three accounts, open history from the dashboard, and fill its filter with dates, a user or a
 * mobile number. After Apply, they read the RecyclerView, which shows ten orders and a loading row
 * and fetches the next page once that row is laid out. The helpers lay the list out at a fixed 720
 * by 20000 size so every row is bound, read text and drawable ids from rows, and trigger
 * pull-to-refresh through the layout's listener. Before each test, the process-wide user fields
 * are cleared so one test's picked user cannot filter the next test's list.
 */
package com.belremex.pargati.paypoint;

import static com.belremex.pargati.paypoint.Screens.context;
import static com.belremex.pargati.paypoint.Screens.launch;
import static com.belremex.pargati.paypoint.Screens.loginAs;
import static com.belremex.pargati.paypoint.Screens.nextStarted;
import static com.belremex.pargati.paypoint.Screens.openFromDashboard;
import static com.belremex.pargati.paypoint.Screens.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belremex.pargati.paypoint.Singleton.GlobalApplication;
import com.belremex.pargati.paypoint.activities.DashboardActivity;
import com.belremex.pargati.paypoint.activities.PaymentSuccessActivity;
import com.belremex.pargati.paypoint.activities.RechargeHistoryActivity;
import com.belremex.pargati.paypoint.fragments.HelplineFragment;
import com.belremex.pargati.paypoint.fragments.PopularServiceFragment;
import com.belremex.pargati.paypoint.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * Filter dates are computed from today's UTC date, so the 30-day and 4-day windows move with
     * the day the tests run.
     */
    private static final LocalDate TODAY = LocalDate.now(ZoneOffset.UTC);
    /**
     * The twelve orders expected for the account 9800000003 over the last 30 days, in list order:
     * a first page of ten plus a last page of two.
     */
    private static final List<String> UMESH_LAST_30_DAYS = List.of("RC100001", "RC100002", "RC100003", "RC100004",
            "RC100005", "RC100006", "RC100007", "RC100008", "RC100009", "RC100010", "RC100011", "RC100012");

    /**
     * Kept so failNextPage can switch maintenance on and off on this test's server.
     */
    private StubServer server;

    @Before
    public void startServer() {
        // Each test gets a new server, so orders, sessions and maintenance mode start from the
        // same state.
        server = StubServer.start();
        // The history screens hand the picked user over in these process-wide fields.
        GlobalApplication.setUserId(null);
        GlobalApplication.setUserName(null);
        GlobalApplication.setUserType(null);
        GlobalApplication.setMobileNoFiltered(null);
    }

    @Test
    public void historyShowsThePickedUsersOrdersWithTheirTotals() {
        loginAs("9800000001", "admin123");
        // openFromDashboard returns the history activity the dashboard button starts.
        RechargeHistoryActivity history = openFromDashboard(R.id.btnRechargeHistory);
        pickDate(history, R.id.et_start_date, TODAY.minusDays(30));
        pickUser(history, "Umesh");
        history.findViewById(R.id.btnApply).performClick();

        waitUntil(() -> list(history).getAdapter().getItemCount() > 0);
        assertEquals("UMESH USER", text(history, R.id.tv_user));
        assertEquals("9800000003", text(history, R.id.tv_user_mobile));
        // The totals are split by currency, and the NPR text carries a leading space that the INR
        // text does not.
        assertEquals(" NPR: 3150.0", text(history, R.id.total_amount));
        assertEquals("INR: 1353.0", text(history, R.id.total_amount_ind));
        // Only the first page of ten is bound at first; the layout done inside orderNumbers
        // reaches the loading row, which fetches the last two, hence the wait for 12.
        assertEquals(UMESH_LAST_30_DAYS.subList(0, 10), orderNumbers(history));
        waitUntil(() -> list(history).getAdapter().getItemCount() == 12);
    }

    @Test
    public void theIndiaListHoldsOnlyIndianServices() {
        loginAs("9800000003", "user123");
        RechargeHistoryActivity history = openFromDashboard(R.id.btnRechargeHistoryIndia);
        // A plain user's India list has no user search field, so only the date is set.
        assertEquals(View.GONE, history.findViewById(R.id.et_search_user_dealer).getVisibility());
        pickDate(history, R.id.et_start_date, TODAY.minusDays(30));
        history.findViewById(R.id.btnApply).performClick();
        waitUntil(() -> list(history).getAdapter().getItemCount() > 0);
        // Four of the user's twelve orders are Indian services; with no Nepalese orders the NPR
        // total is 0.0.
        assertEquals(List.of("RC100002", "RC100005", "RC100008", "RC100012"), orderNumbers(history));
        assertEquals(" NPR: 0.0", text(history, R.id.total_amount));
        assertEquals("INR: 1353.0", text(history, R.id.total_amount_ind));
    }

    @Test
    public void datesAndMobileNarrowTheListAndItsTotals() {
        // A dealer can still pick Umesh's orders through the user search.
        loginAs("9800000002", "dealer123");
        RechargeHistoryActivity history = openFromDashboard(R.id.btnRechargeHistory);
        pickDate(history, R.id.et_start_date, TODAY.minusDays(30));
        pickDate(history, R.id.et_end_date, TODAY.minusDays(4));
        pickUser(history, "Umesh");
        ((EditText) history.findViewById(R.id.et_mobile_number)).setText("98110");
        history.findViewById(R.id.btnApply).performClick();

        waitUntil(() -> list(history).getAdapter().getItemCount() > 0);
        assertEquals(List.of("RC100006", "RC100009", "RC100010"), orderNumbers(history));
        assertEquals(" NPR: 1524.0", text(history, R.id.total_amount));
        assertEquals("INR: 0.0", text(history, R.id.total_amount_ind));
    }

    @Test
    public void aUserPagesToTheLastPageAndPullToRefreshStartsAgain() throws Exception {
        loginAs("9800000003", "user123");
        RechargeHistoryActivity history = openFromDashboard(R.id.btnRechargeHistory);
        pickDate(history, R.id.et_start_date, TODAY.minusDays(30));
        history.findViewById(R.id.btnApply).performClick();
        RecyclerView list = list(history);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // 11 counts ten orders plus the loading row shown while more pages may follow.
        assertEquals("ten orders and the loading row", 11, list.getAdapter().getItemCount());

        // Laying the list out binds the loading row, which asks for the next page.
        layOut(list);
        waitUntil(() -> list.getAdapter().getItemCount() != 11);
        assertEquals("the last page adds two orders and no loading row", 12, list.getAdapter().getItemCount());
        // Position 11 is now an order row (view type 0), not a loading row, so paging stopped at
        // the last page.
        assertEquals(0, list.getAdapter().getItemViewType(11));
        // No toast during paging means no error was reported.
        assertNull(ShadowToast.getTextOfLatestToast());

        pullToRefresh(history);
        // Refreshing clears the list at once, before the first page is fetched again.
        assertEquals(0, list.getAdapter().getItemCount());
        waitUntil(() -> list.getAdapter().getItemCount() >= 11);
        // The refreshed list must be laid out again to fetch its second page; the final list
        // matches the expected twelve, with nothing doubled.
        layOut(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(UMESH_LAST_30_DAYS, orderNumbers(history));
    }

    @Test
    public void applyingAnotherFilterStartsTheListAndItsPagingAgain() {
        loginAs("9800000003", "user123");
        RechargeHistoryActivity history = openFromDashboard(R.id.btnRechargeHistory);
        // A one-day window holds only two orders, fewer than a page, so no loading row follows
        // them.
        pickDate(history, R.id.et_start_date, TODAY.minusDays(1));
        history.findViewById(R.id.btnApply).performClick();
        RecyclerView list = list(history);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(List.of("RC100001", "RC100002"), orderNumbers(history));

        // A new filter must reset paging, or the second page of the 30-day window would never be
        // fetched.
        applyLastThirtyDaysAgain(history);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(UMESH_LAST_30_DAYS, orderNumbers(history));
    }

    @Test
    public void aFailedNextPageIsRetriedFromItsRowOrByApplyingAgain() {
        loginAs("9800000003", "user123");
        // Both screens reach a failed second page: the first recovers by tapping the retry row,
        // the second by applying the filter again.
        for (int screen = 0; screen < 2; screen++) {
            RechargeHistoryActivity history = openFromDashboard(R.id.btnRechargeHistory);
            RecyclerView list = list(history);
            pickDate(history, R.id.et_start_date, TODAY.minusDays(30));
            history.findViewById(R.id.btnApply).performClick();
            // Exactly eleven (ten orders and the loading row) before the next page is made to
            // fail.
            waitUntil(() -> list.getAdapter().getItemCount() == 11);
            View retry = failNextPage(list);
            if (screen == 0) {
                retry.performClick();
            } else {
                // A failed page does not keep the next Apply from paging.
                applyLastThirtyDaysAgain(history);
            }
            waitUntil(() -> list.getAdapter().getItemCount() == 12);
            assertEquals(UMESH_LAST_30_DAYS, orderNumbers(history));
        }
    }

    @Test
    public void aRowShowsItsCurrencyAndStateAndPassesThemOn() {
        loginAs("9800000003", "user123");
        RechargeHistoryActivity history = openFromDashboard(R.id.btnRechargeHistory);
        pickDate(history, R.id.et_start_date, TODAY.minusDays(4));
        history.findViewById(R.id.btnApply).performClick();
        waitUntil(() -> list(history).getAdapter().getItemCount() > 0);

        List<View> rows = rows(list(history));
        // Texts and icon resource ids are collected per row first, so each row's drawing can be
        // compared in one assertion.
        String[][] drawn = new String[4][];
        int[][] icons = new int[4][];
        for (int i = 0; i < 4; i++) {
            View row = rows.get(i);
            drawn[i] = new String[]{textOf(row, R.id.tvOrderType), textOf(row, R.id.tvAmount), textOf(row, R.id.tvState)};
            icons[i] = new int[]{drawableOf(row, R.id.iv_type), drawableOf(row, R.id.img_status)};
        }
        assertArrayEquals(new String[]{"Ncell - 9811000001", "NPR 108.0", "Recharge successful"}, drawn[0]);
        assertArrayEquals(new String[]{"Jio - 9911000002", "INR 239.0", "Recharge successful"}, drawn[1]);
        assertArrayEquals(new String[]{"Nepal Telecom - 9841000003", "NPR 540.0", "Recharge failed, amount refunded"}, drawn[2]);
        assertArrayEquals(new String[]{"DishHome - 9811000001", "NPR 600.0", "Recharge pending with the operator"}, drawn[3]);
        // The flag follows the currency (INR gives the Indian flag), and the status icon follows
        // the state: done, error or warning.
        assertArrayEquals(new int[]{R.drawable.ic_nepal_flag, R.drawable.ic_assets_done}, icons[0]);
        assertArrayEquals(new int[]{R.drawable.ic_india_flag, R.drawable.ic_assets_done}, icons[1]);
        assertArrayEquals(new int[]{R.drawable.ic_nepal_flag, R.drawable.ic_assets_error}, icons[2]);
        assertArrayEquals(new int[]{R.drawable.ic_nepal_flag, R.drawable.ic_assets_warning}, icons[3]);

        // Tapping the INR row passes an empty service charge, while the NPR row passes "8.00";
        // both pass the full amount as a double.
        rows.get(1).performClick();
        Intent detail = nextStarted(history);
        assertEquals("INR", detail.getStringExtra("type"));
        assertEquals(239.0, detail.getDoubleExtra("amount", 0), 0);
        assertEquals("", detail.getStringExtra("service_charge"));
        rows.get(0).performClick();
        detail = nextStarted(history);
        assertEquals("NPR", detail.getStringExtra("type"));
        assertEquals(108.0, detail.getDoubleExtra("amount", 0), 0);
        assertEquals("8.00", detail.getStringExtra("service_charge"));
    }

    @Test
    public void anOrderOpensWithItsAmountLessTheChargeHelpAndRechargeAgain() {
        PaymentSuccessActivity order = openOrder(0);
        assertEquals("Ncell", text(order, R.id.provider_name));
        assertEquals("9811000001", text(order, R.id.tv_mobile));
        // The shown amount is the paid amount less the charge: 108.0 - 8.00 = 100.00, stated as 8%
        // in the fee line.
        assertEquals("NPR 100.00", text(order, R.id.textView8));
        assertEquals("Processing fees @ 8% : 8.0", text(order, R.id.service_charge));
        assertEquals("RC100001", text(order, R.id.textView10));
        assertEquals("TXN5501", text(order, R.id.textView12));
        // The status icon is set as the view's background, so the background drawable's resource
        // id is checked.
        assertEquals(R.drawable.ic_assets_done, shadowOf(order.findViewById(R.id.img_status).getBackground()).getCreatedFromResId());

        order.findViewById(R.id.tv_share).performClick();
        Intent share = nextStarted(order);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        order.findViewById(R.id.btn_need_help).performClick();
        // Help opens the helpline fragment inside this activity's root view, with its back arrow
        // visible.
        waitUntil(() -> order.getSupportFragmentManager().findFragmentById(R.id.rl_root_view) instanceof HelplineFragment);
        assertTrue(order.findViewById(R.id.rl_root_view).findViewById(R.id.ivBack).isShown());

        order.findViewById(R.id.linear_rechrg_again).performClick();
        assertEquals(DashboardActivity.class.getName(), nextStarted(order).getComponent().getClassName());
        // Recharge Again starts the dashboard and finishes this order screen.
        assertTrue(order.isFinishing());
    }

    @Test
    public void anIndianOrderShowsItsWholeAmountWithoutAFee() {
        PaymentSuccessActivity order = openOrder(1);
        // An INR order shows its amount as passed, with one decimal place, and hides the fee row.
        assertEquals("INR 239.0", text(order, R.id.textView8));
        assertEquals(View.GONE, order.findViewById(R.id.ll_service_charge).getVisibility());
    }

    @Test
    public void theInvoiceLandsOnDiskAndItsNotificationOpensIt() throws Exception {
        // Both storage permissions are granted so the tap downloads at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PaymentSuccessActivity order = openOrder(0);
        order.findViewById(R.id.tv_download).performClick();

        File folder = new File(Environment.getExternalStorageDirectory(), "SamplepayInvoice");
        waitUntil(() -> "Download completed".equals(ShadowToast.getTextOfLatestToast()));
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        // The file name must be "Invoice", digits and ".pdf", and only one file may be in the
        // folder.
        assertTrue(files[0].getName().matches("Invoice\\d+\\.pdf"));
        byte[] pdf = Files.readAllBytes(files[0].toPath());
        String text = new String(pdf, StandardCharsets.US_ASCII);
        // The bytes are read as ASCII to check the PDF header, the end marker, and text-drawing
        // operators for the order number and the full amount paid, including the charge.
        assertTrue(text.startsWith("%PDF-1.4"));
        assertTrue(text.trim().endsWith("%%EOF"));
        assertTrue(text.contains("(Order number: RC100001) Tj"));
        assertTrue(text.contains("(Amount paid: NPR 108.00) Tj"));

        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The completion notification is posted under id 1.
        android.app.Notification done = shadowOf(notifications).getNotification(1);
        assertEquals("Download completed.", shadowOf(done).getContentText());
        // Its tap opens the invoice through a content Uri from the app's provider authority
        // instead of a file path.
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        Uri uri = open.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.belremex.pargati.paypoint.provider", uri.getAuthority());
        // Querying that Uri must report the same name and byte size as the file on disk, which
        // shows it resolves to that file.
        try (Cursor file = context().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(files[0].getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(pdf.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void aDeniedStorageIsNotAskedForAgainUntilTheNextTap() {
        PaymentSuccessActivity order = openOrder(0);
        // No permission is granted here, so the tap asks for storage with request code 626.
        order.findViewById(R.id.tv_download).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(order).getLastRequestedPermission();
        assertEquals(626, asked.requestCode);

        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        order.onRequestPermissionsResult(626, asked.requestedPermissions, denied);
        // The same request object is still the last one, so the denial did not trigger a second
        // request.
        assertSame(asked, shadowOf(order).getLastRequestedPermission());
    }

    @Test
    public void popularServicesOnTheHomeScreenOpenTheChosenService() {
        loginAs("9800000003", "user123");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView services = dashboard.findViewById(R.id.rvPopularServices);
        waitUntil(() -> services.getAdapter() != null);
        // The home screen shows four popular services; the one at index 2 is DishHome.
        assertEquals(4, services.getAdapter().getItemCount());

        rows(services).get(2).findViewById(R.id.ivPopularService).performClick();
        waitUntil(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.rvContainer) instanceof PopularServiceFragment);
        Fragment service = dashboard.getSupportFragmentManager().findFragmentById(R.id.rvContainer);
        assertEquals("DishHome", textOf(service.getView(), R.id.tvTitle));
        assertEquals("DTH", textOf(service.getView(), R.id.tvPlanType));
        assertEquals("NEPALESE", textOf(service.getView(), R.id.tvServiceType));
        assertEquals("Amounts: 350,600,1200 (fixed)", textOf(service.getView(), R.id.tvDenomination));
        // Opening a service hides the home layout while its fragment fills the container.
        assertEquals(View.GONE, dashboard.findViewById(R.id.llHome).getVisibility());
    }

    @Test
    public void applyAsksForWhatIsMissingAndARefusedAnswerShowsNoRows() {
        loginAs("9800000001", "admin123");
        RechargeHistoryActivity history = openFromDashboard(R.id.btnRechargeHistory);
        // An admin must pick a user first; once a user is picked, the start date is checked next.
        history.findViewById(R.id.btnApply).performClick();
        assertEquals("No user in record.", ShadowToast.getTextOfLatestToast());
        pickUser(history, "Bimala");
        history.findViewById(R.id.btnApply).performClick();
        assertEquals("Please select the start date.", ShadowToast.getTextOfLatestToast());

        pickDate(history, R.id.et_start_date, TODAY.minusDays(30));
        StubServer.start(); // a fresh server forgets the session
        history.findViewById(R.id.btnApply).performClick();
        waitUntil(() -> history.findViewById(R.id.tv_no_record_found).isShown());
        // The request fails for lack of a session: a generic error toast, the no-record view, and
        // no rows.
        assertEquals("Something went wrong. ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(history).getAdapter().getItemCount());
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** Umesh's order at that row of his history since four days ago, opened by a tap. */
    private static PaymentSuccessActivity openOrder(int row) {
        // Each call logs in again and opens a history with a four-day window, whose first rows are
        // the four orders checked above.
        loginAs("9800000003", "user123");
        RechargeHistoryActivity history = openFromDashboard(R.id.btnRechargeHistory);
        pickDate(history, R.id.et_start_date, TODAY.minusDays(4));
        history.findViewById(R.id.btnApply).performClick();
        waitUntil(() -> list(history).getAdapter().getItemCount() > 0);
        rows(list(history)).get(row).performClick();
        // The detail intent the row started is launched as a real activity so its views can be
        // read.
        return launch(nextStarted(history));
    }

    /** Asks for the next page while the server is down and returns the row then offering the retry. */
    private View failNextPage(RecyclerView list) {
        // Maintenance makes the next-page request fail. The list is laid out on every poll until
        // the footer at position 10 (after ten orders) shows its error layout, and maintenance is
        // then switched off so a retry can succeed.
        server.setMaintenance(true);
        waitUntil(() -> {
            layOut(list);
            View footer = list.findViewHolderForAdapterPosition(10).itemView;
            return footer.findViewById(R.id.loadmore_errorlayout).getVisibility() == View.VISIBLE;
        });
        server.setMaintenance(false);
        return list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.loadmore_errorlayout);
    }

    /** Opens the filter again, applies the last 30 days and lays the first page out, which asks for the next. */
    private static void applyLastThirtyDaysAgain(RechargeHistoryActivity history) {
        history.findViewById(R.id.ivfilter).performClick();
        pickDate(history, R.id.et_start_date, TODAY.minusDays(30));
        history.findViewById(R.id.btnApply).performClick();
        // At least eleven: the first page and its loading row, which the layout that follows binds
        // to fetch the last two.
        waitUntil(() -> list(history).getAdapter().getItemCount() >= 11);
        layOut(list(history));
    }

    private static void pickDate(RechargeHistoryActivity history, int field, LocalDate date) {
        // LocalDate months run 1 to 12, and the month is passed on unchanged.
        Screens.pickDate(history.findViewById(field), date.getYear(), date.getMonthValue(), date.getDayOfMonth());
    }

    /** Searches the user dialog for the keyword and takes the first user it finds. */
    private static void pickUser(RechargeHistoryActivity history, String keyword) {
        Screens.pickUser(history.findViewById(R.id.et_search_user_dealer), keyword);
        // The user dialog must be closed once a user is taken.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    private static void pullToRefresh(RechargeHistoryActivity history) throws Exception {
        // SwipeRefreshLayout's private listener is read by reflection and called directly, the
        // same path a swipe gesture ends in.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(history.findViewById(R.id.main_swiperefresh))).onRefresh();
    }

    private static RecyclerView list(RechargeHistoryActivity history) {
        return history.findViewById(R.id.recyclerView);
    }

    private static List<String> orderNumbers(RechargeHistoryActivity history) {
        List<String> numbers = new ArrayList<>();
        for (View row : rows(list(history))) {
            // Rows without an order number, such as the loading or error row, are skipped.
            if (row.findViewById(R.id.tvOrderNumber) != null) {
                numbers.add(textOf(row, R.id.tvOrderNumber));
            }
        }
        return numbers;
    }

    /** Lays the list out tall enough for every row to be drawn, as scrolling to its end would. */
    private static List<View> rows(RecyclerView list) {
        layOut(list);
        List<View> rows = new ArrayList<>();
        // After the tall layout every bound item is a child, so child order matches adapter order.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static void layOut(RecyclerView list) {
        // An exact height of 20000 pixels lets RecyclerView lay out every item as a child, not
        // just those that would fit on a screen; laying out the last row also fetches any next
        // page.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String textOf(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int drawableOf(View row, int id) {
        // Robolectric's shadow gives the resource id the drawable was created from, which can be
        // compared with R.drawable constants.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
