/*
 * Shows one remittance request that arrives as JSON and lets an admin approve or decline it.
 * onCreate parses the "sended_data" extra with Gson, fills the detail views, hides the cheque and
 * UTR rows when they have no value, and loads the attached image from a path relative to the API
 * base. Approve first opens a dialog that asks for the approver's name, and approveBy then posts
 * that name. Decline opens a second dialog for a reason, and showPopUp posts it itself. Both
 * requests close the screen on success. The two Dialog fields are created once and reused each
 * time their popup opens.
 */
package com.belremex.pargati.paypoint.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.google.gson.Gson;
import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.model.remmitanceRequestModel.RemmitanceRequestData;
import com.belremex.pargati.paypoint.storage.SharedPrefManager;
import com.belremex.pargati.paypoint.utils.Commn;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemmitanceNotificationDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivImage;
    private ImageView ivBack;
    /**
     * Raw JSON from the intent. It stays "" when the extra is absent.
     */
    private String sendedValue = "";
    /**
     * Stays null when no usable extra was passed. In that case every later branch that reads the
     * request is skipped.
     */
    private RemmitanceRequestData remmitanceRequestData = null;
    private ImageView ivAddUsers;
    /**
     * Reused for the decline-reason popup. showPopUp resets its content view on each open.
     */
    private Dialog myDialog;
    /**
     * Reused for the approver-name popup that must be filled before approveBy runs.
     */
    private Dialog approverNameDialog;
    private Button btnWalletApprove;
    private Button btnWalletDecline;
    private TextView tvStatus, tvMessage, tvTitle;
    private TextView tvRequestedBy,tvPaymentMode,tvChequeNumber
            ,tvBranchCode,tvUtrNumber,tvAmount,tvBankName,tvDepositDate,tvDate,tvBranchName,
            tvMobile,tvEmail;
    /**
     * Image path relative to the API base. It stays "" when the request has no image, which skips
     * the Glide load.
     */
    private String filepath = "";
    private LinearLayout llChecqueNumber,llUtrNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail_remmitance);
        // Each step is checked because the activity may start with no extra or an empty one.
        if (getIntent() != null) {
            if (getIntent().hasExtra("sended_data")) {
                sendedValue = getIntent().getStringExtra("sended_data");
                if (sendedValue != null && !sendedValue.isEmpty()) {
                    // Gson maps the JSON onto RemmitanceRequestData. Only a non-empty string
                    // reaches this line.
                    remmitanceRequestData = new Gson().fromJson(sendedValue, RemmitanceRequestData.class);
                }
            }
        }

        myDialog = new Dialog(this);
        approverNameDialog = new Dialog(this);
        btnWalletApprove = findViewById(R.id.btnWalletApprove);
        btnWalletDecline = findViewById(R.id.btnWalletDecline);
        tvStatus = findViewById(R.id.tvStatus);
        tvMessage = findViewById(R.id.tvMessage);
        // Only users whose stored user type equals "admin" get the approve and decline buttons.
        // Everyone else sees a read-only detail screen.
        if (SharedPrefManager.getInstance(this).getUser().getUser_type().equals("admin")) {
            btnWalletApprove.setVisibility(View.VISIBLE);
            btnWalletDecline.setVisibility(View.VISIBLE);
        } else {
            btnWalletApprove.setVisibility(View.GONE);
            btnWalletDecline.setVisibility(View.GONE);
        }
        ivImage = findViewById(R.id.ivImage);
        ivBack = findViewById(R.id.ivBack);
        tvMobile = findViewById(R.id.tvMobile);
        tvBranchName = findViewById(R.id.tv_branch_name);
        tvBranchCode = findViewById(R.id.tv_branch_code);
        tvEmail = findViewById(R.id.tv_email);
        llChecqueNumber = findViewById(R.id.linear_check_nmbr);
        llUtrNumber = findViewById(R.id.linear_utr_nmbr);
        ivAddUsers = findViewById(R.id.ivAddUsers);
        tvTitle = findViewById(R.id.tvTitle);
        ivAddUsers.setVisibility(View.GONE);
        tvTitle.setText("Remmitance Detail");
        tvRequestedBy=findViewById(R.id.tvRequestedBy);
        tvPaymentMode=findViewById(R.id.tvPaymentMode);
        tvChequeNumber=findViewById(R.id.tvChequeNumber);
        tvUtrNumber=findViewById(R.id.tvUtrNumber);
        tvAmount=findViewById(R.id.tvAmount);
        tvBankName=findViewById(R.id.tvBankName);
        tvDepositDate=findViewById(R.id.tvDepositDate);
        tvDate=findViewById(R.id.tvDate);

        // When no request data was parsed, all fields keep their layout text.
        if (remmitanceRequestData != null) {
            if (remmitanceRequestData.getUserId()!= null){
                tvRequestedBy.setText(""+remmitanceRequestData.getUserId().getName());
            }
            // The "" prefix turns values that may not be strings into text. This makes setText
            // take the CharSequence overload rather than the int resource-id one.
            tvPaymentMode.setText(""+remmitanceRequestData.getPaymentMode());
            tvChequeNumber.setText(""+remmitanceRequestData.getChequeNo());
            tvUtrNumber.setText(""+remmitanceRequestData.getUtrNumber());
            tvAmount.setText(""+remmitanceRequestData.getAmount());
            tvBankName.setText(""+remmitanceRequestData.getBankName());
            if (remmitanceRequestData.getBranch_name()!=null){
                tvBranchName.setText(""+remmitanceRequestData.getBranch_name());
            }
            if (remmitanceRequestData.getStatus() != null) {
                // Status is shown upper-cased, so "pending" displays as "PENDING".
                tvStatus.setText("" + remmitanceRequestData.getStatus().toUpperCase());
            }
            if (remmitanceRequestData.getMessage() != null) {
                tvMessage.setText("" + remmitanceRequestData.getMessage());
            }
            if (remmitanceRequestData.getBranch_code()!=null){
                tvBranchCode.setText(""+remmitanceRequestData.getBranch_code());
            }
            if (remmitanceRequestData.getUserId() != null) {
                tvMobile.setText(""+remmitanceRequestData.getUserId().getMobile());
                tvEmail.setText(""+remmitanceRequestData.getUserId().getEmail());
            }
            // Deposit date and creation time go through two different Commn converters, so their
            // formats can differ.
            tvDepositDate.setText(""+ Commn.convertDepositDateTime(remmitanceRequestData.getDepositDate()));
            tvDate.setText(""+Commn.convertDateTime(remmitanceRequestData.getCreatedAt()));
            // The cheque row shows only for a non-empty cheque number. The UTR row below follows
            // the same rule independently, so a request can show either row, both, or neither.
            if (remmitanceRequestData.getChequeNo() != null && !remmitanceRequestData.getChequeNo().isEmpty()){
                llChecqueNumber.setVisibility(View.VISIBLE);
            }else {
                llChecqueNumber.setVisibility(View.GONE);
            }

            if (remmitanceRequestData.getUtrNumber() != null && !remmitanceRequestData.getUtrNumber().isEmpty()){
                llUtrNumber.setVisibility(View.VISIBLE);
            }else {
                llUtrNumber.setVisibility(View.GONE);
            }
            if (remmitanceRequestData.getImage()!=null){
                filepath = remmitanceRequestData.getImage();
            }
        }
        ivBack.setOnClickListener(v -> onBackPressed());
        // The stored path is appended to a fixed API base URL. The placeholder is shown until
        // Glide finishes loading.
        if (filepath!= null && !filepath.isEmpty()) {
            Glide.with(RemmitanceNotificationDetailActivity.this)
                    .load("https://www.remitportal.example/api/" + filepath)
                    .placeholder(R.drawable.load).into(ivImage);
        }

        // Tapping the thumbnail opens the same URL in a larger dialog.
        ivImage.setOnClickListener(v -> {
            if (filepath != null) {
                showImageFullSize("https://www.remitportal.example/api/" + filepath);
            }
        });

        // The activity itself handles both buttons, and onClick tells them apart by view id.
        btnWalletApprove.setOnClickListener(this);
        btnWalletDecline.setOnClickListener(this);

    }

    /**
     * Builds a new AlertDialog on every call, inflating show_image_layout. Glide loads
     * asynchronously, so the placeholder appears first and the image replaces it once loaded.
     */
    public void showImageFullSize(String imageUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.show_image_layout, null);
        builder.setView(view);

        ImageView ivFullSize = view.findViewById(R.id.image_full_size);
        // Load and display the image using Glide
        Glide.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.load)
                .into(ivFullSize);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Approve always goes through the name popup first. Decline needs a request id, and
        // without one the click does nothing.
        switch (view.getId()){
            case R.id.btnWalletApprove:
                showNamePopUp();
                break;
            case R.id.btnWalletDecline:
                if (remmitanceRequestData != null && remmitanceRequestData.getId() != null) {
                    showPopUp(view, remmitanceRequestData.getId());
                }
                break;
        }
    }

    /**
     * Reads the auth token saved under "TOKEN" in the "MY_APP" preferences; it is null if nothing
     * was saved. It then sends the approver name and request id asynchronously. The progress
     * indicator is hidden in both callbacks.
     */
    private void approveBy(String approverName,String requestID){
        SharedPreferences sharedPreferences = getSharedPreferences("MY_APP", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("TOKEN", null);
        SharedPreferences sharedPreferences1 = getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE);
        showProgress();
        Call<ResponseBody> call = RetrofitClient.getmInstance().getApi().remmitanceApprove(token,requestID,approverName);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideProgress();
                // Success needs a 2xx status and a non-null body. The screen then simply closes
                // without a toast.
                if (response != null  && response.body()!=null && response.isSuccessful()){
                    onBackPressed();
                }else {
                    // On a non-success response, the HTTP reason phrase is toasted only when the
                    // server supplied one.
                    if (response != null && response.message()!=null &&
                            !response.message().isEmpty()){
                        Toast.makeText(RemmitanceNotificationDetailActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                // Network or conversion errors toast the throwable's message when it has one, and
                // the stack trace is printed either way.
                if (t.getMessage() != null) {
                    Toast.makeText(RemmitanceNotificationDetailActivity.this, "Failure !! "+t.getMessage(), Toast.LENGTH_SHORT).show();
                }
                t.printStackTrace();
            }
        });
    }


    /**
     * Back, the toolbar arrow and both successful requests all end here and finish the activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Setting the content view on every open creates fresh views, so the listeners below bind to
     * the current inputs. The layout reuses the ids btnDecline and etReason for the confirm button
     * and the name field.
     */
    private void showNamePopUp() {
        approverNameDialog.setContentView(R.layout.admin_name_popup);
        Button btnDecline = approverNameDialog.findViewById(R.id.btnDecline);
        Button btnCancel = approverNameDialog.findViewById(R.id.btnCancel);
        EditText etReason = approverNameDialog.findViewById(R.id.etReason);

        btnDecline.setOnClickListener(view1 -> {
            // A blank or whitespace-only name keeps the dialog open with a prompt. Otherwise the
            // dialog closes before the request is sent, and the name is sent trimmed.
            if (etReason.getText().toString().trim().isEmpty()) {
                Toast.makeText(RemmitanceNotificationDetailActivity.this, "Please enter your name.", Toast.LENGTH_SHORT).show();
            } else {
                approverNameDialog.dismiss();
                if (remmitanceRequestData != null && remmitanceRequestData.getId() != null) {
                    approveBy(etReason.getText().toString().trim(), remmitanceRequestData.getId());
                }
            }
        });

        btnCancel.setOnClickListener(view1 -> approverNameDialog.dismiss());

        // A transparent window background lets the popup layout's own background be the only one
        // drawn.
        if (approverNameDialog.getWindow() != null) {
            approverNameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        approverNameDialog.show();
    }

    /**
     * Shows the reason dialog and performs the decline request itself, using the id passed in from
     * onClick.
     */
    public void showPopUp(View view,String id) {
        myDialog.setContentView(R.layout.decline_popup);

        Button btnDecline = myDialog.findViewById(R.id.btnDecline);
        Button btnCancel = myDialog.findViewById(R.id.btnCancel);
        EditText etReason = myDialog.findViewById(R.id.etReason);


        btnDecline.setOnClickListener(v -> {
                SharedPreferences sharedPreferences = getSharedPreferences("MY_APP", Context.MODE_PRIVATE);
                String token = sharedPreferences.getString("TOKEN", null);
                SharedPreferences sharedPreferences1 = getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE);
                // The reason is trimmed, so a reason made only of spaces counts as empty and is
                // refused with a toast.
                String reason = etReason.getText().toString().trim();

                if (reason != null && reason.isEmpty() && reason.equals("")){
                    Toast.makeText(RemmitanceNotificationDetailActivity.this, "Please add the reason !!", Toast.LENGTH_SHORT).show();
                }else {
                    // The dialog stays open while the request runs. It is dismissed only after a
                    // successful response.
                    showProgress();
                    Call<ResponseBody> call = RetrofitClient.getmInstance().getApi().remmitanceDecline(token,id,reason);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            hideProgress();
                            // Success here depends only on the status code, and the body is not
                            // read. A non-2xx response toasts its reason phrase and leaves the
                            // dialog open for another attempt.
                            if (!response.isSuccessful()) {
                                Toast.makeText(RemmitanceNotificationDetailActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(RemmitanceNotificationDetailActivity.this, "Request Declined", Toast.LENGTH_SHORT).show();
                            myDialog.dismiss();
                            onBackPressed();
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // On failure the dialog also stays open. A toast appears only when the
                            // throwable has a message.
                            hideProgress();
                            if (t.getMessage() != null) {
                                Toast.makeText(RemmitanceNotificationDetailActivity.this, "Failure !!" + t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

        });

        btnCancel.setOnClickListener(v -> {
            myDialog.dismiss();
        });

        if (myDialog.getWindow() != null) {
            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        myDialog.show();
    }
}
