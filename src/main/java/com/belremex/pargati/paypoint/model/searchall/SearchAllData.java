/*
 * One user found by the search dialog, with an id, contact fields, the user type and the balance.
 */
package com.belremex.pargati.paypoint.model.searchall;

/**
 * A user found by the search dialog.
 */
public class SearchAllData {
    /**
     * Unlike most other models, the key here is id, not _id.
     */
    private String id;
    private String name;
    private String email;
    private String mobile;
    private String userType;
    /**
     * A primitive double, so it is 0.0 whenever no value was set.
     */
    private double walletBalance;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserType() {
        return userType;
    }

    public double getWalletBalance() {
        return walletBalance;
    }
}
