/*
 * Shows a six-digit code entry screen with a 59-second countdown that controls when a new code may
 * be requested. Creating the view resets and starts the countdown, hides the back arrow, and three
 * seconds later focuses the code field and opens the keyboard. Continue checks the code's length
 * and hands it to the hosting RemittanceActivity's saveCustomer, while resend asks that activity
 * for a new code once the countdown has ended. The timer callbacks and cancelTimer share the
 * isClickable flag, which the resend handler reads. Two Retrofit helpers send or verify a code for
 * a phone number and report the server's message.
 */
package com.belremex.pargati.paypoint.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.activities.RemittanceActivity;
import com.belremex.pargati.paypoint.activities.ResetPasswotdActivity;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.model.callback.GetNumberExistsCallback;
import com.belremex.pargati.paypoint.utils.ViewUtilsKt;
import com.mukesh.OtpView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerVerificationOTPFragment extends BaseFragment {

    /**
     * Kept across view recreation, so onCreateView inflates the layout once and returns the same
     * view on later calls.
     */
    private View myView;
    private ImageView iv_back;
    private TextView tv_time, tv_resend;
    private Button btnContinue;
    private OtpView otpView;

    /**
     * True only after the countdown finishes. Each tick and every cancelTimer call set it back to
     * false.
     */
    private Boolean isClickable = false;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in milliseconds. initTimer pairs it with a 1000 ms tick interval.
     */
    private Long TIMER_TIME = 59000L;

    private String strPhone = "";
    private String strOtp = "";

    public CustomerVerificationOTPFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (myView == null) {
            myView = inflater.inflate(R.layout.fragment_create_customer_otp, container, false);
        }
        return myView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_time = myView.findViewById(R.id.tv_time);
        tv_resend = myView.findViewById(R.id.tv_resend);
        btnContinue = myView.findViewById(R.id.btnContinue);
        iv_back = myView.findViewById(R.id.iv_back);
        otpView = myView.findViewById(R.id.otpView);
        // The timer must exist before it is started, because startTimer does nothing while
        // countDownTimer is null. A countdown of an earlier view is stopped before it is replaced.
        cancelTimer();
        initTimer();
        startTimer();
        iv_back.setVisibility(View.INVISIBLE);
        iv_back.setOnClickListener(v -> {

        });
        btnContinue.setOnClickListener(v -> {
            strOtp = otpView.getText().toString();
            // Only the length is checked, so five characters are rejected and any six go on to
            // saveCustomer.
            if (strOtp.isEmpty() || (strOtp.length() != 6)) {
                showMessage("Please enter valid Otp.");
            } else {
                // Reaches the hosting activity through its companion accessor rather than through
                // getActivity().
                RemittanceActivity.Companion.getRemitanceActivty().saveCustomer(strOtp);
            }
        });
        tv_resend.setOnClickListener(v -> {
            // Taps during the countdown are ignored because isClickable stays false until
            // onFinish.
            if (isClickable) {
                RemittanceActivity.Companion.getRemitanceActivty().sendOtp("CreateCustomer");
            }
        });
        try {
            // The no-argument Handler posts to the calling thread's looper, so focus and keyboard
            // run on the UI thread after 3000 ms.
            new Handler().postDelayed(() -> {
                otpView.setFocusable(true);
                otpView.requestFocus();
                ViewUtilsKt.showKeyboard(getActivity());
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a fresh CountDownTimer without starting it. startTimer must be called afterwards.
     */
    private void initTimer() {
        countDownTimer = new CountDownTimer(TIMER_TIME, 1000) {
            public void onTick(long millisUntilFinished) {
                // Each tick dims the resend label and keeps it disabled.
                isClickable = false;
                tv_resend.setAlpha(0.4f);
                // Whole seconds come from integer division and single digits get a leading zero,
                // so 7,400 ms left gives 7, then "07", shown as "00:07".
                String sec = String.valueOf(millisUntilFinished / 1000);
                if (sec.length() == 1) {
                    sec = "0" + sec;
                }
                tv_time.setText("00:" + sec);
            }

            // At the end the resend label returns to full opacity, resend is enabled, and the time
            // text is cleared.
            public void onFinish() {
                tv_resend.setAlpha(1f);
                isClickable = true;
                tv_time.setText("");
            }
        };
    }

    public void startTimer() {
        // Null-guarded, so calling startTimer before initTimer does nothing.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    public void cancelTimer() {
        // Writes to tv_time, which is safe because countDownTimer is only non-null after
        // onViewCreated has bound the views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            tv_time.setText("");
            isClickable = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks stop updating views once the fragment is destroyed.
        cancelTimer();
    }

    /**
     * Checks that strPhone is non-empty and at least 10 characters, then requests a code. Only a
     * successful status restarts the countdown.
     */
    private void userLogin() {
        if (strPhone.isEmpty()) {
            showMessage("Phone Number is required");
            return;
        }
        if (strPhone.length() < 10) {
            showMessage("Enter a valid Mobile Number");
            return;
        }
        showProgress();
        RetrofitClient.getmInstance().getApi().sendOTP(strPhone)
                .enqueue(new Callback<GetNumberExistsCallback>() {
                    @Override
                    public void onResponse(Call<GetNumberExistsCallback> call, Response<GetNumberExistsCallback> response) {
                        hideProgress();
                        // Every branch shows the server's message when one is present. The third
                        // branch falls back to a fixed "number does not exist" string.
                        if (response != null && response.body() != null && response.isSuccessful()) {
                            Boolean isSuccess = response.body().getStatus();
                            String message = response.body().getMessage();
                            if (isSuccess) {
                                startTimer();

                                showMessage("" + message);
                            } else {
                                showMessage("" + message);
                            }
                        } else if (response.body() != null && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            showMessage(response.body().getMessage());
                        } else {
                            showMessage(getResources().getString(R.string.sorry_number_does_not_exist));
                        }
                    }

                    @Override
                    public void onFailure(Call<GetNumberExistsCallback> call, Throwable t) {
                        hideProgress();
                        showMessage(getResources().getString(R.string.something_wrong));
                    }
                });
    }

    /**
     * Sends the phone number and code for verification. On success it stops the timer and opens
     * the password-reset screen with the number under "mobile_number".
     */
    private void isNumberExists(String phone_number, String otp) {

        showProgress();
        RetrofitClient.getmInstance().getApi().verifyOTP(phone_number, otp).enqueue(new Callback<GetNumberExistsCallback>() {
            @Override
            public void onResponse(Call<GetNumberExistsCallback> call, Response<GetNumberExistsCallback> response) {
                hideProgress();

                if (response != null && response.body() != null && response.isSuccessful()) {
                    Boolean isSuccess = response.body().getStatus();
                    String message = response.body().getMessage();
                    if (isSuccess) {

                        cancelTimer();
                        // NEW_TASK with CLEAR_TASK makes the reset screen the root of a new task,
                        // so back cannot return to this screen.
                        startActivity(new Intent(getContext(), ResetPasswotdActivity.class).putExtra("mobile_number", phone_number).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        showMessage(message);
                    } else {
                        showMessage(message);
                    }
                } else if (response.body() != null && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                    showMessage(response.body().getMessage());
                } else {
                    showMessage(getResources().getString(R.string.sorry_number_does_not_exist));
                }
            }

            @Override
            public void onFailure(Call<GetNumberExistsCallback> call, Throwable t) {
                hideProgress();
                // Network or parse failures show the throwable's own message when it has one,
                // otherwise a generic error string.
                if (t.getMessage() != null && !t.getMessage().isEmpty()) {
                    showMessage("" + t.getMessage());
                } else {
                    showMessage(getResources().getString(R.string.something_wrong));
                }
            }
        });
    }


}
