package com.belremex.pargati.paypoint.model.pojo;

/**
 * The service provider of a recharge, as wallet history names it.
 */
public class ProviderWalletHistoryPojo {
    private String providerName;

    public String getProviderName() {
        return providerName;
    }
}
