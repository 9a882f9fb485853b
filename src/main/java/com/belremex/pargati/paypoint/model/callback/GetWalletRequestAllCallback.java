package com.belremex.pargati.paypoint.model.callback;

import com.belremex.pargati.paypoint.model.pojo.WalletRequestDataPojo;

import java.util.List;

/**
 * A page of wallet top-up requests; error answers carry only status and message.
 */
public class GetWalletRequestAllCallback {
    private boolean status;
    private String message;
    private int totalRecords;
    private List<WalletRequestDataPojo> data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public List<WalletRequestDataPojo> getData() {
        return data;
    }
}
