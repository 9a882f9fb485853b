package com.mukesh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for mukesh's OtpView (android-otpview-pinview), which no registry serves. PayPoint
 * only reads the typed code and focuses the field, which a plain EditText does; the layouts give
 * it its length and digits-only input.
 */
public class OtpView extends EditText {
    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
