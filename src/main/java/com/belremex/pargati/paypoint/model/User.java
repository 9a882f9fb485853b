/*
 * Holds one user record as the server sends it, with only getters. The constructor fills just the
 * five values that SharedPrefManager saves and rebuilds: id, name, email, mobile and user_type. A
 * User built that way has null address, proof, date and location fields and a wallet_balance of
 * 0.0.
 */
package com.belremex.pargati.paypoint.model;

/**
 * A user as the server sends it (JSON keys are the field names).
 */
public class User {
    private String _id;
    private String name;
    private String email;
    private String mobile;
    private String user_type;
    // What the new-user requests show of a pending user.
    private String address;
    private String city;
    private String state;
    private String country;
    private String createdAt;
    private String id_proof;
    private String address_proof;
    /**
     * A primitive double, unlike the string balance in the dealers list, so an unset value reads
     * as 0.0 and never as null.
     */
    private double wallet_balance;

    public User(String _id, String name, String email, String mobile, String user_type) {
        this._id = _id;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.user_type = user_type;
    }

    public String get_id() {
        return _id;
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

    public String getUser_type() {
        return user_type;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getId_proof() {
        return id_proof;
    }

    public String getAddress_proof() {
        return address_proof;
    }

    public double getWallet_balance() {
        return wallet_balance;
    }
}
