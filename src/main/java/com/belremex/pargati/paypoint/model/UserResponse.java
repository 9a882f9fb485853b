package com.belremex.pargati.paypoint.model;

import java.util.List;

/**
 * A page of users, or the users a search found.
 */
public class UserResponse {
    private List<GetUsersData> data;

    public List<GetUsersData> getData() {
        return data;
    }
}
