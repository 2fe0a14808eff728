/*
 * Binds plain strings to a single-choice list of rows. The binder holds the selected position and
 * highlights that row with the primary color on a white background. A click moves the selection by
 * refreshing the old and new rows before telling the OnItemClickListener. The gravity and
 * background color given to the constructor are applied to each row, and a background color of 0
 * means white.
 */
package com.evririo.aqara.common.ui.iosstyle;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import me.drakeet.multitype.ItemViewBinder;

public class BottomListBinder extends ItemViewBinder<String, BottomListBinder.ListHolder> {

    /**
     * -1 means nothing is selected.
     */
    public int selectedPosition = -1;
    public int gravity = Gravity.CENTER;
    public OnItemClickListener listener;
    public int backgroundColor = 0;

    public BottomListBinder(OnItemClickListener listener, int gravity, int bgColor) {
        this.listener = listener;
        this.gravity = gravity;
        this.backgroundColor = bgColor;
    }

    /**
     * Does not notify the adapter, so rows show the new selection only when they are rebound.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override

    public ListHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.ios_style_list_item, parent, false);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListHolder holder, @NonNull String item) {
        holder.titleView.setText(item);
        int position = getPosition(holder);
        // Every row except the last shows the bottom divider. With 3 items, positions 0 and 1 show
        // it and position 2 does not.
        if (getAdapter().getItemCount() - 1 > position) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }

        if (position == selectedPosition) {
            holder.titleView.setTextColor(holder.titleView.getContext().getResources().getColor(R.color.color_primary));
            // The selected row is always white, even when a custom background color is set.
            holder.itemView.setBackgroundColor(0xFFFFFFFF);
        } else {
            holder.titleView.setTextColor(holder.titleView.getContext().getResources().getColor(R.color.color_333333));
            holder.itemView.setBackgroundColor(backgroundColor == 0 ? 0xFFFFFFFF : backgroundColor);
        }
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(v -> {
            // The old row is refreshed so its highlight is cleared. With no earlier selection, -1
            // fails this bound check and nothing is refreshed.
            final int oldPosition = selectedPosition;
            // The position is read at click time, so it follows any moves since the row was bound.
            selectedPosition = getPosition(holder);
            if (oldPosition >= 0 && oldPosition < getAdapter().getItemCount()) {
                getAdapter().notifyItemChanged(oldPosition);
            }
            getAdapter().notifyItemChanged(selectedPosition);
            // The listener is called without a null check, so the constructor needs a non-null
            // one.
            listener.onClick(selectedPosition);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public class ListHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public View bottomLine;

        public ListHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(com.drabevan.external.R.id.tv_content);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            // Gravity and background are read from the binder when the holder is created, so later
            // changes to those fields reach only new holders. onBindViewHolder sets the background
            // again on each bind anyway.
            titleView.setGravity(gravity);
            if (backgroundColor != 0) {
                // 需要特殊的背景色
                itemView.setBackgroundColor(backgroundColor);
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(int pos);
    }
}
