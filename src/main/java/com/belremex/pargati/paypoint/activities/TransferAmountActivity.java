/*
 * Lets the user pick a sender and a receiver through a search dialog, then moves a typed amount
 * from one wallet to the other through the API. Tapping the from or to field records in str_type
 * which side is being chosen and opens the shared dialog. Typing there queries the server, and the
 * adapter reports the tapped row back through onSetData, which fills that side and closes the
 * dialog. The transfer button runs isValid, which parses the amount and checks both selections,
 * and only then does transferAmount send the request built from the two selected ids. A successful
 * reply clears every field and both selections.
 */
package com.belremex.pargati.paypoint.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.adapters.UsersFilterAdpter;
import com.belremex.pargati.paypoint.api.Api;
import com.belremex.pargati.paypoint.api.Keyword;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.model.searchall.SearchAllData;
import com.belremex.pargati.paypoint.model.searchall.SearchAllModel;
import com.belremex.pargati.paypoint.utils.Commn;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferAmountActivity extends BaseActivity implements View.OnClickListener, UsersFilterAdpter.AdapterCallBack{
    private static final String TAG = TransferAmountActivity.class.getSimpleName();
    private Context context = this;
    private RelativeLayout rlAddUser;
    private Button btn_transfer;
    private TextView tvTitle;
    private ImageView ivBack;

    private UsersFilterAdpter userListadapter;
    /**
     * One dialog is built in onCreate and reused for both the sender and the receiver search;
     * openSearchDialog resets its contents each time it opens.
     */
    private Dialog dialog;
    private  EditText et_from,et_to,et_amount,et_description;
    private TextView tv_to,tv_from;
    private ArrayList<SearchAllData> userList = new ArrayList<>();
    /**
     * Chosen sender and receiver. They are set only in onSetData and cleared after a successful
     * transfer, and isValid refuses the transfer while either is null.
     */
    private SearchAllData mSearchFromData = null;
    private SearchAllData mSearchToData = null;
    /**
     * Which side the next row picked in the dialog fills, "from" or "to". Every path that opens
     * the dialog sets it first.
     */
    private String str_type = "from";
    private Api api;
    private ProgressDialog progress;
    /**
     * Read from the MY_APP preferences in onCreate; it stays null when no TOKEN is stored and is
     * passed to each request as it is.
     */
    private String retrivedToken = "";
    /**
     * Set by isValid from the amount field and read by getTransferApi, so it holds the value from
     * the last validation run.
     */
    private Double transfer_amount = 0.0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_amount);
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialouge_wallet_search);
        dialog.setCancelable(true);
        // Clears the window's default background so only the dialog layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        SharedPreferences sharedPreferences = getSharedPreferences("MY_APP", Context.MODE_PRIVATE);
        retrivedToken = sharedPreferences.getString("TOKEN", null);
        api = RetrofitClient.getmInstance().getApi();
        et_to = findViewById(R.id.et_to);
        et_from = findViewById(R.id.et_from);
        et_amount = findViewById(R.id.et_amount);
        et_description = findViewById(R.id.et_description);
        btn_transfer = findViewById(R.id.btn_transfer);
        tv_to = findViewById(R.id.tv_to);
        tv_from = findViewById(R.id.tv_from);
        et_to.setOnClickListener(this);
        et_from.setOnClickListener(this);
        btn_transfer.setOnClickListener(this);
        rlAddUser = findViewById(R.id.rlAddUser);
        rlAddUser.setVisibility(View.GONE);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("Balance Transfer");
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Runs a server search for the typed text and fills the dialog's list with the matches. The
     * list and the no-record text are passed in because they belong to the dialog, not to the
     * activity layout. A response without a body leaves the dialog unchanged, and an empty match
     * list hides the list and shows the no-record text.
     */
    public void loadSearchData(String matches,
                               final RecyclerView recyclerView,
                               final TextView tv_no_record) {
        Log.d(TAG, " User loadSearchData: " + matches);
        Keyword keyword = new Keyword();
        keyword.setKeyword(matches);
        getAllSearch(retrivedToken, keyword).enqueue(new Callback<SearchAllModel>() {
            @Override
            public void onResponse(Call<SearchAllModel> call, Response<SearchAllModel> response) {
                if (response.body() != null) {
                    Commn.getObjectResponse(response.body());
                    // Replaces userList with the server's result and builds a new adapter for it,
                    // so each search shows only its own matches.
                    userList = response.body().getData();
                    if (context != null) {
                        if (!userList.isEmpty()) {
                            userListadapter = new UsersFilterAdpter(context, userList);
                            recyclerView.setAdapter(userListadapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            tv_no_record.setVisibility(View.GONE);
                        }else {
                            recyclerView.setVisibility(View.GONE);
                            tv_no_record.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // A failed search is only logged; the dialog keeps whatever it showed before.
            @Override
            public void onFailure(Call<SearchAllModel> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private Call<SearchAllModel> getAllSearch(String token, Keyword keyword) {
        return api.getAllSearch(token, keyword);
    }
    /**
     * Sends the receiver id first, then the sender id, the amount as text and the trimmed
     * description; an input of 150 is sent as "150.0". Both selections must be non-null, which
     * isValid ensures before transferAmount calls this.
     */
    private Call<JsonObject> getTransferApi(String token) {
        return api.getTransferApi(token,mSearchToData.getId(),mSearchFromData.getId(),String.valueOf(transfer_amount),et_description.getText().toString().trim());
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Counts the device as online whenever an active network exists, whether or not the server can
     * be reached.
     */
    private boolean isNetworkConnected() {
        return context != null && ((ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    /**
     * Starts from the unknown-error text and replaces it. A missing network wins over a timeout,
     * so a timeout while offline reports no internet.
     */
    private String fetchErrorMessage(Throwable throwable) {
        String errorMsg = getResources().getString(R.string.error_msg_unknown);

        if (!isNetworkConnected()) {
            errorMsg = getResources().getString(R.string.error_msg_no_internet);
        } else if (throwable instanceof TimeoutException) {
            errorMsg = getResources().getString(R.string.error_msg_timeout);
        }

        return errorMsg;
    }

    @Override
    public void onClick(View view) {
        // Each field tap sets str_type before opening the dialog, so onSetData knows which side to
        // fill. The transfer starts only when validation passes and a network is present; with no
        // network the tap does nothing visible.
        switch (view.getId()) {
            case R.id.et_from:
                str_type = "from";
                openSearchDialog();
                break;
            case R.id.et_to:
                str_type = "to";
                openSearchDialog();
                break;
            case R.id.btn_transfer:
                if (isValid() && isNetworkConnected()) {
                    transferAmount();
                }
                break;
        }

    }
    /**
     * Checks run in order, and the first failure shows its message and returns false. Empty sender
     * or receiver text reopens the dialog for that side, while an empty amount or description
     * focuses that field. Only after those pass is the amount parsed into transfer_amount. The
     * selections, the minimum, the sender's balance and the two emails are then checked.
     */
    private boolean isValid() {
        if (et_from.getText().toString().trim().isEmpty()) {
            str_type = "from";
            openSearchDialog();
            showMessage("Please enter sender name.");
            return false;
        }else if (et_to.getText().toString().trim().isEmpty()) {
            str_type = "to";
            openSearchDialog();
            showMessage("Please enter reciever name.");
            return false;
        } else if(et_amount.getText().toString().trim().isEmpty()){
            et_amount.requestFocus();
            showMessage("Please enter amount you want to send.");
            return false;
        }else if(et_description.getText().toString().trim().isEmpty()){
            et_description.requestFocus();
            showMessage("Please enter description.");
            return false;
        }
         // Parsing happens only after the amount field is known to be non-empty; text that is
         // no number, such as a lone ".", is refused here.
         try {
             transfer_amount  =  Double.parseDouble(et_amount.getText().toString().trim());
         } catch (NumberFormatException e) {
             et_amount.requestFocus();
             showMessage("Please enter a valid amount.");
             return false;
         }
        // The text fields can be non-empty while a selection is null, so the selected objects are
        // checked separately.
        if (mSearchToData == null) {
            str_type = "to";
            openSearchDialog();
            showMessage("Please select reciever name.");

            return false;
        }else if(mSearchFromData == null){
            showMessage("Please select sender name.");
            return false;
        }else if(transfer_amount < 1){
            showMessage(" 0 can't be accepted.");
            return false;
        }else if(transfer_amount > mSearchFromData.getWalletBalance()){
            showMessage("You can't select greater amount from wallet balance.");
            return false;
        }else if(mSearchFromData.getEmail().equals(mSearchToData.getEmail())){
            showMessage("You have selected same user. Please select different user for transfer amount.");
            return false;
        }
        return true;
    }

    /**
     * Shows the progress dialog and sends the transfer; both the reply and a failure hide the
     * progress dialog again.
     */
    private void transferAmount(){
        showProgress();
        getTransferApi(retrivedToken).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                hideProgress();
                if (response.body() != null) {
                    JsonObject object = response.body();
                    try {
                        // Gson prints a JSON boolean true as true, but a string "true" prints with
                        // its quotes, so only a boolean status counts as success.
                        if (object.get("status").toString().equals("true")) {
                             showMessage(object.get("message").getAsString());
                             // Clears all four fields, both detail texts and both selections, so a
                             // repeated tap cannot send the same transfer without new picks.
                             if (et_amount != null){
                                 et_amount.setText("");
                                 et_description.setText("");
                                 et_from.setText("");
                                 et_to.setText("");
                                 tv_from.setText("");
                                 tv_to.setText("");
                                 mSearchFromData = null;
                                 mSearchToData = null;
                             }
                        }else{
                            showMessage("Something went wrong. Please try again later!");
                        }

                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            showMessage(e.getMessage());
                        }
                        e.printStackTrace();
                    }

                }

            }

            // A network failure only hides the progress dialog; no message reaches the user.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
            }
        });
    }
    /**
     * Prepares the shared dialog for a new search by clearing the search text and giving the list
     * a fresh, empty adapter, so matches for the other side do not show. Searching starts on the
     * first typed character, and clearing the text leaves the last results in place. The dialog is
     * shown only if it is not already showing.
     */
    private void openSearchDialog(){
        final EditText edt_search = dialog.findViewById(R.id.edt_search);
        edt_search.setText("");
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerview);
        TextView tv_no_record = dialog.findViewById(R.id.tv_no_record) ;
        userList = new ArrayList<>();
        userList.clear();
        userListadapter = new UsersFilterAdpter(context,userList);
        recyclerView.setAdapter(userListadapter);
        ImageView ivClose = dialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();

            }
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text sends a new request on every edit; an emptied field sends
                // nothing.
                if (editable.length() > 0) {
                    loadSearchData(editable.toString(), recyclerView, tv_no_record);

                }
            }
        });
        showDialog();
    }

    /**
     * Does nothing without a dialog and shows it only when it is hidden, so repeated calls do
     * nothing extra.
     */
    private void showDialog() {
        if (dialog == null) {
            return;
        } else if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void closeDialog() {
        if (dialog == null) {
            return;
        } else if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Called by the adapter with the tapped row, and str_type picks the side. The row is stored
     * there, and its details are shown with the balance rounded to two decimals. Its name goes
     * into the field so isValid sees that field filled. The dialog closes in every case, and a
     * null row also clears that side's selection.
     */
    @Override
    public void onSetData(SearchAllData searchAllData) {
       if (str_type.equals("to")){
          mSearchToData = searchAllData;
           if (mSearchToData != null){
               String details = "Name: " + mSearchToData.getName() + "\nEmail: " + mSearchToData.getEmail() + "\nMobile: " + mSearchToData.getMobile()
                       + "\nWallet Balance: NPR " + Commn.roundTwoDecimals(mSearchToData.getWalletBalance());
               tv_to.setText(details);
               et_to.setText(mSearchToData.getName());
           }
       }else if (str_type.equals("from")){
           mSearchFromData = searchAllData;
           if (mSearchFromData != null){
               String details = "Name: " + mSearchFromData.getName() + "\nEmail: " + mSearchFromData.getEmail() + "\nMobile: " + mSearchFromData.getMobile()
                       + "\nWallet Balance: NPR " + Commn.roundTwoDecimals(mSearchFromData.getWalletBalance());
               tv_from.setText(details);
               et_from.setText(mSearchFromData.getName());
           }
       }
       closeDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
