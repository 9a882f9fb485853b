package com.belremex.pargati.paypoint.model.callback;

import com.belremex.pargati.paypoint.model.User;

import java.util.List;

/**
 * A list of users: the pending new-user requests, or the users under one dealer.
 */
public class GetNewUserRequestCallback {
    private boolean status;
    private String message;
    private List<User> users;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<User> getUsers() {
        return users;
    }
}
