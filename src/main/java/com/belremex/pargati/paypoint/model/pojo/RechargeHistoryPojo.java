package com.belremex.pargati.paypoint.model.pojo;

/**
 * One recharge order. amount is what was paid in NPR (service charge included), inr_amount what
 * was paid in INR for an Indian service; serviceCharge is -1 when none was taken. state "60" is
 * done, "80" failed, anything else pending; message is the operator's word on it.
 */
public class RechargeHistoryPojo {
    private String _id;
    private UserIdPojo userId;
    private ProviderRechargeHistoryPojo provider;
    private String mobile;
    public double amount;
    public double inr_amount;
    private double serviceCharge;
    private String state;
    private String message;
    private String orderNumber;
    private String transactionId;
    private String oprationDate;

    public String getId() {
        return _id;
    }

    public UserIdPojo getUserId() {
        return userId;
    }

    public ProviderRechargeHistoryPojo getProvider() {
        return provider;
    }

    public String getMobile() {
        return mobile;
    }

    public double getAmount() {
        return amount;
    }

    public double getInr_amount() {
        return inr_amount;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getOprationDate() {
        return oprationDate;
    }
}
