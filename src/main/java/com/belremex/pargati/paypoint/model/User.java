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
}
