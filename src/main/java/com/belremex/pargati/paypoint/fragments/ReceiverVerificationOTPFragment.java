/*
 * Reuses the customer code layout, hides its back arrow and starts a 59-second countdown once the
 * view is created. While the timer ticks, resend stays dimmed and ignored; when it finishes,
 * resend is enabled. Continue accepts only a six-character code and hands it to the remittance
 * activity to save the receiver. Resend asks that activity to send a new code for creating a
 * receiver.
 */
package com.belremex.pargati.paypoint.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.activities.RemittanceActivity;
import com.mukesh.OtpView;

/**
 * The six-digit code confirming a new receiver, the receiver's twin of
 * CustomerVerificationOTPFragment: continuing saves the receiver, and once the countdown ends the
 * code can be sent again. Both go through RemittanceActivity.
 */
public class ReceiverVerificationOTPFragment extends BaseFragment {

    /**
     * 59 s counted down in 1 s ticks, so the first tick shows 00:59.
     */
    private static final long TIMER_TIME = 59000L;
    private boolean isClickable = false;
    private CountDownTimer countDownTimer;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_customer_otp, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTime = view.findViewById(R.id.tv_time);
        TextView tvResend = view.findViewById(R.id.tv_resend);
        OtpView otpView = view.findViewById(R.id.otpView);
        view.findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);

        countDownTimer = new CountDownTimer(TIMER_TIME, 1000) {
            public void onTick(long millisUntilFinished) {
                isClickable = false;
                tvResend.setAlpha(0.4f);
                long seconds = millisUntilFinished / 1000;
                // Whole seconds below ten are zero-padded: 7400 ms left gives 7 and "00:07", while
                // 42000 ms gives "00:42".
                tvTime.setText(seconds < 10 ? "00:0" + seconds : "00:" + seconds);
            }

            public void onFinish() {
                tvResend.setAlpha(1f);
                isClickable = true;
                tvTime.setText("");
            }
        }.start();

        view.findViewById(R.id.btnContinue).setOnClickListener(v -> {
            String otp = otpView.getText().toString();
            // Length is the only check made; a shorter or longer code gets a message and never
            // reaches the activity.
            if (otp.length() != 6) {
                showMessage("Please enter valid Otp.");
            } else {
                RemittanceActivity.Companion.getRemitanceActivty().saveReceiver(otp);
            }
        });
        tvResend.setOnClickListener(v -> {
            if (isClickable) {
                RemittanceActivity.Companion.getRemitanceActivty().sendOtp("CreateReceiver");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
