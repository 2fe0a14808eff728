/*
 * Extends the MultiType adapter so that a list can be swapped for one placeholder row. Every
 * constructor registers a fresh NoDataBinder for EmptyState. Each show method sets that binder's
 * single listener, builds an EmptyState and passes it to showSingleItem, which replaces the whole
 * list and rebinds. isNoDataShown and getNoDataType then read the first item back to report
 * whether a placeholder is shown, and which one. As an IndexFilter it accepts LayoutConfig rows
 * only while footerEnabled is set, and as its ViewListener it paints or clears the content view
 * background.
 */
package com.drabevan.module.camera.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.drabevan.module.camera.R;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.TypePool;

import app.mask.state.EmptyState;
import app.mask.state.IndexFilter;
import app.mask.state.LayoutConfig;

public class BaseMultiTypeAdapter extends MultiTypeAdapter implements IndexFilter, IndexFilter.ViewListener {

    /**
     * Callback that receives the EmptyState state of the placeholder whose button was pressed;
     * NoDataBinder calls it with item.getState().
     */
    public interface ActionListener {
        void accept(int state);
    }

    /**
     * Read by accept on every call, so changing it takes effect at the next filter check without
     * registering anything again.
     */
    public boolean footerEnabled = false;
    /**
     * One binder is shared by every EmptyState row, so it holds just one listener, and each show
     * method overwrites it.
     */
    public NoDataBinder noDataBinder;

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    /**
     * Color resource applied by onViewShown. It is resolved each time the view is shown, so
     * setBackgroundColorRes takes effect at the next show.
     */
    public int backgroundColorRes = R.color.camera_pageBack;

    public void setBackgroundColorRes(int bgColor) {
        this.backgroundColorRes = bgColor;
    }

    /**
     * True only for a list of exactly one EmptyState. An empty list gives false, and so does a
     * list that starts with an EmptyState followed by other items.
     */
    public boolean isNoDataShown() {
        if (getItems().size() == 0) {
            return false;
        }
        if (getItems().size() == 1 && getItems().get(0) instanceof EmptyState) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike isNoDataShown, this returns the state of a leading EmptyState even when other items
     * follow it. It returns -1 when the list is empty or starts with anything else.
     */
    public int getNoDataType() {
        if (getItems().size() > 0 && getItems().get(0) instanceof EmptyState) {
            return ((EmptyState) getItems().get(0)).getState();
        } else {
            return -1;
        }
    }

    /**
     * Every constructor repeats this registration, so EmptyState items can be bound whichever
     * constructor is used.
     */
    public BaseMultiTypeAdapter() {
        this.noDataBinder = new NoDataBinder();
        register(EmptyState.class, noDataBinder);
    }

    public BaseMultiTypeAdapter(boolean footerEnabled) {
        super();
        this.noDataBinder = new NoDataBinder();
        this.footerEnabled = footerEnabled;
        register(EmptyState.class, noDataBinder);
    }

    public BaseMultiTypeAdapter(@NonNull List<?> items, int initialCapacity) {
        super(items, initialCapacity);
        this.noDataBinder = new NoDataBinder();
        register(EmptyState.class, noDataBinder);
    }

    public BaseMultiTypeAdapter(@NonNull List<?> items, @NonNull TypePool pool) {
        super(items, pool);
        this.noDataBinder = new NoDataBinder();
        register(EmptyState.class, noDataBinder);
    }

    public BaseMultiTypeAdapter(Items items) {
        super(items);
        this.noDataBinder = new NoDataBinder();
        register(EmptyState.class, noDataBinder);
    }

    public BaseMultiTypeAdapter(Items items, boolean footerEnabled) {
        super(items);
        this.footerEnabled = footerEnabled;
        this.noDataBinder = new NoDataBinder();
        register(EmptyState.class, noDataBinder);
    }

    /**
     * Uses state 1 with text from applyStateText. showWithTitle and showEmptyWithIcon build the
     * same state before changing the title or applying an error code.
     */
    public void showLoading(Context context, ActionListener actionListener) {
        noDataBinder.setListener(actionListener);

        EmptyState emptyState = new EmptyState(1);
        emptyState.applyStateText(context);

        showSingleItem(emptyState);
    }

    public void showType(Context context, int type, ActionListener actionListener) {
        noDataBinder.setListener(actionListener);

        EmptyState emptyState = new EmptyState(type);
        emptyState.applyStateText(context);

        showSingleItem(emptyState);
    }

    public void showWithTitle(Context context, String title, ActionListener actionListener) {
        noDataBinder.setListener(actionListener);

        EmptyState emptyState = new EmptyState(1);
        emptyState.applyStateText(context);
        emptyState.setTitle(title);

        showSingleItem(emptyState);
    }

    /**
     * No Context is needed because the tips and button text come in as strings rather than from
     * applyStateText.
     */
    public void showTipsWithButton(String tips, String buttonText, ActionListener actionListener) {
        noDataBinder.setListener(actionListener);

        EmptyState es = new EmptyState(6, tips, buttonText);

        showSingleItem(es);
    }

    public void showEmptyWithIcon(Context context, int code, ActionListener actionListener) {
        noDataBinder.setListener(actionListener);

        EmptyState es = new EmptyState(1);
        es.applyError(context, code);

        showSingleItem(es);
    }

    public void showCustom(int type, String tips, String buttonText, int code, ActionListener actionListener) {
        noDataBinder.setListener(actionListener);

        EmptyState es = new EmptyState(type, tips, buttonText);
        es.setCode(code);

        showSingleItem(es);
    }

    public void showNoResult(ActionListener actionListener) {
        noDataBinder.setListener(actionListener);

        EmptyState es = new EmptyState(8);

        showSingleItem(es);
    }

    /**
     * The buttonVisibility argument is passed as the EmptyState state, so NoDataBinder picks its
     * layout branch from this value.
     */
    public void showEmptyWithCode(int code, int buttonVisibility, ActionListener actionListener) {
        noDataBinder.setListener(actionListener);

        EmptyState es = new EmptyState(buttonVisibility);
        es.setCode(code);
        es.applyStateText(null);

        showSingleItem(es);
    }

    /**
     * When the current list is an Items it is cleared and reused, so a list the caller passed in
     * is emptied in place; otherwise a new Items replaces it. notifyDataSetChanged then rebinds
     * every row, since the row count and types change wholesale.
     */
    private void showSingleItem(EmptyState item) {
        Items list;
        if (getItems() instanceof Items) {
            list = (Items) getItems();
            list.clear();
        } else {
            list = new Items();
        }
        list.add(item);
        setItems(list);
        notifyDataSetChanged();
    }

    /**
     * getItems().get throws for a position outside the list, so callers must pass a valid index.
     * With footerEnabled false the method returns false before reading the list at all.
     */
    @Override
    public boolean accept(int position) {
        return footerEnabled && getItems().get(position) instanceof LayoutConfig;
    }

    @Override
    public void onViewShown(View contentView) {
        contentView.setBackgroundColor(contentView.getResources().getColor(backgroundColorRes));
    }

    @Override
    public void onViewHidden(View contentView) {
        // Alpha 0 makes the background fully transparent, undoing onViewShown.
        contentView.setBackgroundColor(0x00000000);
    }
}
