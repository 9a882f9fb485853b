package com.belremex.pargati.paypoint.model.pojo;

/**
 * The sums of all orders a recharge history filter matches: amount in NPR, inr_total in INR.
 */
public class TotalRechargePojo {
    private String amount;
    private String inr_total;

    public String getAmount() {
        return amount;
    }

    public String getInr_total() {
        return inr_total;
    }
}
