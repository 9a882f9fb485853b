package com.belremex.pargati.paypoint.model;

/**
 * The login answer; refused and unauthorised answers carry only status and message.
 */
public class LoginResponse {
    private boolean status;
    private String message;
    private String token;
    private User user;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
