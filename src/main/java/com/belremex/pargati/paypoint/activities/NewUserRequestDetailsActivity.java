/*
 * Shows the details of a pending new-user request passed in through Intent extras and, for an
 * admin, lets that request be approved or declined on the server. onCreate binds the views and
 * reads the extras through getInetents, which also loads the proof images with Glide. It then
 * shows or hides rows and buttons based on the logged-in user's type from SharedPrefManager. The
 * approve and decline buttons go through onClick to a Yes/No confirmation; Yes calls approve or
 * declineUser, which read the stored token and send an asynchronous Retrofit call. A separate
 * showPopUp path sends a wallet decline with a typed reason.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.model.callback.GetRegisterCallback;
import com.belremex.pargati.paypoint.storage.SharedPrefManager;
import com.belremex.pargati.paypoint.utils.Commn;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewUserRequestDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Points at the activity itself and is used by the dialog builders and by the toasts raised
     * inside network callbacks.
     */
    private Context context = this;
    private TextView tvRequestedTo, tvRequestedBy, tvPaymentMode, tvAmount, tvBankName, tvChequeNumber, tvDepositDate, tvFileName, tv_user_details, tv_address, tv;
    private Button btnWalletApprove, btnWalletDecline;
    TextView tvTitle;
    ImageView ivBack, ivAddUsers;
    private ImageView ivImage;
    LinearLayout linear_requested_to, linear_requested_by, linear_payment_mode, linear_check_nmbr, linear_amount, linear_bank_name, linear_deposit_date, ll_address;
    ImageView iv_address_proof, iv_id_proof;
    Dialog myDialog;

    Bitmap bitmapAddressProof, bitmapIdProof;

    /**
     * These empty defaults last only until getInetents runs, because getStringExtra returns null
     * for any missing extra; that is why the later checks test for both null and empty.
     */
    String addressProof = "", idProof = "", userName = "", userId = "", email = "", createAt = "", address = "";
    /**
     * Read from the extras with a default of 0; the admin branch hides the mobile row only when
     * this value is exactly -1.
     */
    float wallet_balance = 0;
    String mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_detail_detail);
        // Created once here and reused by showPopUp, which replaces its content view on every
        // call.
        myDialog = new Dialog(this);

        linear_requested_to = findViewById(R.id.linear_requested_to);
        linear_requested_by = findViewById(R.id.linear_requested_by);
        ll_address = findViewById(R.id.ll_address);
        linear_payment_mode = findViewById(R.id.linear_payment_mode);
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
        tv_address = findViewById(R.id.tv_address);
        tv = findViewById(R.id.tv);
        ivAddUsers.setVisibility(View.GONE);
        // Must run after the findViewById calls, because it toggles ll_address and loads images
        // into the proof views. It must also run before the setText calls below, which read email
        // and mobile.
        getInetents();
        // The requested-by row shows the email and the payment-mode row shows the mobile number,
        // so these view names do not match what they display.
        tvRequestedBy.setText(email);
        tvPaymentMode.setText(mobile);
        if (userName != null && !userName.isEmpty()) {
            tvTitle.setText("New User Details");
        } else
            tvTitle.setText("New User Details");

        // Shows the name upper-cased in the header card, for example "new user" becomes "NEW
        // USER", and falls back to fixed text when there is no name.
        if (userName != null && !userName.isEmpty())
            tv_user_details.setText(userName.toUpperCase());
        else
            tv_user_details.setText("New User Details");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // The stored user must have a non-null type, because equals is called on it directly; any
        // type other than the three checked below keeps the layout's default visibility.
        String user_type = SharedPrefManager.getInstance(this).getUser().getUser_type();
        // A "user" or "dealer" gets the same read-only view, with the approve and decline buttons
        // removed.
        if (user_type.equals("user")) {
            tv.setVisibility(View.GONE);
            tvRequestedTo.setVisibility(View.GONE);
            btnWalletApprove.setVisibility(View.GONE);
            btnWalletDecline.setVisibility(View.GONE);

        }
        if (user_type.equals("dealer")) {
            tv.setVisibility(View.GONE);
            tvRequestedTo.setVisibility(View.GONE);
            btnWalletApprove.setVisibility(View.GONE);
            btnWalletDecline.setVisibility(View.GONE);
        }
        // An admin gets both action buttons, and each detail row is turned on only when its value
        // exists. The requested-to row is instead hidden when a name is present.
        if (user_type.equals("admin")) {
            ivImage.setVisibility(View.GONE);
            btnWalletApprove.setVisibility(View.VISIBLE);
            btnWalletDecline.setVisibility(View.VISIBLE);


            if (userName != null && !userName.equalsIgnoreCase(""))
                linear_requested_to.setVisibility(View.GONE);
            if (email != null && !email.equalsIgnoreCase(""))
                linear_requested_by.setVisibility(View.VISIBLE);
            // Because getInetents defaults the balance to 0, this row shows unless the sender
            // explicitly passed -1.
            if (wallet_balance != -1)
                linear_payment_mode.setVisibility(View.VISIBLE);

            if (createAt != null && !createAt.equalsIgnoreCase(""))
                linear_check_nmbr.setVisibility(View.VISIBLE);


            if (userName != null && !userName.isEmpty())
                tvRequestedTo.setText(userName);
            else
                tvRequestedTo.setText("");

            if (email != null && !email.isEmpty())
                tvRequestedBy.setText(email);
            else
                tvRequestedBy.setText("");

            if (mobile != null && !mobile.isEmpty())
                tvPaymentMode.setText(mobile);
            else
                tvPaymentMode.setText("");

            // The creation date goes into the cheque-number row. If convertDateTime returns null
            // or empty, for example for a missing date, "NA" is shown instead.
            if (Commn.convertDateTime(createAt) == null || Commn.convertDateTime(createAt).isEmpty())
                tvChequeNumber.setText("NA");
            else
                tvChequeNumber.setText(Commn.convertDateTime(createAt));
        }

        // Tapping a proof thumbnail opens the same URL full size, and nothing happens when no URL
        // was passed.
        iv_address_proof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addressProof != null && !addressProof.isEmpty())
                    showImageFullSize(addressProof);
            }
        });

        iv_id_proof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (idProof != null && !idProof.isEmpty())
                    showImageFullSize(idProof);
            }
        });

        btnWalletApprove.setOnClickListener(this);
        btnWalletDecline.setOnClickListener(this);
    }

    /**
     * Loads each proof URL into its thumbnail, showing R.drawable.load while the image arrives. A
     * missing URL leaves whatever image the layout set.
     */
    private void setAddressIDProof() {
        if (addressProof != null && !addressProof.isEmpty()) {
            Glide.with(this).load(addressProof)
                    .placeholder(R.drawable.load).into(iv_address_proof);
        }

        if (idProof != null && !idProof.isEmpty()) {
            Glide.with(this).load(idProof)
                    .placeholder(R.drawable.load).into(iv_id_proof);
        }
    }

    /**
     * Copies every extra into the fields. If the intent is null, the fields keep their empty
     * defaults and neither the address row nor the images are touched.
     */
    private void getInetents() {
        Intent intent = getIntent();
        if (intent != null) {
            addressProof = intent.getStringExtra("address_proof");
            idProof = intent.getStringExtra("ID_proof");
            userName = intent.getStringExtra("new_user_name");
            userId = intent.getStringExtra("new_user_id");
            email = intent.getStringExtra("new_user_email");
            mobile = intent.getStringExtra("new_user_mobile");
            createAt = intent.getStringExtra("new_user_request_date");
            // getFloatExtra returns the default of 0 when the extra is absent.
            wallet_balance = intent.getFloatExtra("new_user_wallet_balance", 0);
            address = intent.getStringExtra("address");

            // The address row is shown only for a non-empty address and is removed otherwise.
            if (address == null || address.isEmpty()) {
                ll_address.setVisibility(View.GONE);
            } else {
                ll_address.setVisibility(View.VISIBLE);
                tv_address.setText(address);
            }

            setAddressIDProof();
        }
    }

    /**
     * Builds a new dialog on each call that shows the image at url inside show_image_layout, with
     * the same loading placeholder as the thumbnails.
     */
    public void showImageFullSize(String url) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.show_image_layout, null);
        alertDialog.setView(view);

        final ImageView imageView = view.findViewById(R.id.image_full_size);
        Glide.with(this).load(url).placeholder(R.drawable.load).into(imageView);

        alertDialog.create().show();
    }

    /**
     * Same dialog as the URL overload, but it shows a bitmap that is already decoded instead of
     * loading one.
     */
    public void showImageFullSize(Bitmap bitmap) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.show_image_layout, null);
        alertDialog.setView(dialogView);

        final ImageView imageView = dialogView.findViewById(R.id.image_full_size);
        imageView.setImageBitmap(bitmap);

        alertDialog.create().show();
    }

    @Override
    public void onClick(View view) {
        // Only the approve and decline buttons are registered with this listener, so these are the
        // only two ids handled.
        switch (view.getId()) {
            case R.id.btnWalletApprove:
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes arrives as BUTTON_POSITIVE and starts the server call. No arrives as
                        // BUTTON_NEGATIVE and closes the whole screen, not just the dialog.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                approve();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                finish();
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                // Puts the name into the question when one exists, so a name X gives "Are you sure
                // to approve X ?".
                if (userName != null && !userName.isEmpty() && !userName.equals(""))
                    builder.setMessage("Are you sure to approve " + userName + " ?").setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();
                else
                    builder.setMessage("Are you sure to approve ?").setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();
                break;

            case R.id.btnWalletDecline:
                DialogInterface.OnClickListener dialogDeclineClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                declineUser(userId);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                finish();
                                break;
                        }
                    }
                };

                AlertDialog.Builder declineBuilder = new AlertDialog.Builder(context);

                if (userName != null && !userName.isEmpty() && !userName.equals(""))
                    declineBuilder.setMessage("Are you sure to decline " + userName + " ?").setPositiveButton("Yes", dialogDeclineClickListener)
                            .setNegativeButton("No", dialogDeclineClickListener).show();
                else
                    declineBuilder.setMessage("Are you sure to decline ?").setPositiveButton("Yes", dialogDeclineClickListener)
                            .setNegativeButton("No", dialogDeclineClickListener).show();

                break;
        }

    }

    /**
     * Sends the activation request for userId, using the token stored under "TOKEN" in the
     * "MY_APP" preferences.
     */
    private void approve() {
        SharedPreferences sharedPreferences = getSharedPreferences("MY_APP", Context.MODE_PRIVATE);
        final String token = sharedPreferences.getString("TOKEN", null);

        // If the token or user id is missing, it shows a toast and closes the screen without
        // sending any request.
        if (token == null || token.isEmpty() || userId == null || userId.isEmpty()) {
            Toast.makeText(NewUserRequestDetailsActivity.this, "User Id or token is missing!", Toast.LENGTH_SHORT).show();
            onBackPressed();
            return;
        }

        // The progress indicator goes up before the call and is hidden first in both callbacks, so
        // it comes down whatever the outcome.
        showProgress();
        RetrofitClient.getmInstance().getApi().activateUser(token, userId).enqueue(new Callback<GetRegisterCallback>() {
            @Override
            public void onResponse(Call<GetRegisterCallback> call, Response<GetRegisterCallback> response) {
                hideProgress();
                // Success needs both a 2xx status and a parsed body. With either server status the
                // message is shown, the body goes to Commn.getObjectResponse, and the screen
                // closes.
                if (response != null && response.body() != null && response.isSuccessful()) {
                    String msg = response.body().getMessage();
                    if (response.body().isStatus()) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    } else if (context != null && msg != null && !msg.isEmpty())
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    Commn.getObjectResponse(response.body());
                    onBackPressed();
                } else {
                    // A non-2xx reply or an empty body gets the generic something_wrong text and
                    // also closes the screen.
                    if (context != null)
                        Toast.makeText(context, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    onBackPressed();

                }
            }

            @Override
            public void onFailure(Call<GetRegisterCallback> call, Throwable t) {
                hideProgress();
                // The failure toast includes the exception message when there is one, so in every
                // outcome of approve the screen ends up closed.
                if (context != null && t.getMessage() != null)
                    Toast.makeText(context, "Failure !! " + t.getMessage(), Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                onBackPressed();
            }
        });
    }

    /**
     * Uses the same token guard as approve but takes the id as a parameter and calls the decline
     * endpoint.
     */
    private void declineUser(String userId) {
        SharedPreferences sharedPreferences = getSharedPreferences("MY_APP", Context.MODE_PRIVATE);
        final String token = sharedPreferences.getString("TOKEN", null);

        if (token == null || token.isEmpty() || userId == null || userId.isEmpty()) {
            Toast.makeText(NewUserRequestDetailsActivity.this, "User Id or token is missing!", Toast.LENGTH_SHORT).show();
            onBackPressed();
            return;
        }

        showProgress();
        RetrofitClient.getmInstance().getApi().declineUser(token, userId).enqueue(new Callback<GetRegisterCallback>() {
            @Override
            public void onResponse(Call<GetRegisterCallback> call, Response<GetRegisterCallback> response) {
                hideProgress();
                if (response != null && response.body() != null && response.isSuccessful()) {
                    String msg = response.body().getMessage();
                    // Whatever the server status, a non-empty message is shown as a toast and the
                    // screen then closes.
                    if (response.body().isStatus() && context != null && msg != null && !msg.isEmpty()) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    } else if (context != null && msg != null && !msg.isEmpty())
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    onBackPressed();
                } else {
                    if (context != null)
                        Toast.makeText(context, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }

            // Unlike approve, a transport failure here keeps the screen open and shows only
            // "Failure !!" without the exception text.
            @Override
            public void onFailure(Call<GetRegisterCallback> call, Throwable t) {
                hideProgress();
                if (context != null)
                    Toast.makeText(context, "Failure !!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
    //////DECLINE POPUP///////

    public void showPopUp(View v) {
        // Puts decline_popup into the shared dialog, wires its two buttons and shows it; each call
        // inflates the layout and sets the listeners again.
        myDialog.setContentView(R.layout.decline_popup);

        Button btnDecline = myDialog.findViewById(R.id.btnDecline);
        Button btnCancel = myDialog.findViewById(R.id.btnCancel);

        EditText etReason = myDialog.findViewById(R.id.etReason);

        btnDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the token from "MY_APP" and the wallet id from "ID" in the "NOTIFICATION"
                // preferences. Either one may be null and is sent as it is, as is an empty reason.
                SharedPreferences sharedPreferences = getSharedPreferences("MY_APP", Context.MODE_PRIVATE);
                String token = sharedPreferences.getString("TOKEN", null);

                SharedPreferences sharedPreferences1 = getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE);
                String walletId = sharedPreferences1.getString("ID", null);

                String reason = etReason.getText().toString();

                // The reply is read as a raw ResponseBody, so only the HTTP status decides the
                // outcome and the body is never parsed.
                RetrofitClient.getmInstance().getApi().walletDecline(token, walletId, reason)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // A refused decline keeps the popup open, as a failure does.
                                if (!response.isSuccessful()) {
                                    Toast.makeText(NewUserRequestDetailsActivity.this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Toast.makeText(NewUserRequestDetailsActivity.this, "Request Declined", Toast.LENGTH_SHORT).show();
                                // On success the popup is dismissed before the activity finishes.
                                myDialog.dismiss();
                                onBackPressed();
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // The popup stays open after a transport failure, so the decline
                                // can be tried again.
                                Toast.makeText(NewUserRequestDetailsActivity.this, "Failure !!", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });


        // Makes the dialog window's own background transparent, so only the drawing in
        // decline_popup is visible.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();

    }
}
