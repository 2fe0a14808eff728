package com.drabevan.commonui.recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the adapter positions a RecyclerView shows, whatever layout manager it has (a linear one
 * answers directly; otherwise the attached children are asked).
 */
public final class RecyclerViewPositionHelper {

    private final RecyclerView recyclerView;

    private RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NotNull
    public static RecyclerViewPositionHelper create(@NotNull RecyclerView recyclerView) {
        return new RecyclerViewPositionHelper(recyclerView);
    }

    /**
     * The adapter position of the first item that shows, or RecyclerView.NO_POSITION (-1).
     */
    public int findFirstVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (recyclerView.getChildCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        return recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
    }
}
