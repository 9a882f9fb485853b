/*
 * Gson fills this class from the users-list reply, with each field name taken as the JSON key.
 * None is annotated, so renaming a field stops it from being filled.
 */
package com.belremex.pargati.paypoint.model;

/**
 * A user as the users list shows it (the server sends the balance as "wallet_ballance").
 */
public class GetUsersData {
    private String _id;
    private String name;
    private String email;
    private String mobile;
    private String user_type;
    /**
     * A missing balance reads as 0.0, since the field is a primitive double rather than a nullable
     * object.
     */
    private double wallet_ballance;
    private String address;
    private String city;
    private String state;
    private String country;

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

    public double getWallet_ballance() {
        return wallet_ballance;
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
}
