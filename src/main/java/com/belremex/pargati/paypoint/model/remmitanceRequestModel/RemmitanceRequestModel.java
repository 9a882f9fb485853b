/*
 * A page of remittance top-up requests. status and message report the call, data holds this page's
 * rows, and totalRecords is a separate count sent beside them.
 */
package com.belremex.pargati.paypoint.model.remmitanceRequestModel;

import java.util.List;

/**
 * A page of remittance top-up requests.
 */
public class RemmitanceRequestModel {
    private boolean status;
    private String message;
    private int totalRecords;
    private List<RemmitanceRequestData> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public List<RemmitanceRequestData> getData() {
        return data;
    }
}
