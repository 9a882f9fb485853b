package com.belremex.pargati.paypoint.adapters;

import android.content.Context;

import com.belremex.pargati.paypoint.listeners.RemitanceListener;

/**
 * Lists bank names, as StateAdapter lists states. Tapping a row passes that name to onClickBank.
 */
public class BankAdapter extends StateAdapter {

    public BankAdapter(Context context, RemitanceListener listener) {
        super(context, listener);
    }

    @Override
    void onPick(String bank) {
        mListener.onClickBank(bank);
    }
}
