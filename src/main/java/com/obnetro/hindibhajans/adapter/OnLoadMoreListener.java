package com.obnetro.hindibhajans.adapter;

//Load more listener for recycler view
public interface OnLoadMoreListener {
    /**
     * Called once each time the list nears its end, until loading is finished.
     */
    void onLoadMore();
}
