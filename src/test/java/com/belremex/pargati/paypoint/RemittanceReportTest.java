/*
 * Drives three parts of the remittance screen under Robolectric against the stub server: the
 * agent's report, the lookup of one remittance by its PIN, and the re-upload of a sender's ID
 * images. Each test logs in with RemittanceSteps.openRemittance and clicks one of the screen's
 * entries. The test then either launches the started intent with Screens.launch(nextStarted(...))
 * or waits for the container's fragment with waitForStep. Results are read from screen texts,
 * alert and toast messages, the DownloadManager shadow, and the customer records kept by
 * RemittanceRoutes.
 */
package com.belremex.pargati.paypoint;

import static com.belremex.pargati.paypoint.Screens.alertMessage;
import static com.belremex.pargati.paypoint.RemittanceSteps.openRemittance;
import static com.belremex.pargati.paypoint.RemittanceSteps.pickImage;
import static com.belremex.pargati.paypoint.RemittanceSteps.tap;
import static com.belremex.pargati.paypoint.RemittanceSteps.text;
import static com.belremex.pargati.paypoint.RemittanceSteps.type;
import static com.belremex.pargati.paypoint.RemittanceSteps.waitForStep;
import static com.belremex.pargati.paypoint.Screens.context;
import static com.belremex.pargati.paypoint.Screens.launch;
import static com.belremex.pargati.paypoint.Screens.nextStarted;
import static com.belremex.pargati.paypoint.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.activities.RemittanceActivity;
import com.belremex.pargati.paypoint.activities.RemmitanceReportActivity;
import com.belremex.pargati.paypoint.activities.ReuploadDocumentFragment;
import com.belremex.pargati.paypoint.activities.SearchRemmitanceTransaction;
import com.belremex.pargati.paypoint.fragments.IndoNepalTransferFragment;
import com.belremex.pargati.paypoint.fragments.UploadRemitanceDocumentFragment;
import com.belremex.pargati.paypoint.stubs.RemittanceRoutes;
import com.belremex.pargati.paypoint.stubs.StubServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RemittanceReportTest {
    /** The seeded remittance of Umesh User (9800000003) from Ram Bahadur Thapa to Sita Thapa. */
    private static final String PIN = "4417203958";

    @Before
    public void startServer() {
        // Each test starts with its own StubServer.start(). The last test calls it again partway
        // through, so the server refuses the login the flow still holds.
        StubServer.start();
    }

    @Test
    public void theReportListsTheAgentsRemittancesDownloadsAReceiptAndOpensARow() {
        RemittanceActivity remittance = openRemittance("9800000003", "user123");
        remittance.findViewById(R.id.llRemitanceReport).performClick();
        // The report is a separate activity, so the intent started by the remittance screen is
        // launched by hand. The wait that follows lasts until a row's sender view is found in the
        // window.
        RemmitanceReportActivity report = launch(nextStarted(remittance));
        waitUntil(() -> report.findViewById(R.id.tv_sender) != null);
        // Rows put each party's localized label and " : " before the name, so the expected text is
        // built from the same string resources.
        assertEquals(context().getString(R.string.sender) + " : Ram Bahadur Thapa", text(report, R.id.tv_sender));
        assertEquals(context().getString(R.string.reciever) + " : Sita Thapa", text(report, R.id.tv_reciever));

        // The receipt needs storage: refused until it is granted, then handed to the download service.
        report.findViewById(R.id.iv_download).performClick();
        // No permission is granted by default under Robolectric, so the first tap must end in this
        // alert.
        assertEquals("Storage permission not Granted. Please allow storage from your app setting.", alertMessage());
        shadowOf(report.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        report.findViewById(R.id.iv_download).performClick();
        // The DownloadManager shadow records every enqueued request. Waiting for exactly one ties
        // that request to the second tap, made after both storage permissions were granted.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) report.getSystemService(Context.DOWNLOAD_SERVICE));
        waitUntil(() -> downloads.getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest receipt = shadowOf(downloads.getRequest(0));
        assertEquals("http://localhost:8089/remittance/receipts/6a0e00000000000000000001.pdf", receipt.getUri().toString());
        // The request's Authorization header must equal the token the login stored in the "MY_APP"
        // preferences under "TOKEN".
        String token = report.getSharedPreferences("MY_APP", Context.MODE_PRIVATE).getString("TOKEN", null);
        assertTrue(receipt.getRequestHeaders().contains(Pair.create("Authorization", token)));

        // Tapping the PIN text clicks its nearest clickable ancestor (see RemittanceSteps.tap).
        // That starts the search screen with the PIN in the "data" extra.
        tap(report, context().getString(R.string.pin) + " : " + PIN);
        Intent search = nextStarted(report);
        assertEquals(PIN, search.getStringExtra("data"));
        SearchRemmitanceTransaction details = launch(search);
        // A search screen opened with a PIN looks it up on its own. Its results become visible and
        // its search bar stays hidden.
        waitUntil(() -> details.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.findViewById(R.id.ll_search_bar).getVisibility());
        assertEquals("8000.00", text(details, R.id.tv_transfer_amount));
    }

    @Test
    public void anEmptyReportSaysSo() {
        RemittanceActivity remittance = openRemittance("9800000002", "dealer123");
        remittance.findViewById(R.id.llRemitanceReport).performClick();
        RemmitanceReportActivity report = launch(nextStarted(remittance));
        // The second seeded login has no remittances, so the report shows this alert instead of
        // rows.
        assertEquals("You have no remmitance transaction.", alertMessage());
    }

    @Test
    public void aRemittanceIsFoundByItsPin() {
        RemittanceActivity remittance = openRemittance("9800000003", "user123");
        remittance.findViewById(R.id.llSearchByTransaction).performClick();
        SearchRemmitanceTransaction search = launch(nextStarted(remittance));
        // The PIN is set straight into the field's text; the lookup starts only on the button
        // click.
        type(search, R.id.et_pin, PIN);
        search.findViewById(R.id.btnSearch).performClick();
        waitUntil(() -> search.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);
        assertEquals(PIN, text(search, R.id.tv_pin));
        assertEquals("12800.00", text(search, R.id.tv_amount));
        assertEquals("Cash Payment", text(search, R.id.tv_payment_mode));
        // The sender block spans several lines, and only its first two are fixed here.
        assertTrue(text(search, R.id.tv_sender).startsWith("Name : Ram Bahadur Thapa\nPhone : 9811111111"));
        assertTrue(text(search, R.id.tv_reciever).contains("Mobile : 9846000001"));
    }

    @Test
    public void anUnknownPinShowsTheServersAnswer() {
        RemittanceActivity remittance = openRemittance("9800000003", "user123");
        remittance.findViewById(R.id.llSearchByTransaction).performClick();
        SearchRemmitanceTransaction search = launch(nextStarted(remittance));
        type(search, R.id.et_pin, "1234567890");
        search.findViewById(R.id.btnSearch).performClick();
        // The server's own message becomes the alert text, and the result area stays hidden.
        assertEquals("Not Found", alertMessage());
        assertEquals(View.GONE, search.findViewById(R.id.ll_main).getVisibility());
    }

    @Test
    public void reuploadReplacesTheSendersDocuments() throws Exception {
        RemittanceActivity remittance = openRemittance("9800000003", "user123");
        remittance.findViewById(R.id.llReuploadDocument).performClick();
        // Re-upload is a step inside the remittance screen's fragment container, not a new
        // activity.
        waitForStep(remittance, ReuploadDocumentFragment.class);
        // By ID number, with the keyboard's search key.
        remittance.findViewById(R.id.rb_id).performClick();
        type(remittance, R.id.et_mobile, "PA0912345");
        ((EditText) remittance.findViewById(R.id.et_mobile)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tap(remittance, "Name : Gita Kumari Rai");
        waitForStep(remittance, UploadRemitanceDocumentFragment.class);
        // Each pickImage writes the bytes to a cache file, clicks the image view, and answers the
        // picker it started with that file's Uri.
        pickImage(remittance, R.id.iv_front_side, "new front".getBytes(StandardCharsets.UTF_8));
        pickImage(remittance, R.id.iv_back_photo, "new back".getBytes(StandardCharsets.UTF_8));
        remittance.findViewById(R.id.btn_upload).performClick();

        // A successful upload returns the flow to its first step.
        waitForStep(remittance, IndoNepalTransferFragment.class);
        // The stub stores customers by mobile, and the sender found by ID number is read back
        // here. Its images are stored as Base64 and must decode to the bytes picked above.
        JsonObject customer = RemittanceRoutes.customer("9822222222");
        assertEquals("new front", decode(customer.get("id_image").getAsString()));
        assertEquals("new back", decode(customer.get("id_image_back").getAsString()));
    }

    @Test
    public void aReuploadSearchListsOnlyItsOwnAnswerAndLeavingDuringItIsSafe() {
        RemittanceActivity remittance = openRemittance("9800000003", "user123");
        remittance.findViewById(R.id.llReuploadDocument).performClick();
        waitForStep(remittance, ReuploadDocumentFragment.class);
        remittance.findViewById(R.id.rb_id).performClick();
        type(remittance, R.id.et_mobile, "PA0912345");
        remittance.findViewById(R.id.btnSearch).performClick();
        RecyclerView found = remittance.findViewById(R.id.rv_user_list);
        // The list may get its adapter only when the answer arrives, hence the null check before
        // counting.
        waitUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);

        // No sender has this ID number, so Gita is no longer offered.
        type(remittance, R.id.et_mobile, "PA0000000");
        remittance.findViewById(R.id.btnSearch).performClick();
        waitUntil(() -> "No sender found with ID number PA0000000.".equals(ShadowToast.getTextOfLatestToast()));
        // A search with no match must empty the list as well as show the toast, so the earlier row
        // can no longer be tapped.
        assertEquals(0, found.getAdapter().getItemCount());

        // Back before the answer comes and before the search key's 3 s pause is over.
        type(remittance, R.id.et_mobile, "PA0912345");
        ((EditText) remittance.findViewById(R.id.et_mobile)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The latest dialog right after the search action is that search's progress dialog. It is
        // kept to check that it closes once the step is left.
        Dialog progress = ShadowDialog.getLatestDialog();
        remittance.onBackPressed();
        // Back pops the fragment asynchronously. Executing the pending transactions makes the pop
        // happen before the waits below.
        remittance.getSupportFragmentManager().executePendingTransactions();
        waitUntil(() -> !progress.isShowing());
        // Idling the main looper for 3 s lets the search key's pause run out after its fragment is
        // gone. The flow must still end on its first step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForStep(remittance, IndoNepalTransferFragment.class);

        // A search the server refuses says so: the restarted server no longer knows the session.
        remittance.findViewById(R.id.llReuploadDocument).performClick();
        waitForStep(remittance, ReuploadDocumentFragment.class);
        // After this restart the next search must show the server's 401 message as a toast.
        StubServer.start();
        type(remittance, R.id.et_mobile, "9822222222");
        remittance.findViewById(R.id.btnSearch).performClick();
        waitUntil(() -> "Unauthorized".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Decodes with Android's default Base64 flags and reads the bytes as UTF-8, the same charset
     * the picked images were written in.
     */
    private static String decode(String base64) {
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
