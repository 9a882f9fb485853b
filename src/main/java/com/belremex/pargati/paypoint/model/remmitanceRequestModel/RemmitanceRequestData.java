/*
 * Describes one remittance top-up request as read from the server: the user who asked (a
 * UserIdPojo), how the deposit was paid (mode, cheque or UTR number, bank and branch), the amount,
 * status, dates and an image. Every value here is text, including the amount and the dates.
 */
package com.belremex.pargati.paypoint.model.remmitanceRequestModel;

import com.belremex.pargati.paypoint.model.pojo.UserIdPojo;

/**
 * A request to top up a user's remittance balance, with the deposit that pays for it.
 * status: "pending", "approved" or "declined".
 */
public class RemmitanceRequestData {
    private String _id;
    private UserIdPojo userId;
    private String paymentMode;
    private String chequeNo;
    private String utrNumber;
    /**
     * A String, so parse it before adding or comparing amounts.
     */
    private String amount;
    private String bankName;
    private String branch_name;
    private String branch_code;
    private String status;
    private String message;
    /**
     * A raw server string. Commn.convertDepositDateTime accepts either yyyy-MM-dd or the UTC
     * server time and formats it for display.
     */
    private String depositDate;
    private String createdAt;
    private String image;

    /**
     * Named getId, not get_id as in the other models, but it still reads the _id field.
     */
    public String getId() {
        return _id;
    }

    public UserIdPojo getUserId() {
        return userId;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getChequeNo() {
        return chequeNo;
    }

    public String getUtrNumber() {
        return utrNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getBranch_code() {
        return branch_code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getDepositDate() {
        return depositDate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getImage() {
        return image;
    }
}
