/*
 * Builds a check-list dialog in code: a centred title, one CheckedTextView per item, and an OK
 * text that hands the item list to the confirm listener. setItems copies the items and rebuilds
 * the rows. A tap on a row toggles its item's checked flag and then tells the item listener, but
 * it does not redraw the check mark. refreshState brings each row's check state and drawable in
 * line with its item, so it has to run after taps or after items change. items and rows are kept
 * index-aligned, and both the row click handlers and refreshState rely on that.
 */
package com.drabevan.commonui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog listing items the user checks and unchecks, with a title and a confirm button that
 * hands back the items.
 */
public class PublicCheckableDialog extends Dialog {

    /** One row: its text and whether it is checked. */
    public static class CheckableItem {
        public String text;
        public boolean checked;

        public CheckableItem(String text, boolean checked) {
            this.text = text;
            this.checked = checked;
        }

        public String getText() {
            return text;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public interface OnItemClickListener {
        /** After a row was tapped and its item toggled; holder is the row's view. */
        void onItemClick(int position, View holder);
    }

    public interface OnConfirmListener {
        void onConfirm(List<CheckableItem> items);
    }

    public final TextView titleView;
    public final LinearLayout rowsLayout;
    public final TextView confirmView;
    public final List<CheckableItem> items = new ArrayList<>();
    public final List<CheckedTextView> rows = new ArrayList<>();
    public OnItemClickListener itemClickListener;
    public OnConfirmListener confirmListener;

    public PublicCheckableDialog(Context context) {
        super(context);
        // 16 dp converted to pixels with the screen density; for example, a density of 2.0 gives
        // 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        content.addView(titleView);
        rowsLayout = new LinearLayout(context);
        rowsLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(rowsLayout);
        confirmView = new TextView(context);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setPadding(0, padding, 0, 0);
        confirmView.setText(android.R.string.ok);
        confirmView.setOnClickListener(v -> {
            if (confirmListener != null) {
                // Hands over the dialog's own list, not a copy, with each item's current checked
                // flag; the dialog is not dismissed here.
                confirmListener.onConfirm(items);
            }
        });
        content.addView(confirmView);
        setContentView(content);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setItems(List<CheckableItem> newItems) {
        items.clear();
        // Only the list is copied: the CheckableItem objects are shared, so toggling a row also
        // changes the caller's objects.
        items.addAll(newItems);
        // Old rows are dropped so that rows and items end up the same length and index-aligned.
        rowsLayout.removeAllViews();
        rows.clear();
        for (int i = 0; i < items.size(); i++) {
            CheckedTextView row = new CheckedTextView(getContext());
            row.setText(items.get(i).getText());
            // Every row starts with the unchecked drawable, whatever its item's flag is;
            // refreshState shows the real state.
            row.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
            // The position is captured per row so that each click handler toggles its own item.
            int position = i;
            row.setOnClickListener(v -> {
                CheckableItem item = items.get(position);
                // Only the item is toggled here; the row's look changes when refreshState runs,
                // for example from the item listener.
                item.setChecked(!item.isChecked());
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, v);
                }
            });
            rows.add(row);
            rowsLayout.addView(row);
        }
    }

    /** Shows each row checked as its item is. */
    public void refreshState() {
        for (int i = 0; i < rows.size(); i++) {
            // Reads items by the same index as rows, which relies on setItems having built one row
            // per item.
            boolean checked = items.get(i).isChecked();
            rows.get(i).setChecked(checked);
            rows.get(i).setCheckMarkDrawable(checked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }
}
