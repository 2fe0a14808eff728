package com.evririo.aqara.device.lock.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Asks for the next page when a list scrolled down shows its last item, unless the list is
 * refreshing (pull to refresh of the given layout).
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

    private final SwipeRefreshLayout swipeRefreshLayout;

    private int currentPage = 0;

    private boolean lastItemReached = false;

    public EndLessOnScrollListener(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager.findLastVisibleItemPosition() < layoutManager.getItemCount() - 1) {
            lastItemReached = false;
            return;
        }
        if (dy <= 0 || lastItemReached) {
            return;
        }
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            return;
        }
        lastItemReached = true;
        currentPage++;
        onLoadMore(currentPage);
    }

    public abstract void onLoadMore(int currentPage);
}
