package com.belremex.pargati.paypoint.model.callback;

import com.belremex.pargati.paypoint.model.pojo.DatumPojo;

import java.util.List;

/**
 * A page of wallet history; message is "success" when the rows came back.
 */
public class GetWalletHistoryCallback {
    private boolean status;
    private String message;
    private int totalRecords;
    private List<DatumPojo> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public List<DatumPojo> getData() {
        return data;
    }
}
