package com.belremex.pargati.paypoint.model.callback;

/**
 * The answer to an invoice request: where the order's invoice PDF can be downloaded.
 */
public class DownloadInvoiceCallback {
    private boolean status;
    private String url_to_download;

    public boolean getStatus() {
        return status;
    }

    public String getUrl_to_download() {
        return url_to_download;
    }
}
