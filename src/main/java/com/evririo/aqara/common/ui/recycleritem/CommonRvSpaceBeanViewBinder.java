/*
 * Draws every spacing, title and line row as one TextView created in code. The holder remembers
 * the view's starting text size, so a cell without its own size goes back to it after recycling.
 * Each bind resets text, colour, gravity, size, background, padding, height and margins, because
 * any of them may have been changed by the cell bound before.
 */
package com.evririo.aqara.common.ui.recycleritem;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.automation.listener.ActionCell;
import me.drakeet.multitype.ItemViewBinder;

/**
 * The spacing and section-title rows of a list, from an ActionCell: its height (pixels; wraps the
 * title when 0), background colour, title with its gravity and size (pixels), paddings and margins
 * (left, top, right, bottom); a line cell is a divider (hairline unless a height is given).
 */
public class CommonRvSpaceBeanViewBinder extends ItemViewBinder<ActionCell, CommonRvSpaceBeanViewBinder.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(0xFF888888);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ActionCell item) {
        TextView textView = holder.textView;
        textView.setText(item.title);
        // A textColor of 0 counts as unset and falls back to the same grey set at creation.
        textView.setTextColor(item.textColor != 0 ? item.textColor : 0xFF888888);
        textView.setGravity(item.getTitleGravity() != 0 ? item.getTitleGravity() : Gravity.START | Gravity.CENTER_VERTICAL);
        // A pixel size is used only together with a non-empty title and a positive size; otherwise
        // the default captured in the holder is used.
        if (!TextUtils.isEmpty(item.title) && item.getTitleSize() > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getTitleSize());
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSize);
        }
        // A line cell without its own background takes the divider colour. Any other cell takes
        // its bgColor even when that is 0, which is transparent.
        textView.setBackgroundColor(item.isLine() && item.getBgColor() == 0
                ? ContextCompat.getColor(textView.getContext(), R.color.divide_line) : item.getBgColor());
        // The paddings and margins arrays are read as left, top, right, bottom, so each needs at
        // least four entries.
        textView.setPadding(item.paddings[0], item.paddings[1], item.paddings[2], item.paddings[3]);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) textView.getLayoutParams();
        // A positive height always wins. With height 0, a line cell is 1px high and any other cell
        // wraps its title.
        params.height = item.height > 0 ? item.height : item.isLine() ? 1 : ViewGroup.LayoutParams.WRAP_CONTENT;
        // A non-zero getMarginEnd replaces margins[2] as the right margin.
        params.setMargins(item.margins[0], item.margins[1], item.getMarginEnd() != 0 ? item.getMarginEnd() : item.margins[2], item.margins[3]);
        textView.setLayoutParams(params);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        private final float defaultTextSize;

        public ViewHolder(@NonNull TextView itemView) {
            super(itemView);
            textView = itemView;
            // Read here, before any bind changes the size.
            defaultTextSize = itemView.getTextSize();
        }
    }
}
