/*
 * Shows one wallet or new-user request, whose fields arrive as Intent extras, and lets the user
 * approve or decline it on the server. onCreate first copies the extras into fields, then binds
 * the views and fills rows from those fields, so the extras must be read before any view is
 * populated. Approve and Decline each ask for confirmation in onClick, then approve or declineUser
 * sends the saved token plus requestId through Retrofit, toasts the outcome and closes the screen.
 * showPopUp is a separate decline path that sends a typed reason with an ID taken from the
 * "NOTIFICATION" preferences instead of requestId.
 */
package com.belremex.pargati.paypoint.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.model.callback.GetRegisterCallback;
import com.belremex.pargati.paypoint.storage.SharedPrefManager;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Handles the Approve and Decline button clicks itself through onClick, while the back arrow and
 * the proof image get their own anonymous listeners.
 */
public class WalletRequestAllDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * iv_address_proof shows the uploaded proof file from filePath, while ivImage is hidden in
     * onCreate and iv_id_proof is bound but not used below.
     */
    private ImageView ivImage, iv_address_proof, iv_id_proof;
    private TextView tvRequestedTo, tvRequestedBy, tvPaymentMode, tvChequeNumber,tvPaymentMode1,
            tvAmount, tvBankName, tvDepositDate, tvFileName, tv_user_details,tv;
    private Button btnWalletApprove, btnWalletDecline;
    /**
     * Filled from Intent extras in getInetents. getStringExtra returns null for a missing key, so
     * these fields can become null, which is why every use below checks for null first.
     */
    String userName = "",requestId="",createAt = "";
    /**
     * Points at this activity, so the dialogs and the toasts in the network callbacks use the
     * activity as their Context.
     */
    private Context context = this;
    /**
     * Row containers whose visibility onCreate toggles. Their default visibility comes from the
     * layout, so a row the code never touches keeps the layout's setting.
     */
    LinearLayout linear_requested_to, linear_requested_by, linear_check_nmbr, linear_bank_name,
            linear_payment_mode, linear_amount, linear_deposit_date,
            linear_payment_mode1;
    String email = "";
    /**
     * onCreate compares this with -1 to decide whether the payment-mode row is shown.
     */
    float wallet_balance = 0;
    String mobile = "";
    String status = "";
    String amount = "";
    String createdAt = "";
    String name = "";
    String userType = "";
    String paymenetMode = "";
    String filePath = "";
    /**
     * A single Dialog, created in onCreate and reused by showPopUp, which replaces its content
     * view on each call.
     */
    Dialog myDialog;
    TextView tvTitle;
    ImageView ivBack,ivAddUsers;
    /**
     * Carries the decline reason from the extras. It is shown only when status is "3".
     */
    String reason = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_request_all_detail_detail);

        // Must run before any view is filled, because the visibility and text logic below reads
        // the fields this call assigns.
        getInetents();
        myDialog = new Dialog(this);
        linear_requested_to = findViewById(R.id.linear_requested_to);
        linear_requested_by = findViewById(R.id.linear_requested_by);
        linear_payment_mode = findViewById(R.id.linear_payment_mode);
        linear_payment_mode1 = findViewById(R.id.linear_payment_mode1);
        linear_check_nmbr = findViewById(R.id.linear_check_nmbr);
        linear_amount = findViewById(R.id.linear_amount);
        linear_bank_name = findViewById(R.id.linear_bank_name);
        linear_deposit_date = findViewById(R.id.linear_deposit_date);
        iv_address_proof = findViewById(R.id.iv_address_proof);
        iv_id_proof = findViewById(R.id.iv_id_proof);
        ivImage = findViewById(R.id.ivImage);
        tvRequestedTo = findViewById(R.id.tvRequestedTo);
        tvRequestedBy = findViewById(R.id.tvRequestedBy);
        tvPaymentMode = findViewById(R.id.tvPaymentMode);
        tvPaymentMode1 = findViewById(R.id.tvPaymentMode1);
        tvChequeNumber = findViewById(R.id.tvChequeNumber);
        tvAmount = findViewById(R.id.tvAmount);
        tvBankName = findViewById(R.id.tvBankName);
        tvDepositDate = findViewById(R.id.tvDepositDate);
        tvFileName = findViewById(R.id.tvFileName);
        tv_user_details = findViewById(R.id.tv_user_details);

        btnWalletApprove = findViewById(R.id.btnWalletApprove);
        btnWalletDecline = findViewById(R.id.btnWalletDecline);
        ivBack = findViewById(R.id.ivBack);
        ivAddUsers = findViewById(R.id.ivAddUsers);
        tvTitle = findViewById(R.id.tvTitle);
        tv = findViewById(R.id.tv);

        // The add-users icon from the shared toolbar layout has no use on this screen.
        ivAddUsers.setVisibility(View.GONE);

        if (userName != null && !userName.isEmpty()) {
            tvTitle.setText("Details");
        }else {
            tvTitle.setText("Details");
        }

        // The header shows the name in upper case, for example "ravi" becomes "RAVI", or a fixed
        // label when no name was passed.
        if (userName != null && !userName.isEmpty()) {
            tv_user_details.setText(userName.toUpperCase());
        }else {
            tv_user_details.setText("New User Details");
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String strUserType = SharedPrefManager.getInstance(this).getUser().getUser_type();

        // Runs after getInetents, because it reads paymenetMode and filePath.
        setAddressIDProof();


        ivImage.setVisibility(View.GONE);
        btnWalletApprove.setVisibility(View.VISIBLE);
        btnWalletDecline.setVisibility(View.VISIBLE);

        // A non-empty name hides the requested-to row, since the header already shows that name in
        // upper case.
        if (userName != null && !userName.equalsIgnoreCase("")) {
            linear_requested_to.setVisibility(View.GONE);
        }
        if (email != null && !email.equalsIgnoreCase("")) {
            linear_requested_by.setVisibility(View.VISIBLE);
        }

        // With the field's initial value of 0, this test passes and the payment-mode row is made
        // visible.
        if (wallet_balance != -1) {
            linear_payment_mode1.setVisibility(View.VISIBLE);
        }
        if (createAt != null && !createAt.equalsIgnoreCase("")) {
            linear_check_nmbr.setVisibility(View.VISIBLE);
        }
        if (amount != null && !amount.equalsIgnoreCase("")) {
            linear_amount.setVisibility(View.VISIBLE);
        }


        // The views are reused for other data than their names say: tvRequestedTo shows the name,
        // tvRequestedBy the amount, tvPaymentMode the mobile number, tvPaymentMode1 the payment
        // mode and tvChequeNumber the creation date.
        if (userName != null && !userName.isEmpty()) {
            tvRequestedTo.setText(userName);
        }else {
            tvRequestedTo.setText("");
        }

        // Prefixes the currency, so an extra of "500" is shown as "INR 500". A null or empty
        // amount leaves the view blank.
        if (amount != null && !amount.isEmpty()) {
            tvRequestedBy.setText("INR " + amount);
        }else {
            tvRequestedBy.setText("");
        }

        if (mobile != null && !mobile.isEmpty()) {
            tvPaymentMode.setText(mobile);
        }else {
            tvPaymentMode.setText("");
        }

        if (paymenetMode != null && !paymenetMode.isEmpty()) {
            tvPaymentMode1.setText(paymenetMode);
        }else {
            tvPaymentMode1.setText("");
        }

        // A missing creation date shows "NA" instead of a blank, unlike the fields above.
        if (createAt != null && !createAt.isEmpty()) {
            tvChequeNumber.setText(createAt);
        }else {
            tvChequeNumber.setText("NA");
        }


        // tvAmount shows the status text. For status "1" or "2" the reason row is hidden. For any
        // other value, tvAmount keeps its layout text and the reason row keeps its layout
        // visibility.
        if (status != null && status.equals("1")) {
            linear_bank_name.setVisibility(View.GONE);
            tvAmount.setText(getResources().getString(R.string.status_1));
        }else if (status != null && status.equals("2")) {
            linear_bank_name.setVisibility(View.GONE);
            tvAmount.setText(getResources().getString(R.string.status_2));
        }else if (status != null && status.equals("3")) {
             tvAmount.setText(getResources().getString(R.string.status_3));
            if (status != null && status.equals("3")){
                linear_bank_name.setVisibility(View.VISIBLE);
            }
            // For status "3" the reason row is made visible even when reason is empty, and
            // tvBankName then keeps its layout text.
            if (reason != null && !reason.isEmpty()) {
                tvBankName.setText(reason);
            }
        }

        // Tapping the proof opens it full size only when a path exists. When there is no path, the
        // view is hidden by setAddressIDProof anyway.
        iv_address_proof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filePath != null && !filePath.isEmpty()) {
                    showImageFullSize(filePath);
                }
            }
        });

        // Both buttons go to this activity's onClick, which picks the action from the view id.
        btnWalletApprove.setOnClickListener(this);
        btnWalletDecline.setOnClickListener(this);

    }

    /**
     * Decides whether the proof image is shown, based on the payment mode and the file path.
     */
    private void setAddressIDProof() {

        // The check is case-insensitive and safe on a null mode, because it is called on the
        // constant, so a mode of "PAID ONLINE" also hides the proof.
        if ("Paid online".equalsIgnoreCase(paymenetMode)){
            iv_address_proof.setVisibility(View.GONE);
        }else {
            if (filePath == null || filePath.isEmpty()){
                iv_address_proof.setVisibility(View.GONE);
            }else {
                // Glide shows R.drawable.load while the image at filePath loads, then puts the
                // result into iv_address_proof.
                iv_address_proof.setVisibility(View.VISIBLE);
                if (filePath != null && !filePath.equals("")) {
                    Glide.with(WalletRequestAllDetailActivity.this).load(filePath).placeholder(R.drawable.load).into(iv_address_proof);
                }
            }

        }


    }

    /**
     * Copies every extra into a field. When the intent is null, all fields keep their initial
     * empty-string values.
     */
    private void getInetents() {


        Intent intent = getIntent();
        if (intent != null) {
            // The "filepath" value is also written to the error log, tagged "filePath : ".
            filePath = intent.getStringExtra("filepath");
            Log.e("filePath : ", "filePath : " + filePath);


            userName = intent.getStringExtra("new_user_name");
            mobile = intent.getStringExtra("new_user_mobile");
            createAt = intent.getStringExtra("createdat");
            amount = intent.getStringExtra("balance");
            status = intent.getStringExtra("status");
            paymenetMode = intent.getStringExtra("payment_mode");
            reason = intent.getStringExtra("reason");
            requestId = intent.getStringExtra("request_id");


        }
    }

    /**
     * Shows an already decoded bitmap in an AlertDialog, inflating a fresh layout on each call so
     * dialogs never share a view.
     */
    public void showImageFullSize(Bitmap picture) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(WalletRequestAllDetailActivity.this);
        View layout = getLayoutInflater().inflate(R.layout.show_image_layout, null);
        dialogBuilder.setView(layout);
        ImageView full = layout.findViewById(R.id.image_full_size);

        full.setImageBitmap(picture );

        dialogBuilder.create().show();
    }

    /**
     * Does the same for a path or URL, with Glide loading the image into the dialog's ImageView
     * behind the same placeholder used on the main screen.
     */
    public void showImageFullSize(String  picture) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(WalletRequestAllDetailActivity.this);
        View layout = getLayoutInflater().inflate(R.layout.show_image_layout, null);
        dialogBuilder.setView(layout);
        ImageView full = layout.findViewById(R.id.image_full_size);

        Glide.with(this).load(picture).placeholder(R.drawable.load).into(full);

        dialogBuilder.create().show();
    }


    @Override
    public void onClick(View v) {

        // Both confirmation dialogs answer "No" by calling finish(), so declining to confirm
        // closes this screen instead of just dismissing the dialog.
        switch (v.getId()) {
            case R.id.btnWalletApprove:

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                approve();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                finish();
                                //No button clicked
                                break;
                        }
                    }
                };

                // The prompt includes the user's name when one was passed, for example "Are you
                // sure to approve ravi ?", and uses a generic wording otherwise.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                if (userName != null && !userName.isEmpty() && !userName.equals("")) {
                    builder.setMessage("Are you sure to approve " + userName + " ?").setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();
                } else {
                    builder.setMessage("Are you sure to approve ?").setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();
                }
                break;


            case R.id.btnWalletDecline:

                DialogInterface.OnClickListener dialogDeclineClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Passes the requestId field, which declineUser receives as a
                                // parameter under the same name.
                                declineUser(requestId);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:finish();
                                //No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder declineBuilder = new AlertDialog.Builder(context);
                if (userName != null && !userName.isEmpty() && !userName.equals("")) {
                    declineBuilder.setMessage("Are you sure to decline " + userName + " ?").setPositiveButton("Yes", dialogDeclineClickListener)
                            .setNegativeButton("No", dialogDeclineClickListener).show();
                } else {
                    declineBuilder.setMessage("Are you sure to decline ?").setPositiveButton("Yes", dialogDeclineClickListener)
                            .setNegativeButton("No", dialogDeclineClickListener).show();
                }
                break;
        }
    }

    /**
     * Sends the activate call for requestId with the stored token, then toasts and closes the
     * screen on any response.
     */
    private void approve() {

        // The token is read from the same "MY_APP" preferences and "TOKEN" key used in declineUser
        // and showPopUp.
        SharedPreferences sharedPref = getSharedPreferences("MY_APP", Context.MODE_PRIVATE);
        String token = sharedPref.getString("TOKEN", null);

        // Both the saved token from the "MY_APP" preferences and requestId must be non-empty. If
        // either is missing, no request is sent and only the generic error toast is shown.
        if (token != null && !token.isEmpty() && requestId != null && !requestId.isEmpty()) {

                // The progress indicator is hidden again as the first step of both onResponse and
                // onFailure, so it cannot stay on screen after the call ends.
                showProgress();
                retrofit2.Call<GetRegisterCallback> call = RetrofitClient
                        .getmInstance().getApi().activateUser(token, requestId);

                call.enqueue(new retrofit2.Callback<GetRegisterCallback>() {
                    @Override
                    public void onResponse(retrofit2.Call<GetRegisterCallback> call, retrofit2.Response<GetRegisterCallback> response) {
                        hideProgress();

                        // Only a successful HTTP response with a parsed body counts here. Anything
                        // else shows the generic error and still leaves the screen.
                        if (response != null && response.body() != null && response.isSuccessful()) {

                            String msg = response.body().getMessage();
                            // Both branches show the server's message when it is non-empty, so a
                            // refused approval and a granted one look the same to the user, apart
                            // from the text.
                            if (response.body().isStatus()) {

                                if (context != null && msg != null && !msg.isEmpty()) {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (context != null && msg != null && !msg.isEmpty()) {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            }

                            // Closes the screen through the overridden onBackPressed, which calls
                            // finish().
                            onBackPressed();

                        } else {
                            if (context != null) {
                                Toast.makeText(context, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                            }
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<GetRegisterCallback> call, Throwable t) {

                        // On a network or parse failure the screen stays open, so the user can
                        // press Approve again.
                        hideProgress();

                        if (context != null && t.getMessage() != null) {

                            Toast.makeText(context, "Failure !! " + t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        }else {
            Toast.makeText(this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Follows the same flow as approve but calls declineUser on the API. The requestId parameter
     * shadows the field of the same name.
     */
    private void declineUser(String requestId) {
        SharedPreferences sharedPref = getSharedPreferences("MY_APP", Context.MODE_PRIVATE);
        String token = sharedPref.getString("TOKEN", null);

        // Same precondition as approve(): a non-empty token and requestId, or a generic error toast
        // and no request.
        if (token != null && !token.isEmpty() && requestId != null && !requestId.isEmpty()) {

            showProgress();
            retrofit2.Call<GetRegisterCallback> call = RetrofitClient
                    .getmInstance().getApi().declineUser(token, requestId);

            call.enqueue(new retrofit2.Callback<GetRegisterCallback>() {
                @Override
                public void onResponse(retrofit2.Call<GetRegisterCallback> call, retrofit2.Response<GetRegisterCallback> response) {
                    hideProgress();

                    // As in approve, any response closes the screen, while only onFailure keeps it
                    // open.
                    if (response != null && response.body() != null && response.isSuccessful()) {

                        String msg = response.body().getMessage();
                        if (response.body().isStatus()) {

                            if (context != null && msg != null && !msg.isEmpty()) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (context != null && msg != null && !msg.isEmpty()) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                      onBackPressed();
                    } else {
                        if (context != null) {
                            Toast.makeText(context, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                        }
                        onBackPressed();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<GetRegisterCallback> call, Throwable t) {

                    hideProgress();

                    if (context != null && t.getMessage() != null) {

                        Toast.makeText(context, "Failure !! " + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            Toast.makeText(this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Every close in this class goes through here. finish() ends the activity without the default
     * back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * A decline dialog that sends the reason typed in etReason. It uses an ID from the
     * "NOTIFICATION" preferences rather than requestId and expects a raw ResponseBody.
     */
    public void showPopUp(View v) {
        // Setting the content view on the shared dialog on each call replaces the previous
        // content, so the buttons and the text field are looked up again below.
        myDialog.setContentView(R.layout.decline_popup);

        Button btnDecline, btnCancel;
        EditText etReason;

         btnDecline =  myDialog.findViewById(R.id.btnDecline);
         btnCancel =  myDialog.findViewById(R.id.btnCancel);
         etReason = myDialog.findViewById(R.id.etReason);

         btnDecline.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {

                 SharedPreferences sharedPreferences = getSharedPreferences("MY_APP", Context.MODE_PRIVATE);
                 String token = sharedPreferences.getString("TOKEN", null);
                 // The "ID" key defaults to null when no notification ID was saved, and that value
                 // is passed to walletDecline as it is.
                 SharedPreferences sharedPreferences1 = getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE);
                 String notification_id = sharedPreferences1.getString("ID", null);
                 // The reason is sent exactly as typed, including an empty string when the field
                 // is left blank.
                 String reason = etReason.getText().toString();

                 // There is no check on the token or the ID before the request, unlike approve and
                 // declineUser.
                 showProgress();
                 Call<ResponseBody> responseCall = RetrofitClient.getmInstance()
                         .getApi().walletDecline(token, notification_id, reason);

                 responseCall.enqueue(new retrofit2.Callback<ResponseBody>() {
                     @Override
                     public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                         hideProgress();
                         // A refused decline keeps the popup open, as a failure does.
                         if (!response.isSuccessful()) {
                             Toast.makeText(WalletRequestAllDetailActivity.this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                             return;
                         }
                         // Only an HTTP success dismisses the popup and closes the screen. The
                         // response body is not read.
                         Toast.makeText(WalletRequestAllDetailActivity.this, "Request Declined", Toast.LENGTH_SHORT).show();
                         myDialog.dismiss();
                         onBackPressed();
                     }

                     @Override
                     public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                         hideProgress();
                         Toast.makeText(WalletRequestAllDetailActivity.this, "Failure !!", Toast.LENGTH_SHORT).show();
                     }
                 });

             }
         });

         // Cancel only dismisses the popup and leaves the detail screen open.
         btnCancel.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 myDialog.dismiss();
             }
         });

        // A transparent window background lets the popup layout's own background and shape show,
        // instead of the default dialog frame.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }
}
