package com.belremex.pargati.paypoint.model.callback;

import com.belremex.pargati.paypoint.model.pojo.RechargeHistoryPojo;
import com.belremex.pargati.paypoint.model.pojo.TotalRechargePojo;

import java.util.List;

/**
 * A page of recharge orders ("success" in message), with the count and totals of all the orders
 * the filter matches.
 */
public class GetRechargeHistoryCallback {
    private String message;
    private int totalRecords;
    public TotalRechargePojo total;
    private List<RechargeHistoryPojo> dataRecharageHistory;

    public String getMessage() {
        return message;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public List<RechargeHistoryPojo> getDataRecharageHistory() {
        return dataRecharageHistory;
    }
}
