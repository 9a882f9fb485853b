package com.belremex.pargati.paypoint.model;

/**
 * A settings row: its icon and its title.
 */
public class RechargeServices {
    private final int image;
    private final String title;

    public RechargeServices(int image, String title) {
        this.image = image;
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
