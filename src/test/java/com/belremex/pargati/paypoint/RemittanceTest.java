/*
 * Walks the remittance flow end to end under Robolectric against the stub server. It covers
 * finding a sender by mobile or ID number, creating a customer with OTP and document upload,
 * adding a receiver, charges, and sending with a receipt. Tests move between steps with clicks and
 * RemittanceSteps.tap on shown texts, then wait for the fragment in the container. Server-side
 * effects are read through RemittanceRoutes, which keeps customers by mobile and the last OTP it
 * sent. Private helpers lead to common points: a seeded receiver's transfer form, a new bank
 * receiver, and a filled new-customer form. Several tests also check that personal data never
 * reach the Robolectric log.
 */
package com.belremex.pargati.paypoint;

import static com.belremex.pargati.paypoint.Screens.alertMessage;
import static com.belremex.pargati.paypoint.RemittanceSteps.confirmOtp;
import static com.belremex.pargati.paypoint.RemittanceSteps.openRemittance;
import static com.belremex.pargati.paypoint.RemittanceSteps.pickImage;
import static com.belremex.pargati.paypoint.RemittanceSteps.step;
import static com.belremex.pargati.paypoint.RemittanceSteps.tap;
import static com.belremex.pargati.paypoint.RemittanceSteps.turn;
import static com.belremex.pargati.paypoint.RemittanceSteps.text;
import static com.belremex.pargati.paypoint.RemittanceSteps.type;
import static com.belremex.pargati.paypoint.RemittanceSteps.typeAmount;
import static com.belremex.pargati.paypoint.RemittanceSteps.waitForStep;
import static com.belremex.pargati.paypoint.Screens.context;
import static com.belremex.pargati.paypoint.Screens.launch;
import static com.belremex.pargati.paypoint.Screens.nextStarted;
import static com.belremex.pargati.paypoint.Screens.openFromDashboard;
import static com.belremex.pargati.paypoint.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.belremex.pargati.paypoint.activities.DashboardActivity;
import com.belremex.pargati.paypoint.activities.RemittanceActivity;
import com.belremex.pargati.paypoint.activities.RemmitanceDetailActivity;
import com.belremex.pargati.paypoint.fragments.CreateCustomerFragment;
import com.belremex.pargati.paypoint.fragments.CreateReceiverFragment;
import com.belremex.pargati.paypoint.fragments.CustomerVerificationOTPFragment;
import com.belremex.pargati.paypoint.fragments.IndoNepalTransferFragment;
import com.belremex.pargati.paypoint.fragments.ReceiverVerificationOTPFragment;
import com.belremex.pargati.paypoint.fragments.SendTransactionFragment;
import com.belremex.pargati.paypoint.fragments.SendTransactionOTPFragment;
import com.belremex.pargati.paypoint.fragments.UploadRemitanceDocumentFragment;
import com.belremex.pargati.paypoint.stubs.RemittanceRoutes;
import com.belremex.pargati.paypoint.stubs.StubServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RemittanceTest {
    /**
     * Mobile of the seeded sender who has receivers, used by toTransfer and by the first and
     * rotation tests.
     */
    private static final String RAM = "9811111111";

    @Before
    public void startServer() {
        StubServer.start();
    }

    @Test
    public void aSenderIsFoundByMobileOrIdAndItsReceiverLeadsToTheTransfer() {
        RemittanceActivity remittance = openRemittance("9800000003", "user123");
        // The balance loads after the screen shows, so the wait comes first. It starts at 60000.0,
        // which the send test lowers.
        waitUntil(() -> text(remittance, R.id.tv_remmit_balance).equals("60000.0"));
        remittance.findViewById(R.id.btnSearch).performClick();
        // An empty field is refused with a toast before any search is made.
        assertEquals(context().getString(R.string.please_enter_mobile_or_id), ShadowToast.getTextOfLatestToast());

        type(remittance, R.id.et_mobile, RAM);
        remittance.findViewById(R.id.btnSearch).performClick();
        tap(remittance, "Name : Ram Bahadur Thapa");
        // The senders found, with their ID numbers and receivers' accounts, stay out of the log.
        assertNotLogged("27-01-74-05512", "01410017500123");
        // Picking a receiver opens the transfer form with both names and the receiver's payment
        // mode filled in.
        tap(remittance, "Name : Sita Thapa");
        waitForStep(remittance, SendTransactionFragment.class);
        assertEquals("Ram Bahadur Thapa", text(remittance, R.id.et_sender_name));
        assertEquals("Sita Thapa", text(remittance, R.id.et_receiver_name));
        assertEquals("Cash Payment", text(remittance, R.id.et_payment_mode));
        remittance.findViewById(R.id.et_income_source).performClick();
        // The field opens a picker list; tapping an entry writes it back into the field.
        tap(remittance, "Business");
        assertEquals("Business", text(remittance, R.id.et_income_source));

        // Back at the start, its own title; by ID number a sender without receivers goes on to create one.
        remittance.onBackPressed();
        waitForStep(remittance, IndoNepalTransferFragment.class);
        // Back from the transfer form returns to the first step with its title restored.
        assertEquals(context().getString(R.string.indo_nepal_remmitance), text(remittance, R.id.tv_title));
        remittance.findViewById(R.id.rb_id).performClick();
        // The ID number is lower case here, and the sender must still be found.
        type(remittance, R.id.et_mobile, "pa0912345");
        remittance.findViewById(R.id.btnSearch).performClick();
        tap(remittance, "Name : Gita Kumari Rai");
        // A sender without receivers skips the receiver list and goes straight to the
        // create-receiver form.
        waitForStep(remittance, CreateReceiverFragment.class);
    }

    @Test
    public void aNewCustomerIsCreatedUploadsDocumentsAndGetsAReceiver() throws Exception {
        RemittanceActivity remittance = openRemittance("9800000003", "user123");
        openAndFillCustomerForm(remittance);
        // On this form the btnSearch button submits it; the server sends an OTP and the flow moves
        // to verification.
        remittance.findViewById(R.id.btnSearch).performClick();
        waitForStep(remittance, CustomerVerificationOTPFragment.class);
        confirmOtp(remittance);

        // Only the front image is picked, and the upload goes through with it alone.
        waitForStep(remittance, UploadRemitanceDocumentFragment.class);
        byte[] front = "front of the passport".getBytes(StandardCharsets.UTF_8);
        pickImage(remittance, R.id.iv_front_side, front);
        remittance.findViewById(R.id.btn_upload).performClick();
        waitForStep(remittance, CreateReceiverFragment.class);
        // The form's personal data, and the customer the server made of it, are not written to the log.
        assertNotLogged("PA7654321", "1990-06-15", "Karol Bagh");
        // The customer exists on the stub only after the OTP step. The date picked in the dialog
        // is stored as year-month-day.
        JsonObject customer = RemittanceRoutes.customer("9833333333");
        assertEquals("Bishnu Gurung", customer.get("name").getAsString());
        assertEquals("1990-06-15", customer.get("date_of_birth").getAsString());
        assertEquals("New Delhi", customer.get("district").getAsString());
        assertEquals("front of the passport", new String(Base64.decode(customer.get("id_image").getAsString(), Base64.DEFAULT), StandardCharsets.UTF_8));

        type(remittance, R.id.et_name, "Maya Gurung");
        remittance.findViewById(R.id.et_gender).performClick();
        tap(remittance, "Female");
        type(remittance, R.id.et_address, "Lekhnath");
        type(remittance, R.id.et_mobile, "9846111222");
        remittance.findViewById(R.id.et_relationship).performClick();
        tap(remittance, "Mother");
        remittance.findViewById(R.id.et_payment_mode).performClick();
        tap(remittance, "Account Deposit");
        // Choosing account deposit shows the bank section holding the bank, branch and account
        // fields.
        assertEquals(View.VISIBLE, remittance.findViewById(R.id.ll_deposit).getVisibility());
        remittance.findViewById(R.id.et_bank).performClick();
        tap(remittance, "Nabil Bank");
        remittance.findViewById(R.id.et_branch).performClick();
        tap(remittance, "Pokhara");
        type(remittance, R.id.et_account_number, "01410099");
        remittance.findViewById(R.id.btnSearch).performClick();
        waitForStep(remittance, ReceiverVerificationOTPFragment.class);
        confirmOtp(remittance);

        waitForStep(remittance, SendTransactionFragment.class);
        assertNotLogged("01410099", "Lekhnath", "9846111222");
        assertEquals("Bishnu Gurung", text(remittance, R.id.et_sender_name));
        assertEquals("Maya Gurung", text(remittance, R.id.et_receiver_name));
        assertEquals("Pokhara", text(remittance, R.id.et_payout_branch));
        // The receiver is the new customer's own.
        JsonObject receiver = RemittanceRoutes.customer("9833333333").getAsJsonArray("receivers").get(0).getAsJsonObject();
        assertEquals("Maya Gurung", receiver.get("name").getAsString());
        // The branch picked by name is stored by the id the stub gives that branch.
        assertEquals("NABIL-014", receiver.get("bankBranchId").getAsString());
    }

    @Test
    public void anExistingSenderSendsToAnExistingReceiverAndGetsTheReceipt() {
        RemittanceActivity remittance = openRemittance("9800000003", "user123");
        toTransfer(remittance, "Name : Sita Thapa");
        remittance.findViewById(R.id.et_remitance_reason).performClick();
        tap(remittance, "Education");
        // typeAmount advances the RxJava test clock by the 2 s typing pause, which fires the
        // charges request. The collected field fills when the answer comes.
        typeAmount(remittance, "8000");
        waitUntil(() -> !text(remittance, R.id.et_collected_amount).isEmpty());
        // 8000 sent plus a charge of 100 gives 8100.00 collected.
        assertEquals("8100.00", text(remittance, R.id.et_collected_amount));
        remittance.findViewById(R.id.btnSearch).performClick();
        waitForStep(remittance, SendTransactionOTPFragment.class);
        confirmOtp(remittance);

        // A successful send opens the receipt and finishes the remittance screen. Back from the
        // receipt must then start the dashboard.
        RemmitanceDetailActivity receipt = launch(nextStarted(remittance));
        assertTrue(remittance.isFinishing());
        assertEquals("Success", text(receipt, R.id.tv_success_status));
        assertEquals("Cash Payment", text(receipt, R.id.tv_payment_mode));
        assertEquals("8000.00", text(receipt, R.id.tv_transfer_amount));
        assertEquals("8100.00", text(receipt, R.id.tv_collected_amount));
        assertEquals("1.6000", text(receipt, R.id.tv_exchange_rate));
        assertEquals("Umesh User", text(receipt, R.id.tv_name));
        // The server gives a ten-digit PIN, which must not appear in any log line.
        assertTrue(text(receipt, R.id.tv_pin).matches("[0-9]{10}"));
        assertNotLogged(text(receipt, R.id.tv_pin));

        // The agent's remittance balance paid the collected amount.
        RemittanceActivity again = openFromDashboard(R.id.btnRemittance);
        // 60000.0 minus the 8100 collected is 51900.0, read on a freshly opened remittance screen.
        waitUntil(() -> text(again, R.id.tv_remmit_balance).equals("51900.0"));

        receipt.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), nextStarted(receipt).getComponent().getClassName());
    }

    @Test
    public void chargesFollowTheAmountAndTheReceiversBranch() {
        RemittanceActivity remittance = openRemittance("9800000003", "user123");
        toTransfer(remittance, "Name : Hari Thapa");
        typeAmount(remittance, "4000");
        waitUntil(() -> !text(remittance, R.id.et_collected_amount).isEmpty());
        // 50 for up to 5000, and Nabil Bank's deposit fee of 20.
        assertEquals("70.00", text(remittance, R.id.et_service_charge));
        assertEquals("4070.00", text(remittance, R.id.et_collected_amount));
        // The send amount is the transfer amount times this rate: 4000 × 1.6015 = 6406.00.
        assertEquals("1.6015", text(remittance, R.id.et_exchange_rate));
        assertEquals("6406.00", text(remittance, R.id.et_send_amount));

        typeAmount(remittance, "30000");
        // The field already holds the earlier answer, so the wait is on the new total: 30000 plus
        // a 170 charge gives 30170.00.
        waitUntil(() -> text(remittance, R.id.et_collected_amount).equals("30170.00"));
        assertEquals("170.00", text(remittance, R.id.et_service_charge));

        // Above the largest slab the server refuses; the field says so.
        typeAmount(remittance, "60000");
        // The refusal shows as an error on the collected-amount field, not as an alert.
        waitUntil(() -> ((EditText) remittance.findViewById(R.id.et_collected_amount)).getError() != null);
    }

    @Test
    public void aWrongOtpIsRefusedAndAResentCodeWorks() {
        RemittanceActivity remittance = openRemittance("9800000003", "user123");
        openAndFillCustomerForm(remittance);
        remittance.findViewById(R.id.btnSearch).performClick();
        waitForStep(remittance, CustomerVerificationOTPFragment.class);
        String first = RemittanceRoutes.lastOtp();
        String processId = remittance.getCreateCustomerRequest().getProcess_id();

        // The wrong code is chosen to differ from the one sent, whichever that was.
        type(remittance, R.id.otpView, first.equals("123456") ? "654321" : "123456");
        remittance.findViewById(R.id.btnContinue).performClick();
        waitUntil(() -> "Invalid OTP.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code creates no customer and keeps the flow on verification.
        assertNull(RemittanceRoutes.customer("9833333333"));
        assertTrue(step(remittance) instanceof CustomerVerificationOTPFragment);

        // Resend opens once the countdown is over: a new code for a new process, the old one spent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        remittance.findViewById(R.id.tv_resend).performClick();
        // A resend starts a new process, so the request's process id must change before the new
        // code is typed.
        waitUntil(() -> !remittance.getCreateCustomerRequest().getProcess_id().equals(processId));
        confirmOtp(remittance);
        waitForStep(remittance, UploadRemitanceDocumentFragment.class);
        assertEquals("Bishnu Gurung", RemittanceRoutes.customer("9833333333").get("name").getAsString());
    }

    @Test
    public void aRefusedOtpRequestOrLookupSaysSo() {
        RemittanceActivity remittance = openRemittance("9800000003", "user123");
        openAndFillCustomerForm(remittance);
        // The restarted server no longer knows the session: 401.
        StubServer.start();
        remittance.findViewById(R.id.btnSearch).performClick();
        // The OTP request itself is refused: the server's message shows as an alert and the form
        // stays open.
        assertEquals("Unauthorized", alertMessage());
        assertTrue(step(remittance) instanceof CreateCustomerFragment);

        // The form's lookups, and the sender search, say so too.
        int toasts = ShadowToast.shownToastCount();
        remittance.findViewById(R.id.et_state).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast());
        remittance.onBackPressed();
        waitForStep(remittance, IndoNepalTransferFragment.class);
        type(remittance, R.id.et_mobile, "9833333333");
        remittance.findViewById(R.id.btnSearch).performClick();
        // Two toasts past the saved count: the state lookup's and then the sender search's.
        waitUntil(() -> ShadowToast.shownToastCount() > toasts + 1);
        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSenderUnder18IsRefused() {
        RemittanceActivity remittance = openRemittance("9800000003", "user123");
        type(remittance, R.id.et_mobile, "9833333333");
        remittance.findViewById(R.id.btnSearch).performClick();
        waitForStep(remittance, CreateCustomerFragment.class);

        Calendar today = Calendar.getInstance();
        // Today minus 18 years plus one day turns 18 only tomorrow, so the date is refused and the
        // field stays empty.
        pickBirthDate(remittance, today.get(Calendar.YEAR) - 18, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH) + 1);
        assertEquals(context().getString(R.string.minimum_age_should_be), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(remittance, R.id.et_dob));

        // Turning exactly 18 today is accepted.
        pickBirthDate(remittance, today.get(Calendar.YEAR) - 18, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        assertNotEquals("", text(remittance, R.id.et_dob));

        // A form without the birth date is refused before any OTP is sent.
        type(remittance, R.id.et_name, "Bishnu Gurung");
        remittance.findViewById(R.id.et_gender).performClick();
        tap(remittance, "Male");
        // Clearing the text sidesteps the picker, so the mandatory-date check must also run on
        // submit.
        type(remittance, R.id.et_dob, "");
        remittance.findViewById(R.id.btnSearch).performClick();
        assertEquals(context().getString(R.string.dob_is_mandatory), alertMessage());
        assertFalse(step(remittance) instanceof CustomerVerificationOTPFragment);
    }

    @Test
    public void aDepositSendsTheAccountTypeAndTheSendersCountry() {
        RemittanceActivity remittance = openRemittance("9800000003", "user123");
        toTransfer(remittance, "Name : Hari Thapa");
        // The account type and the sender country must reach both the send request and the
        // receipt.
        type(remittance, R.id.et_account_type, "Saving");
        remittance.findViewById(R.id.et_sender_country).performClick();
        tap(remittance, "India");
        remittance.findViewById(R.id.et_remitance_reason).performClick();
        tap(remittance, "Education");
        typeAmount(remittance, "4000");
        waitUntil(() -> !text(remittance, R.id.et_collected_amount).isEmpty());
        remittance.findViewById(R.id.btnSearch).performClick();
        waitForStep(remittance, SendTransactionOTPFragment.class);
        // The chosen country is read from the activity's transaction request before the OTP is
        // confirmed.
        assertEquals("India", remittance.getTransactionRequest().getSender_country());
        confirmOtp(remittance);

        RemmitanceDetailActivity receipt = launch(nextStarted(remittance));
        assertEquals("Account Deposit", text(receipt, R.id.tv_payment_mode));
        assertEquals("Saving", text(receipt, R.id.tv_account_type));
    }

    @Test
    public void anotherBankDropsTheBranchPickedForTheFirst() {
        RemittanceActivity remittance = openRemittance("9800000003", "user123");
        toNewReceiver(remittance);
        remittance.findViewById(R.id.et_bank).performClick();
        tap(remittance, "Nabil Bank");
        remittance.findViewById(R.id.et_branch).performClick();
        tap(remittance, "Pokhara");
        remittance.findViewById(R.id.et_bank).performClick();
        tap(remittance, "Nepal Bank");
        assertEquals("", text(remittance, R.id.et_branch));
        // A new bank empties both the shown branch and the request's branch id, so no branch of
        // the first bank is kept.
        assertEquals("", remittance.getCreateReceiverRequest().getBank_branch_id());
    }

    @Test
    public void leavingAScreenBeforeItsAnswerComesKeepsTheFlowRunning() {
        RemittanceActivity first = openRemittance("9800000003", "user123");
        type(first, R.id.et_mobile, RAM);
        first.findViewById(R.id.btnSearch).performClick();
        // turn recreates the screen while the search answer is pending and returns the new
        // instance. The flow must go on there.
        RemittanceActivity remittance = turn(first);

        // The bank list, and then the branch list, of a new receiver.
        toNewReceiver(remittance);
        remittance.findViewById(R.id.et_bank).performClick();
        // Each later turn happens with a list request pending, and the new screen is then walked
        // back to the same point.
        remittance = turn(remittance);
        toNewReceiver(remittance);
        remittance.findViewById(R.id.et_bank).performClick();
        tap(remittance, "Nabil Bank");
        remittance.findViewById(R.id.et_branch).performClick();
        remittance = turn(remittance);

        // The charges of a transfer; and an amount typed just before going back asks for none.
        toTransfer(remittance, "Name : Sita Thapa");
        typeAmount(remittance, "8000");
        remittance = turn(remittance);
        RemittanceActivity last = remittance;
        toTransfer(last, "Name : Sita Thapa");
        // Typing directly starts the 2 s pause without moving the clock. Going back before it ends
        // must leave no progress dialog once the clock moves.
        type(last, R.id.et_transfer_amount, "9000");
        last.onBackPressed();
        waitForStep(last, IndoNepalTransferFragment.class);
        // The RxJava clock moves only by hand, so this fires the pause after the transfer form is
        // gone.
        RemittanceSteps.RX_TIME.advanceTimeBy(2, TimeUnit.SECONDS);
        waitUntil(() -> true);
        assertFalse("a progress dialog is left showing", ShadowDialog.getLatestDialog().isShowing());
    }

    /** No log line written so far holds any of these personal data. */
    private static void assertNotLogged(String... personal) {
        // Every log line is checked against every datum. A null message becomes "null" before
        // matching.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            for (String data : personal) {
                assertFalse(item.tag + " logs " + data, String.valueOf(item.msg).contains(data));
            }
        }
    }

    /** Finds Gita Kumari Rai, who has no receivers, by her ID number and starts one paid into a bank. */
    private static void toNewReceiver(RemittanceActivity remittance) {
        // rb_id switches the search from mobile to ID number. Searching without it, as toTransfer
        // does, uses the mobile.
        remittance.findViewById(R.id.rb_id).performClick();
        type(remittance, R.id.et_mobile, "pa0912345");
        remittance.findViewById(R.id.btnSearch).performClick();
        tap(remittance, "Name : Gita Kumari Rai");
        waitForStep(remittance, CreateReceiverFragment.class);
        remittance.findViewById(R.id.et_payment_mode).performClick();
        tap(remittance, "Account Deposit");
    }

    /** Searches Ram Bahadur Thapa and picks one of his receivers. */
    private static void toTransfer(RemittanceActivity remittance, String receiver) {
        type(remittance, R.id.et_mobile, RAM);
        remittance.findViewById(R.id.btnSearch).performClick();
        tap(remittance, "Name : Ram Bahadur Thapa");
        tap(remittance, receiver);
        waitForStep(remittance, SendTransactionFragment.class);
    }

    /** Searches a mobile that no sender has, which opens the new-customer form, and fills it. */
    private static void openAndFillCustomerForm(RemittanceActivity remittance) {
        type(remittance, R.id.et_mobile, "9833333333");
        remittance.findViewById(R.id.btnSearch).performClick();
        waitForStep(remittance, CreateCustomerFragment.class);
        type(remittance, R.id.et_name, "Bishnu Gurung");
        remittance.findViewById(R.id.et_gender).performClick();
        tap(remittance, "Male");
        // Calendar months start at 0, so the constant is used; the server later holds this date as
        // 1990-06-15.
        pickBirthDate(remittance, 1990, Calendar.JUNE, 15);
        type(remittance, R.id.et_address, "Karol Bagh");
        type(remittance, R.id.et_mobile, "9833333333");
        remittance.findViewById(R.id.et_country).performClick();
        tap(remittance, "India");
        remittance.findViewById(R.id.et_state).performClick();
        tap(remittance, "Delhi");
        remittance.findViewById(R.id.et_district).performClick();
        tap(remittance, "New Delhi");
        type(remittance, R.id.et_city, "New Delhi");
        type(remittance, R.id.et_employee_name, "Metro Works");
        remittance.findViewById(R.id.et_sender_id_type).performClick();
        tap(remittance, "Passport");
        type(remittance, R.id.et_sender_id_number, "PA7654321");
        remittance.findViewById(R.id.et_income_source).performClick();
        tap(remittance, "Salary");
    }

    private static void pickBirthDate(RemittanceActivity remittance, int year, int month, int day) {
        remittance.findViewById(R.id.et_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate sets the picker's date. The positive button then runs the screen's date
        // listener, where the age check applies.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
    }
}
