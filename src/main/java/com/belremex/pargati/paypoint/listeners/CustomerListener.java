package com.belremex.pargati.paypoint.listeners;

import com.belremex.pargati.paypoint.api.responses.remitancesearchresponse.ReceiverData;
import com.belremex.pargati.paypoint.api.responses.remitancesearchresponse.SearchData;

/**
 * Hears a tap on a customer (sender) found by the search, or on one of its receivers.
 */
public interface CustomerListener {
    void onClickCustomer(SearchData customer);

    void onClickReceiver(ReceiverData receiver);
}
