/*
 * Robolectric tests drive the wallet screens against a StubServer that is started before each
 * test. They cover wallet history paging and filtering, approving and declining top-up requests,
 * balance transfers between users, and remittance top-up requests. Each test signs in through
 * Screens, opens a screen from the dashboard, acts on its views, and waits with waitUntil for the
 * server's answers to appear in lists, dialogs and toasts. Failures are staged on the shared
 * server in three ways: by switching maintenance on, by holding its lock, or by starting another
 * server that does not know the session. Private helpers build common starting points, such as a
 * filtered history whose second page failed, and read text out of views.
 */
package com.belremex.pargati.paypoint;

import static com.belremex.pargati.paypoint.Screens.alertMessage;
import static com.belremex.pargati.paypoint.Screens.launch;
import static com.belremex.pargati.paypoint.Screens.loginAs;
import static com.belremex.pargati.paypoint.Screens.nextStarted;
import static com.belremex.pargati.paypoint.Screens.openFromDashboard;
import static com.belremex.pargati.paypoint.Screens.pickDate;
import static com.belremex.pargati.paypoint.Screens.pickUser;
import static com.belremex.pargati.paypoint.Screens.row;
import static com.belremex.pargati.paypoint.Screens.rows;
import static com.belremex.pargati.paypoint.Screens.scrollToEnd;
import static com.belremex.pargati.paypoint.Screens.viewShowing;
import static com.belremex.pargati.paypoint.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.activities.AllRemitanceWalletRequestActivity;
import com.belremex.pargati.paypoint.activities.RemmitanceNotificationDetailActivity;
import com.belremex.pargati.paypoint.activities.TransferAmountActivity;
import com.belremex.pargati.paypoint.activities.WalletHistoryActivity;
import com.belremex.pargati.paypoint.activities.WalletRequestAllActivity;
import com.belremex.pargati.paypoint.activities.WalletRequestAllDetailActivity;
import com.belremex.pargati.paypoint.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Set before each test by startServer. Tests switch its maintenance mode and synchronize on it
     * to hold signed-in requests back.
     */
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
    }

    @Test
    public void anAdminSeesAPickedUsersHistoryPageByPage() {
        WalletHistoryActivity screen = umeshsHistorySinceMay();

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Eleven items: ten history rows, plus the row at index 10 that loads the next page.
        // umeshsHistoryWithAFailedNextPage reads that same row as the footer.
        assertEquals(11, rows(list, 10).getItemCount());
        assertEquals("UMESH USER", text(screen, R.id.tv_user));
        View newest = row(list, 0);
        // Here the NPR credit is 1.6 times the INR one (300 gives 480). The approval test shows
        // the same ratio (800 gives 1280).
        assertEquals("INR 300.00", text(newest, R.id.tv_amount_in_rupees_credit));
        assertEquals("NPR 480.00", text(newest, R.id.tv_amount_in_npr_credit));

        // Reaching the end of the list asks for the next page, and its arrival takes the count
        // from 11 to 13.
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        // A second scroll to the end and one more waitUntil pass must leave the count at 13, so
        // nothing is appended after the last page.
        scrollToEnd(list);
        waitUntil(() -> true);
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedNextPageDoesNotKeepTheNextApplyFromPaging() {
        WalletHistoryActivity screen = umeshsHistoryWithAFailedNextPage();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The filter is reopened and applied again while the footer still shows the failed page;
        // the new apply must not stay blocked from paging.
        screen.findViewById(R.id.ivfilter).performClick();
        pickDate(screen.findViewById(R.id.et_start_date), 2024, 5, 1);
        screen.findViewById(R.id.btnApply).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() >= 11);
        // Laying the list out reaches its end, so the next page must load and bring the list to 13
        // items despite the earlier failure.
        layOut(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void aFailedNextPageIsRetriedFromItsRowWithTheSpinnerShowing() {
        WalletHistoryActivity screen = umeshsHistoryWithAFailedNextPage();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        synchronized (server) { // the server answers no signed-in request while its lock is held
            // While the lock is held the retried page request gets no answer, so the spinner in
            // row 10 can be seen visible before the page arrives.
            row(list, 10).findViewById(R.id.loadmore_retry).performClick();
            waitUntil(() -> row(list, 10).findViewById(R.id.loadmore_progress).getVisibility() == View.VISIBLE);
        }
        // Leaving the synchronized block releases the lock, and the retried page then fills the
        // list to 13.
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
    }

    /** The admin applies Umesh's wallet history since 1 May 2024. */
    private static WalletHistoryActivity umeshsHistorySinceMay() {
        // Signs in as the admin, who gets the user picker; for a plain user it is hidden (see
        // aUserSeesOwnHistoryWithoutThePickerOnEveryPage).
        loginAs("9800000001", "admin123");
        WalletHistoryActivity screen = openFromDashboard(R.id.btnWalletHistory);
        pickDate(screen.findViewById(R.id.et_start_date), 2024, 5, 1);
        pickUser(screen.findViewById(R.id.et_search_user_dealer), "Umesh");
        screen.findViewById(R.id.btnApply).performClick();
        return screen;
    }

    /** Umesh's history since May 2024, whose second page the server failed: its row offers a retry. */
    private WalletHistoryActivity umeshsHistoryWithAFailedNextPage() {
        WalletHistoryActivity screen = umeshsHistorySinceMay();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits for the first page and its footer before staging the failure, so the request that
        // fails is page two, not page one.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // With maintenance on the server fails the next request, and laying the list out then
        // triggers the request for page two.
        server.setMaintenance(true);
        layOut(list);
        waitUntil(() -> "Something went wrong.".equals(ShadowToast.getTextOfLatestToast()));
        // Turned off only after the toast has shown the failure, so the retries and re-applies in
        // the calling tests succeed.
        server.setMaintenance(false);

        // The footer swaps its spinner for an error layout whose text is the unknown-error string;
        // this is the retry row the calling tests click.
        View footer = row(list, 10);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.loadmore_errorlayout).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.loadmore_progress).getVisibility());
        assertEquals(context().getString(R.string.error_msg_unknown), text(footer, R.id.loadmore_errortxt));
        return screen;
    }

    @Test
    public void aUserSeesOwnHistoryWithoutThePickerOnEveryPage() {
        loginAs("9800000003", "user123");
        WalletHistoryActivity screen = openFromDashboard(R.id.btnWalletHistory);
        // For a non-admin the user picker container is gone, so the history applied is the
        // signed-in user's own.
        assertEquals(View.GONE, screen.findViewById(R.id._ll_edittext).getVisibility());
        pickDate(screen.findViewById(R.id.et_start_date), 2024, 5, 1);
        screen.findViewById(R.id.btnApply).performClick();

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        rows(list, 10);
        // Paging works without a picked user too: scrolling to the end brings the count to 13.
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void historyRowsAreThoseOfTheChosenDates() {
        loginAs("9800000001", "admin123");
        WalletHistoryActivity screen = openFromDashboard(R.id.btnWalletHistory);
        pickDate(screen.findViewById(R.id.et_start_date), 2024, 6, 1);
        pickDate(screen.findViewById(R.id.et_end_date), 2024, 6, 9);
        // A search without matches hides the dialog's list; the next one shows its matches.
        screen.findViewById(R.id.et_search_user_dealer).performClick();
        // The click opens the search dialog. Its result list is looked up once and checked after
        // each query.
        Dialog search = ShadowDialog.getLatestDialog();
        RecyclerView found = search.findViewById(R.id.recyclerview);
        ((EditText) search.findViewById(R.id.edt_search)).setText("nobody");
        waitUntil(() -> found.getVisibility() == View.GONE);
        ((EditText) search.findViewById(R.id.edt_search)).setText("9800000003");
        waitUntil(() -> found.getVisibility() == View.VISIBLE && found.getChildCount() > 0);
        // The first match becomes the history's user.
        found.getChildAt(0).performClick();
        screen.findViewById(R.id.btnApply).performClick();

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Exactly three items: the range holds three rows and fits one page, so no loading row is
        // appended.
        assertEquals(3, rows(list, 3).getItemCount());
        // The INR recharge, the NPR recharge and the top-up of 1-9 June, newest first.
        assertEquals("Recharge: Jio", text(row(list, 0), R.id.tv_recharge_debit));
        assertEquals("INR 50.00", text(row(list, 0), R.id.tv_mobile_amount_debit));
        assertEquals("Processing Fees: NPR 12.00", text(row(list, 1), R.id.tv_processingfessdebit));
        assertEquals("INR 1500.00", text(row(list, 2), R.id.tv_amount_in_rupees_credit));

        // Another range replaces these rows.
        screen.findViewById(R.id.ivfilter).performClick();
        pickDate(screen.findViewById(R.id.et_start_date), 2024, 6, 15);
        pickDate(screen.findViewById(R.id.et_end_date), 2024, 6, 30);
        screen.findViewById(R.id.btnApply).performClick();
        // The count drops from 3 to 2, so the new range's rows replace the old ones rather than
        // being added to them.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Recharge: Ncell", text(row(list, 0), R.id.tv_recharge_debit));
    }

    @Test
    public void anAdminApprovesATopUpRequestAndTheWalletIsCredited() {
        WalletRequestAllDetailActivity detail = openUmeshsPendingRequest();
        detail.findViewById(R.id.btnWalletApprove).performClick();
        // Confirms with the dialog's positive button; the detail screen finishes once the server
        // accepts the approval.
        answerYes();
        waitUntil(detail::isFinishing);
        assertEquals("Wallet request approved.", ShadowToast.getTextOfLatestToast());

        loginAs("9800000003", "user123");
        WalletRequestAllActivity own = openFromDashboard(R.id.btnWalletRequests);
        RecyclerView requests = own.findViewById(R.id.recyclerView);
        // One page holds them all, so no loading row follows.
        assertEquals(4, rows(requests, 4).getItemCount());
        // Row 1 of this user's own request list must now show status_2.
        assertTrue(shows(row(requests, 1), context().getString(R.string.status_2)));

        WalletHistoryActivity history = openFromDashboard(R.id.btnWalletHistory);
        pickDate(history.findViewById(R.id.et_start_date), 2024, 7, 1);
        history.findViewById(R.id.btnApply).performClick();
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        rows(rows, 2);
        // The approved top-up is the newest credit since 1 July: INR 800.00, credited as NPR
        // 1280.00.
        assertEquals("INR 800.00", text(row(rows, 0), R.id.tv_amount_in_rupees_credit));
        assertEquals("NPR 1280.00", text(row(rows, 0), R.id.tv_amount_in_npr_credit));
    }

    @Test
    public void aDeclinedRequestShowsDeclinedWithItsReason() {
        WalletRequestAllDetailActivity detail = openUmeshsPendingRequest();
        // A decline the server refuses leaves the request open.
        server.setMaintenance(true);
        // showPopUp is called directly with a null view to open the decline dialog. Its btnDecline
        // then sends the decline while the server is in maintenance.
        detail.showPopUp(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDecline).performClick();
        waitUntil(() -> context().getString(R.string.something_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
        server.setMaintenance(false);

        // With maintenance off, the decline button and its confirmation succeed and finish the
        // screen.
        detail.findViewById(R.id.btnWalletDecline).performClick();
        answerYes();
        waitUntil(detail::isFinishing);

        loginAs("9800000003", "user123");
        WalletRequestAllActivity own = openFromDashboard(R.id.btnWalletRequests);
        RecyclerView requests = own.findViewById(R.id.recyclerView);
        rows(requests, 4);
        // Row 1 now shows status_3, with the decline reason in tv_cancel_reason.
        assertTrue(shows(row(requests, 1), context().getString(R.string.status_3)));
        assertEquals("Declined by admin.", text(row(requests, 1), R.id.tv_cancel_reason));
    }

    @Test
    public void anAdminTransfersBalanceBetweenTwoUsers() {
        loginAs("9800000001", "admin123");
        TransferAmountActivity screen = openFromDashboard(R.id.btnBalanceTransfer);
        pickUser(screen.findViewById(R.id.et_from), "Umesh");
        pickUser(screen.findViewById(R.id.et_to), "Bimala");
        ((EditText) screen.findViewById(R.id.et_amount)).setText("500");
        ((EditText) screen.findViewById(R.id.et_description)).setText("Shop rent");
        screen.findViewById(R.id.btn_transfer).performClick();

        assertEquals("NPR 500.0 transferred from Umesh User to Bimala Shrestha.", alertMessage());
        // A successful transfer clears the sender field, so the sender is picked again to read its
        // new balance.
        assertEquals("", text(screen, R.id.et_from));
        pickUser(screen.findViewById(R.id.et_from), "Umesh");
        // 12500.5 − 500 = 12000.5. The 12500.5 is the balance
        // aTransferOverTheSendersBalanceIsRefused shows for the same picked user.
        assertTrue(text(screen, R.id.tv_from).endsWith("Wallet Balance: NPR 12000.5"));
    }

    @Test
    public void aTransferOverTheSendersBalanceIsRefused() {
        loginAs("9800000001", "admin123");
        TransferAmountActivity screen = openFromDashboard(R.id.btnBalanceTransfer);
        pickUser(screen.findViewById(R.id.et_from), "Umesh");
        pickUser(screen.findViewById(R.id.et_to), "Bimala");
        ((EditText) screen.findViewById(R.id.et_description)).setText("Too much");
        ((EditText) screen.findViewById(R.id.et_amount)).setText(".");
        screen.findViewById(R.id.btn_transfer).performClick();
        // A lone dot is refused as not a valid amount.
        assertEquals("Please enter a valid amount.", alertMessage());

        ((EditText) screen.findViewById(R.id.et_amount)).setText("12500.51");
        screen.findViewById(R.id.btn_transfer).performClick();
        // 12500.51 is 0.01 over the sender's 12500.5 balance, so the transfer is refused.
        assertEquals("You can't select greater amount from wallet balance.", alertMessage());
        pickUser(screen.findViewById(R.id.et_to), "Umesh");
        // Picking the same user as receiver shows the balance still at 12500.5 after the refusal.
        assertTrue(text(screen, R.id.tv_to).endsWith("Wallet Balance: NPR 12500.5"));
    }

    @Test
    public void anAdminApprovesARemittanceTopUpFromThePagedList() {
        loginAs("9800000001", "admin123");
        AllRemitanceWalletRequestActivity screen = openFromDashboard(R.id.btnRemittanceRequests);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Ten rows on the first page; scrolling to the end loads the rest, for 12 items in all.
        rows(list, 10);
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);

        View newest = row(list, 0);
        assertEquals("PENDING", text(newest, R.id.tvStatus));
        viewShowing(newest, context().getString(R.string.view_details)).performClick();
        // nextStarted gives the intent that View Details started, and launch opens that detail
        // screen from it.
        RemmitanceNotificationDetailActivity detail = launch(nextStarted(screen));
        assertEquals("Manoj Yadav", text(detail, R.id.tvRequestedBy));
        // Approval goes through the same kind of popup as a decline. Its etReason field is filled
        // with a name, and its btnDecline button submits it.
        detail.findViewById(R.id.btnWalletApprove).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.etReason)).setText("Anil Admin");
        popup.findViewById(R.id.btnDecline).performClick();
        waitUntil(detail::isFinishing);

        // firstRemittanceRequest launches the list again, so the status is read as the server now
        // reports it.
        assertEquals("APPROVED", text(firstRemittanceRequest(), R.id.tvStatus));
    }

    @Test
    public void aDeclinedRemittanceTopUpIsListedDeclined() {
        RemmitanceNotificationDetailActivity detail = openNewestRemittanceRequest();
        detail.findViewById(R.id.btnWalletDecline).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.btnDecline).performClick();
        // With the reason empty, the popup refuses with a toast and stays open. The second click,
        // after the reason is filled, is the one that finishes the screen.
        assertEquals("Please add the reason !!", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.etReason)).setText("Slip does not match");
        popup.findViewById(R.id.btnDecline).performClick();
        waitUntil(detail::isFinishing);

        assertEquals("DECLINED", text(firstRemittanceRequest(), R.id.tvStatus));
    }

    @Test
    public void aRefusedApprovalOrDeclineSaysSoAndKeepsTheRequestOpen() {
        RemmitanceNotificationDetailActivity detail = openNewestRemittanceRequest();
        // The restarted server no longer knows the session: 401.
        StubServer.start();
        // Counting toasts first lets each wait below end on either the next toast or the screen
        // finishing, whichever comes first.
        int toasts = ShadowToast.shownToastCount();

        detail.findViewById(R.id.btnWalletApprove).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.etReason)).setText("Anil Admin");
        popup.findViewById(R.id.btnDecline).performClick();
        waitUntil(() -> detail.isFinishing() || ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());

        detail.findViewById(R.id.btnWalletDecline).performClick();
        Dialog decline = ShadowDialog.getLatestDialog();
        ((EditText) decline.findViewById(R.id.etReason)).setText("Slip does not match");
        decline.findViewById(R.id.btnDecline).performClick();
        waitUntil(() -> detail.isFinishing() || ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        // A refused decline leaves its popup showing.
        assertTrue(decline.isShowing());
    }

    /** Lays the list out tall enough for every row to be drawn, as scrolling to its end would. */
    private static void layOut(RecyclerView list) {
        // EXACTLY specs fix the size at 1080 by 20000 pixels. measure must come before layout,
        // which then uses the same bounds.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** The admin opens the newest remittance top-up request. */
    private static RemmitanceNotificationDetailActivity openNewestRemittanceRequest() {
        loginAs("9800000001", "admin123");
        AllRemitanceWalletRequestActivity screen = openFromDashboard(R.id.btnRemittanceRequests);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits for the first page; row 0 is then the newest request.
        rows(list, 10);
        viewShowing(row(list, 0), context().getString(R.string.view_details)).performClick();
        return launch(nextStarted(screen));
    }

    private static View firstRemittanceRequest() {
        // A new list activity is launched from a plain intent instead of reusing the earlier one,
        // so its rows reflect the change just made.
        AllRemitanceWalletRequestActivity again = launch(new Intent(context(), AllRemitanceWalletRequestActivity.class));
        RecyclerView list = again.findViewById(R.id.recyclerView);
        rows(list, 10);
        return row(list, 0);
    }

    /** As the admin, filters the wallet requests to Umesh's of July and opens the pending one. */
    private static WalletRequestAllDetailActivity openUmeshsPendingRequest() {
        loginAs("9800000001", "admin123");
        WalletRequestAllActivity screen = openFromDashboard(R.id.btnWalletRequests);
        pickDate(screen.findViewById(R.id.et_start_date), 2024, 7, 1);
        pickUser(screen.findViewById(R.id.et_search_user_dealer), "Umesh");
        screen.findViewById(R.id.btnApply).performClick();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        rows(list, 2);
        View pending = row(list, 1);
        // The filter gives two rows, and row 1 must be the pending one (status_1) before it is
        // opened.
        assertTrue(shows(pending, context().getString(R.string.status_1)));
        pending.performClick();
        Intent open = nextStarted(screen);
        // The detail intent carries the request's server id as the request_id extra.
        assertEquals("6b2000000000000000000003", open.getStringExtra("request_id"));
        return launch(open);
    }

    private static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static boolean shows(View row, String text) {
        // A null from viewShowing means no view in the row shows the text.
        return viewShowing(row, text) != null;
    }

    private static String text(Activity screen, int id) {
        // The cast also serves EditText fields, since EditText is a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static android.content.Context context() {
        // Delegates to Screens, so the tests and Screens' helpers use the same context.
        return Screens.context();
    }
}
