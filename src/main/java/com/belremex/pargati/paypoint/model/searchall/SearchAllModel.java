/*
 * The search dialog's answer: status, message and the SearchAllData hits. getData hands back the
 * held ArrayList itself, so changes made through it change this model.
 */
package com.belremex.pargati.paypoint.model.searchall;

import java.util.ArrayList;

public class SearchAllModel {
    private boolean status;
    private String message;
    private ArrayList<SearchAllData> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<SearchAllData> getData() {
        return data;
    }
}
