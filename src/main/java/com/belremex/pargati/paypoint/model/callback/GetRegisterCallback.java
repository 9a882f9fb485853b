package com.belremex.pargati.paypoint.model.callback;

/**
 * The answer to an approval or a decline.
 */
public class GetRegisterCallback {
    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
