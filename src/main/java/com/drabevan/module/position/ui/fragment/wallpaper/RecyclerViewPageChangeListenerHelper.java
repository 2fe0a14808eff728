/*
 * Turns RecyclerView scroll callbacks into page-style events for a list that snaps to one item at
 * a time. On each scroll-state change it asks the SnapHelper for the snapped child, forwards the
 * new state, and reports a selection once scrolling stops on a position other than the last one
 * reported. Each scroll step is forwarded unchanged. oldPosition is the only state kept between
 * callbacks, and nothing is reported when the listener is null.
 */
package com.drabevan.module.position.ui.fragment.wallpaper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RecyclerViewPageChangeListenerHelper extends RecyclerView.OnScrollListener {
    public final OnPageChangeListener onPageChangeListener;
    public final SnapHelper snapHelper;
    /**
     * Holds the last position passed to onPageSelected. It starts at -1, which no real adapter
     * position equals, so the first idle state always reports.
     */
    public int oldPosition;

    public RecyclerViewPageChangeListenerHelper(@NotNull SnapHelper snapHelper,
            @Nullable OnPageChangeListener onPageChangeListener) {
        super();
        this.snapHelper = snapHelper;
        this.onPageChangeListener = onPageChangeListener;
        this.oldPosition = -1;
    }

    @Override
    public void onScrollStateChanged(@NotNull RecyclerView recyclerView,
                                     int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View view = this.snapHelper.findSnapView(layoutManager);
        // Stays 0 when there is no snapped view or no layout manager. So an empty list still
        // reports page 0 once, on its first idle state.
        int position = 0;
        if (view != null) {
            if (layoutManager != null) {
                position = layoutManager.getPosition(view);
            }
        }

        OnPageChangeListener onPageChangeListener = this.onPageChangeListener;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(recyclerView, newState);
            // Report a page change only once scrolling has settled on a different snapped item
            if (newState == 0 && this.oldPosition != position) {
                // For example, a swipe from page 2 to 3 fires dragging, settling, then idle, and
                // only the idle call fires onPageSelected(3). A swipe that springs back to page 2
                // reports nothing.
                this.oldPosition = position;
                onPageChangeListener.onPageSelected(position);
            }

        }
    }

    @Override
    public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        OnPageChangeListener onPageChangeListener = this.onPageChangeListener;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(recyclerView, dx, dy);
        }
    }

    public interface OnPageChangeListener {
        void onPageScrollStateChanged(@Nullable RecyclerView recyclerView, int newState);

        void onPageScrolled(@Nullable RecyclerView recyclerView, int dx, int dy);

        void onPageSelected(int position);
    }
}
