package com.rt.presenter.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadNextPage when the list is scrolled down to its bottom.
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

    public EndLessOnScrollListener() {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The list cannot scroll further down, so its last row is shown.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
            onLoadNextPage(recyclerView);
        }
    }

    public abstract void onLoadNextPage(View view);
}
