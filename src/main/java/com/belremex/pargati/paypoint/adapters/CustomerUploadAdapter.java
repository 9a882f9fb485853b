package com.belremex.pargati.paypoint.adapters;

import android.content.Context;

import com.belremex.pargati.paypoint.listeners.CustomerListener;

/**
 * The customer list of the document re-upload screen: the same rows and taps as CustomerAdapter.
 */
public class CustomerUploadAdapter extends CustomerAdapter {
    public CustomerUploadAdapter(Context context, CustomerListener listener) {
        super(context, listener);
    }
}
