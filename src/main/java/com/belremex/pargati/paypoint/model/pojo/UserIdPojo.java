package com.belremex.pargati.paypoint.model.pojo;

/**
 * The user a request belongs to, as the server embeds it in wallet and remittance requests.
 */
public class UserIdPojo {
    private String _id;
    private String name;
    private String mobile;
    private String email;
    private String userType;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getUserType() {
        return userType;
    }
}
