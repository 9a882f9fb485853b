package com.belremex.pargati.paypoint.paginationutils;

/**
 * Implemented by the screens that host a paged adapter: the adapter's retry row calls it.
 */
public interface PagingAdapterCallback {
    void retryPageLoad();
}
