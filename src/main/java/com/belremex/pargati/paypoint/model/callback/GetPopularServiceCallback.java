/*
 * Wraps the list of PopularService entries; getData returns null when no list was set.
 */
package com.belremex.pargati.paypoint.model.callback;

import com.belremex.pargati.paypoint.model.PopularService;

import java.util.List;

/**
 * The popular services the dashboard offers.
 */
public class GetPopularServiceCallback {
    private List<PopularService> data;

    public List<PopularService> getData() {
        return data;
    }
}
