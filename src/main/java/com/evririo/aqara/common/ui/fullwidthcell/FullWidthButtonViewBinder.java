/*
 * Binds a MenuItem to a full-width button row in a multitype list. Every row shares the one click
 * listener given to the constructor, which is set on the row's root view. bind stores the row's
 * adapter position as the view tag so that the listener can tell rows apart.
 */
package com.evririo.aqara.common.ui.fullwidthcell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.picker.model.MenuItem;

import me.drakeet.multitype.ItemViewBinder;

/**
 * <p>
 * 一个宽带按钮的binder
 * </p>
 */

public class FullWidthButtonViewBinder extends ItemViewBinder<MenuItem, FullWidthButtonViewBinder.ButtonViewHolder> {

    public View.OnClickListener clickListener;

    public FullWidthButtonViewBinder(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ButtonViewHolder holder, @NonNull MenuItem item) {
        holder.bind(holder, item);
    }


    @NonNull
    @Override
    public ButtonViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_full_width_button, parent, false);
        // Set once per created view, not per bind, so recycled rows keep the same listener.
        view.setOnClickListener(clickListener);
        return new ButtonViewHolder(view);
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder {

        // 按钮名字
        public TextView titleView;

        public View topLine;


        public ButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.button);
            topLine = itemView.findViewById(R.id.line_top);
        }


        public void bind(ButtonViewHolder holder, MenuItem item) {
            // The tag holds the position from the last bind and is not read again on click.
            itemView.setTag(holder.getAdapterPosition());
            // getSort() is used as a color int for the title text.
            titleView.setTextColor(item.getSort());
            titleView.setText(item.getTitle());
            // Checked items show the top divider, and the others remove it from layout.
            topLine.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        }
    }

}
