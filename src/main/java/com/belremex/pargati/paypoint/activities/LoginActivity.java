/*
 * Logs in with mobile and password: it checks both fields, disables the button and shows progress
 * during the asynchronous call, then reads the answer. A 503 opens the maintenance screen. For
 * other error statuses the error body is parsed with Gson as a LoginResponse, so server messages
 * are still shown. On success the token goes to prefs "MY_APP" under "TOKEN" and the user to
 * SharedPrefManager, which is where MainActivity and DashboardActivity read them.
 */
package com.belremex.pargati.paypoint.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.model.LoginResponse;
import com.belremex.pargati.paypoint.storage.SharedPrefManager;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText etMobile, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etMobile = findViewById(R.id.etMobile);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btnLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btnLogin registers this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.btnLogin:
                userLogin();
                break;
        }
    }

    private void userLogin() {
        // Both values are trimmed, so input made only of spaces counts as empty and fails the
        // checks below.
        String mobile = etMobile.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        if (mobile.isEmpty()) {
            etMobile.setError(getString(R.string.mobile_is_required));
            etMobile.requestFocus();
            return;
        }
        if (password.isEmpty()) {
            etPassword.setError(getString(R.string.password_is_required));
            etPassword.requestFocus();
            return;
        }
        // Disabling the button stops a second tap from sending another login while one is pending;
        // both callbacks enable it again.
        findViewById(R.id.btnLogin).setEnabled(false);
        showProgress();
        RetrofitClient.getmInstance().getApi().userLogin(mobile, password).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                hideProgress();
                findViewById(R.id.btnLogin).setEnabled(true);
                // Checked before the body is read. The maintenance screen opens on top, and login
                // is not finished, so Back returns here.
                if (response.code() == 503) {
                    startActivity(new Intent(LoginActivity.this, MainTainessModeActivity.class));
                    return;
                }
                LoginResponse loginResponse = response.body();
                // For an error status body() is null, so the error body is parsed instead.
                // Non-JSON or unreadable content leaves null, which leads to the generic message.
                if (!response.isSuccessful()) {
                    try {
                        loginResponse = new Gson().fromJson(response.errorBody().string(), LoginResponse.class);
                    } catch (Exception e) {
                        loginResponse = null;
                    }
                }
                // The token and user are saved before the dashboard starts, because it reads them
                // in onCreate. The clear-task flags plus finish() keep Back from returning to
                // login.
                if (loginResponse != null && loginResponse.isStatus()) {
                    getSharedPreferences("MY_APP", MODE_PRIVATE).edit().putString("TOKEN", loginResponse.getToken()).apply();
                    SharedPrefManager.getInstance(LoginActivity.this).saveUser(loginResponse.getUser());
                    startActivity(new Intent(LoginActivity.this, DashboardActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                } else if (loginResponse != null && loginResponse.getMessage() != null) {
                    Toast.makeText(LoginActivity.this, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                hideProgress();
                findViewById(R.id.btnLogin).setEnabled(true);
                Toast.makeText(LoginActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
