package com.belremex.pargati.paypoint.model.pojo;

/**
 * The category of a recharge provider.
 */
public class CategoryIdRDPojo {
    private String image;

    public String getImage() {
        return image;
    }
}
