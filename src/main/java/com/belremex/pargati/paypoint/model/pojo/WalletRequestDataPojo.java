/*
 * A top-up request row as read from the server, with the requesting user embedded as a UserIdPojo.
 */
package com.belremex.pargati.paypoint.model.pojo;

/**
 * A wallet top-up request. status: 1 pending, 2 approved, 3 declined (message then holds the
 * reason).
 */
public class WalletRequestDataPojo {
    private String _id;
    private UserIdPojo userId;
    private double amount;
    private String createdAt;
    /**
     * An Integer, not an int, so it can be null. Unboxing a null value to compare it with 1, 2 or
     * 3 throws NullPointerException, so check for null first.
     */
    private Integer status;
    private String approved_by;
    /**
     * The only public field, so it can be read directly as well as through getMessage.
     */
    public String message;
    private String paymentMode;
    private String filepath;
    private String reason;

    public String get_id() {
        return _id;
    }

    public UserIdPojo getUserId() {
        return userId;
    }

    public double getAmount() {
        return amount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getStatus() {
        return status;
    }

    public String getApproved_by() {
        return approved_by;
    }

    public String getMessage() {
        return message;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getReason() {
        return reason;
    }
}
