package com.belremex.pargati.paypoint.model.callback;

/**
 * The answer of the password-reset requests (send an OTP, check it, set the new password).
 */
public class GetNumberExistsCallback {
    private boolean status;
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
