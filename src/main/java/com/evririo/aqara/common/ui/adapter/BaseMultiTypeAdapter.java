package com.evririo.aqara.common.ui.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import app.automation.listener.ActionCell;
import app.empty.state.EmptyState;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The app's list adapter: a MultiTypeAdapter that can always show an EmptyState row (no data,
 * no network ...), drawn by NoDataBinder, which every constructor registers.
 */
public class BaseMultiTypeAdapter extends MultiTypeAdapter {

    public NoDataBinder noDataBinder;
    /**
     * Whether more rows may follow the ones shown (a list still being filled or indexed).
     */
    public boolean hasMore;

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public BaseMultiTypeAdapter() {
        this(new Items());
    }

    /**
     * Whether the section title rows stick to the top of the list (under
     * StickyHeadersLinearLayoutManager), and the background colour resource of a stuck title.
     */
    public boolean stickyHeaders;
    public int stickyHeaderBackground;

    public BaseMultiTypeAdapter(boolean stickyHeaders) {
        this(new Items());
        this.stickyHeaders = stickyHeaders;
    }

    /**
     * A list in letter sections (index mode) has its section titles stick, as stickyHeaders; a
     * search result list does not.
     */
    public void setIndexMode(boolean indexMode) {
        this.stickyHeaders = indexMode;
    }

    public void setStickyHeaderBackground(int colorRes) {
        this.stickyHeaderBackground = colorRes;
    }

    /**
     * Whether the row at the position is a sticky section title: by default an ActionCell row.
     */
    public boolean isSticky(int position) {
        List<?> items = getItems();
        return position >= 0 && position < items.size() && items.get(position) instanceof ActionCell;
    }

    public BaseMultiTypeAdapter(Items items) {
        super(items);
        this.noDataBinder = new NoDataBinder();
        register(EmptyState.class, noDataBinder);
    }

    /**
     * Replaces the rows by the empty-state row of the type; a tap on its button reports the type
     * to the listener (which may be null). The context is the page's.
     */
    public void showEmptyView(Context context, int emptyType, OnItemActionListener listener) {
        showStateRow(new EmptyState(emptyType), listener == null ? null : v -> listener.onItemAction(emptyType));
    }

    /**
     * The same for pages that listen with OnActionListener.
     */
    public void showEmptyView(Context context, int emptyType, OnActionListener listener) {
        showStateRow(new EmptyState(emptyType), listener == null ? null : v -> listener.onAction(emptyType));
    }

    /**
     * Replaces the rows by the failure row of the request's error code (no network for code 20,
     * else the code's message, state 9 or 1); a tap on its retry button reports that state.
     */
    public void showErrorView(Context context, int errorCode, OnActionListener listener) {
        EmptyState state = errorState(context, errorCode);
        showStateRow(state, listener == null ? null : v -> listener.onAction(state.getState()));
    }

    /**
     * showEmptyView for pages that listen with OnStatusClickListener.
     */
    public void showEmpty(Context context, int emptyType, OnStatusClickListener listener) {
        showStateRow(new EmptyState(emptyType), listener == null ? null : v -> listener.onStatusClick(emptyType));
    }

    /**
     * showErrorView for pages that listen with OnStatusClickListener.
     */
    public void showError(Context context, int errorCode, OnStatusClickListener listener) {
        EmptyState state = errorState(context, errorCode);
        showStateRow(state, listener == null ? null : v -> listener.onStatusClick(state.getState()));
    }

    /**
     * Replaces the rows by an empty-state row with the given title and button text (NoDataBinder
     * shows a titled state with its description as the button); a tap on the button reports the
     * row's position, 0, to the listener.
     */
    public void showEmptyView(String title, String buttonText, OnEmptyClickListener listener) {
        showStateRow(new EmptyState(title, buttonText), listener == null ? null : v -> listener.onEmptyClick(0));
    }

    /**
     * The state of the empty or failure row the list shows (EmptyState's state), 0 while it
     * shows its own rows.
     */
    public int getStateCode() {
        List<?> items = getItems();
        return items.size() == 1 && items.get(0) instanceof EmptyState ? ((EmptyState) items.get(0)).getState() : 0;
    }

    private static EmptyState errorState(Context context, int errorCode) {
        EmptyState state = new EmptyState(EmptyState.STATE_DNS_ERROR);
        state.applyError(context, errorCode);
        return state;
    }

    private void showStateRow(EmptyState state, View.OnClickListener clickListener) {
        noDataBinder.clickListener = clickListener;
        // The page's own list is changed, so rows it adds later replace the state row.
        @SuppressWarnings("unchecked")
        List<Object> rows = (List<Object>) getItems();
        rows.clear();
        rows.add(state);
        notifyDataSetChanged();
    }

    /**
     * Told which action a row of the list asked for (e.g. the add button of an empty state).
     */
    public interface OnItemActionListener {
        void onItemAction(int action);
    }

    /**
     * Told which state row (empty or failure state) was tapped.
     */
    public interface OnActionListener {
        void onAction(int type);
    }

    /**
     * Told that the button of the titled empty-state row was tapped, with the row's position.
     */
    public interface OnEmptyClickListener {
        void onEmptyClick(int position);
    }

    /**
     * The same as OnActionListener, under the name other pages use.
     */
    public interface OnStatusClickListener {
        void onStatusClick(int errCode);
    }
}
