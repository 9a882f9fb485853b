/*
 * Shows a six-digit OTP entry screen for confirming a transaction, with a resend link locked
 * behind a 59-second countdown. Continue checks the entered length and passes the code to the
 * remittance activity's saveTransation, while resend asks that activity to send a new code, but
 * only after the countdown's onFinish has set isClickable. The root view is inflated once and
 * cached in myView, so onViewCreated rebinds the widgets and restarts the countdown each time a
 * view is attached. The countdown is cancelled in onDestroy, and the keyboard is raised three
 * seconds after the view is set up.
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

public class SendTransactionOTPFragment extends BaseFragment {

    /**
     * Cached root view; once set, later onCreateView calls return it instead of inflating again.
     */
    private View myView;
    private TextView tv_time, tv_resend;
    private Button btnContinue;
    private ImageView iv_back;
    /**
     * Resend gate: each tick sets it false and onFinish sets it true, so resend works only after
     * the full countdown.
     */
    private Boolean isClickable = false;
    private OtpView otpView;

    /**
     * Countdown length in milliseconds; the display shows only seconds, so it must stay under
     * 60000.
     */
    private Long TIMER_TIME = 59000L;
    private String strPhone = "", strOtp = "";
    private CountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate only the first time, so entered text and widget state survive while the fragment
        // instance lives.
        if (myView == null) {
            myView = inflater.inflate(R.layout.fragment_send_transaction_otp, container, false);
        }

        return myView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tv_time = myView.findViewById(R.id.tv_time);
        tv_resend = myView.findViewById(R.id.tv_resend);
        btnContinue = myView.findViewById(R.id.btnContinue);
        otpView = myView.findViewById(R.id.otpView);

        iv_back = myView.findViewById(R.id.iv_back);

        // initTimer must come first: startTimer does nothing while countDownTimer is null. A
        // countdown of an earlier view is stopped before it is replaced.
        cancelTimer();
        initTimer();
        startTimer();

        // The back icon is hidden on this screen.
        iv_back.setVisibility(View.INVISIBLE);
        iv_back.setOnClickListener(v -> {

        });

        btnContinue.setOnClickListener(v -> {
            strOtp = otpView.getText().toString();
            // The length check already rejects an empty string; e.g. "12345" or "1234567" shows
            // the message and nothing is sent.
            if (strOtp.isEmpty() || strOtp.length() != 6)
                showMessage("Please enter valid Otp.");
            else
                RemittanceActivity.Companion.getRemitanceActivty().saveTransation(strOtp);
        });


        tv_resend.setOnClickListener(v -> {
            if (isClickable) {
                // Passes the "SendTransaction" tag to the activity's sendOtp; while the countdown
                // runs, taps do nothing.
                RemittanceActivity.Companion.getRemitanceActivty().sendOtp("SendTransaction");
            }
        });

        try {

            // A Handler built with no arguments posts to the current thread's looper, here the
            // main thread; after 3000 ms it focuses the OTP field and shows the keyboard.
            new Handler().postDelayed(() -> {
                otpView.setFocusable(true);
                otpView.requestFocus();
                ViewUtilsKt.showKeyboard(getActivity());
            }, 3000);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTimer() {
        // Ticks once per 1000 ms across TIMER_TIME, and each tick rewrites the time label.
        countDownTimer = new CountDownTimer(TIMER_TIME, 1000) {
            public void onTick(long millisUntilFinished) {


                // Reasserted on every tick so the link stays disabled until onFinish runs.
                isClickable = false;

                tv_resend.setAlpha(0.4f);

                // Integer division drops the remainder, e.g. 8700 ms left gives "8".
                String secondsStr = Long.toString(millisUntilFinished / 1000);

                // Minutes are fixed at "00" because the countdown never reaches a minute; with
                // TIMER_TIME at 90000 the label would read "00:89".
                String minutesStr = "00";

                // Pads single digits to two places, e.g. "8" becomes "08", giving "00:08".
                if (secondsStr.length() == 1) {
                    secondsStr = "0" + secondsStr;
                }

                tv_time.setText(minutesStr + ":" + secondsStr);

            }

            // Restores full opacity on the resend link, unlocks it and clears the time label.
            public void onFinish() {
                tv_resend.setAlpha(1f);
                isClickable = true;
                tv_time.setText("");
            }
        };
    }

    /**
     * Does nothing until initTimer has run; CountDownTimer.start begins again from the full
     * duration.
     */
    public void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }

    }

    /**
     * Besides stopping ticks, clears the label and relocks resend; tv_time is bound in
     * onViewCreated before any timer exists, so it is set whenever countDownTimer is.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            tv_time.setText("");
            isClickable = false;
        }
    }

    /**
     * Stops the countdown so no further ticks or onFinish update the views after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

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

        Call<GetNumberExistsCallback> call = RetrofitClient
                .getmInstance()
                .getApi()
                .sendOTP(strPhone);

        call.enqueue(new Callback<GetNumberExistsCallback>() {
            @Override
            public void onResponse(Call<GetNumberExistsCallback> call, Response<GetNumberExistsCallback> response) {
                hideProgress();

                if (response == null || response.body() == null || !response.isSuccessful()) {
                    if (response.body() != null && response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                        showMessage(response.body().getMessage());
                    else
                        showMessage(getResources().getString(R.string.sorry_number_does_not_exist));
                    return;
                }

                Boolean status = response.body().getStatus();
                String message = response.body().getMessage();

                if (status) {
                    startTimer();
                    showMessage("" + message);
                } else {
                    showMessage("" + message);
                }
            }

            @Override
            public void onFailure(Call<GetNumberExistsCallback> call, Throwable t) {
                hideProgress();
                showMessage(getResources().getString(R.string.something_wrong));
            }
        });
    }

    private void isNumberExists(String phoneNumberString, String otp) {
        showProgress();

        Call<GetNumberExistsCallback> call = RetrofitClient
                .getmInstance()
                .getApi()
                .verifyOTP(phoneNumberString, otp);

        call.enqueue(new Callback<GetNumberExistsCallback>() {
            @Override
            public void onResponse(Call<GetNumberExistsCallback> call, Response<GetNumberExistsCallback> response) {
                hideProgress();

                if (response == null || response.body() == null || !response.isSuccessful()) {
                    if (response.body() != null && response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                        showMessage(response.body().getMessage());
                    else
                        showMessage(getResources().getString(R.string.sorry_number_does_not_exist));
                    return;
                }

                Boolean status = response.body().getStatus();
                String message = response.body().getMessage();

                if (status) {
                    cancelTimer();
                    startActivity(new Intent(getContext(), ResetPasswotdActivity.class)
                            .putExtra("mobile_number", phoneNumberString)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    showMessage(message);
                } else {
                    showMessage(message);
                }
            }

            @Override
            public void onFailure(Call<GetNumberExistsCallback> call, Throwable t) {
                hideProgress();

                if (t.getMessage() != null && !t.getMessage().isEmpty())
                    showMessage("" + t.getMessage());
                else
                    showMessage(getResources().getString(R.string.something_wrong));
            }
        });
    }
}
