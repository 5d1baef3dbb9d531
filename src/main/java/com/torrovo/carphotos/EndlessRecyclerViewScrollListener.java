/*
 * Subclasses supply onLoadMore. On each scroll, onScrolled compares the layout manager's item
 * count with the count it saw before, and the last visible position with that count, to decide
 * whether to ask for another page. The loading flag gates each request.
 */
package com.torrovo.carphotos;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once when the list is scrolled to within VISIBLE_THRESHOLD items of its end,
 * and not again until more items have arrived.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;
    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so the first scroll only records the starting count, for example 10, before any
     * request can fire.
     */
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // With 10 items and position 5 last visible, 5 + 5 >= 10 asks for page 2. A request that
        // adds no items leaves loading true, so no further request fires.
        if (!loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
