/*
 * Subclasses supply loadMoreItems, isLoading and isLastPage. On each scroll event, onScrolled
 * reads the layout manager and calls loadMoreItems once the rows on screen reach the end of the
 * adapter.
 */
package com.belremex.pargati.paypoint.paginationutils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once the last row scrolls into view, unless a page is loading or the
 * last page has been reached.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // This is -1 when nothing is laid out; the check below skips that case.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // Example: with 10 items and 4 on screen starting at position 6, 4 + 6 = 10 reaches the
        // end, so a page is requested. isLoading must turn true during the load, or each further
        // scroll event asks again.
        if (!isLoading() && !isLastPage()
                && firstVisibleItemPosition >= 0
                && visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
            loadMoreItems();
        }
    }

    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
