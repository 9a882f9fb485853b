/*
 * Carries the recharge that a wallet debit points to.
 */
package com.belremex.pargati.paypoint.model.pojo;

/**
 * The recharge behind a wallet debit.
 */
public class RdIdPojo {
    private ProviderWalletHistoryPojo provider;
    private String mobile;
    private String orderNumber;
    /**
     * A primitive double, so it reads as 0.0 when unset and never as null.
     */
    private double serviceCharge;

    /**
     * The getter name differs from the field name provider.
     */
    public ProviderWalletHistoryPojo getProviderWalletHistoryPojo() {
        return provider;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }
}
