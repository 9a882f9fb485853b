package com.belremex.pargati.paypoint.model.pojo;

/**
 * The service provider of a recharge order, with the category it belongs to.
 */
public class ProviderRechargeHistoryPojo {
    private String providerName;
    private String image;
    private CategoryIdRDPojo categoryIdRD;

    public String getProviderName() {
        return providerName;
    }

    public String getImage() {
        return image;
    }

    public CategoryIdRDPojo getCategoryIdRD() {
        return categoryIdRD;
    }
}
