/*
 * Final step of a password reset. It takes the mobile number from the "mobile_number" extra,
 * validates the two password fields and sends the mobile number and new password to the
 * resetPassword endpoint. The submit button is disabled on each click and re-enabled on each
 * validation exit and in both network callbacks, so only one request runs at a time. A response
 * whose status is true sends the user to a fresh login task.
 */
package com.belremex.pargati.paypoint.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.model.callback.GetNumberExistsCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswotdActivity extends BaseActivity implements View.OnClickListener {
    private EditText  etPassword, etPasswordConfirm;
    /**
     * Becomes null when the intent lacks the extra, because getStringExtra returns null for
     * missing keys.
     */
    String userMobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_passwotd);
        getMobileNumber();
        etPassword = findViewById(R.id.etPassword);
        etPasswordConfirm = findViewById(R.id.etPasswordConfirm);
        findViewById(R.id.btnLogin).setOnClickListener(this);
    }

    private void getMobileNumber(){
        Intent intent = getIntent();
        if (intent!=null){
            userMobile = intent.getStringExtra("mobile_number");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Disabling the button here blocks double submits. Every path in resetPassword and
                // updatePassword turns it back on.
                v.setEnabled(false);
                resetPassword();
                break;
        }
    }

    /**
     * Checks run in a fixed order: empty password, then empty confirmation, then a match, then a
     * usable mobile number. Both values are trimmed first, so " abc " and "abc" match, while "abc"
     * and "abd" show the mismatch toast.
     */
    private void resetPassword() {
        String password = etPassword.getText().toString().trim();
        String confirmPassword = etPasswordConfirm.getText().toString().trim();

        if (password.isEmpty()) {
            findViewById(R.id.btnLogin).setEnabled(true);
            etPassword.setError("Password is required");
            etPassword.requestFocus();
            return;
        }
        if (!password.isEmpty() && confirmPassword.isEmpty()) {
            findViewById(R.id.btnLogin).setEnabled(true);
            etPasswordConfirm.setError("Confirm Password is required");
            etPasswordConfirm.requestFocus();
            return;
        }
        if (password != null && !password.isEmpty() && confirmPassword != null && !confirmPassword.isEmpty()) {
            if (password.equals(confirmPassword)) {
                // A missing or empty mobile number means the reset cannot target an account, so a
                // generic error is shown instead of calling the API.
                if (userMobile != null && !userMobile.equals("") && !userMobile.isEmpty()){
                    updatePassword(password,userMobile);
                }else {
                    findViewById(R.id.btnLogin).setEnabled(true);
                    Toast.makeText(this, getResources().getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();
                }
            } else {
                findViewById(R.id.btnLogin).setEnabled(true);
                Toast.makeText(this, "Password and Confirm Password do not match",Toast.LENGTH_SHORT).show();
            }
        }else {
            findViewById(R.id.btnLogin).setEnabled(true);
            Toast.makeText(this, "Password and Confirm Password do not match",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends mobile and password asynchronously. The button is re-enabled whatever the outcome, so
     * the user can retry after a server-side rejection.
     */
    private void updatePassword(String password,String mobile){
        showProgress();
        Call<GetNumberExistsCallback> call = RetrofitClient.getmInstance().getApi().resetPassword(mobile,password);
        call.enqueue(new Callback<GetNumberExistsCallback>() {
            @Override
            public void onResponse(Call<GetNumberExistsCallback> call, Response<GetNumberExistsCallback> response) {
                hideProgress();
                findViewById(R.id.btnLogin).setEnabled(true);
                if (response !=null && response.body()!=null && response.isSuccessful()){
                    GetNumberExistsCallback  getNumberExistsCallback = response.body();
                    // The server's status flag decides the outcome even on HTTP success. When it
                    // is false, only the server message is shown and the screen stays.
                    if (getNumberExistsCallback.getStatus()){
                        if (getNumberExistsCallback.getMessage()!=null){
                            Toast.makeText(ResetPasswotdActivity.this, getNumberExistsCallback.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // CLEAR_TASK together with NEW_TASK removes every earlier activity, so
                        // back from login cannot return to the reset flow.
                        startActivity(new Intent(ResetPasswotdActivity.this, LoginActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        | Intent.FLAG_ACTIVITY_NEW_TASK));
                    }else {
                        if (getNumberExistsCallback.getMessage()!=null){
                            Toast.makeText(ResetPasswotdActivity.this, getNumberExistsCallback.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    // A non-2xx status or an empty body falls back to the generic something_wrong
                    // string.
                    Toast.makeText(ResetPasswotdActivity.this, getResources().getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetNumberExistsCallback> call, Throwable t) {
                hideProgress();
                findViewById(R.id.btnLogin).setEnabled(true);
                Toast.makeText(ResetPasswotdActivity.this, getResources().getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs the default back handling first and then also moves the whole task to the background.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        moveTaskToBack(true);
    }
}
