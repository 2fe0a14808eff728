/*
 * Binds plain strings as list rows for a multitype adapter. It marks one row as selected and
 * reports taps by position. The binder holds the selection index, which onBindViewHolder reads for
 * each row and the row click handler rewrites before asking the adapter to rebind the old and new
 * rows. Gravity and background color are fixed per binder and applied when each holder is created.
 */
package com.evririo.aqara.common.ui.dialog;

import android.graphics.Color;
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

public class CenterListBinder extends ItemViewBinder<String, CenterListBinder.ListHolder> {
    public ItemClickListener listener;
    /**
     * -1 means no row is selected; any index outside the adapter's range matches no row during
     * binding.
     */
    public int selectedPosition = -1;
    public int gravity = Gravity.CENTER;
    /**
     * Zero is treated as no custom color, so rows fall back to white.
     */
    public int backgroundColor = 0;

    public CenterListBinder(ItemClickListener listener, int gravity, int backgroundColor) {
        this.listener = listener;
        this.gravity = gravity;
        this.backgroundColor = backgroundColor;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    @NonNull
    public ListHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View rootView = layoutInflater.inflate(R.layout.center_list_item_layout, viewGroup, false);
        return new ListHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ListHolder listHolder, @NonNull String item) {
        listHolder.contentView.setText(item);
        int position = getPosition(listHolder);
        // Every row except the last shows a divider: with 3 items, positions 0 and 1 show it and
        // position 2 hides it.
        if (getAdapter().getItemCount() - 1 > position) {
            listHolder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            listHolder.bottomLine.setVisibility(View.GONE);
        }
        // Both branches set the same text color; only the background differs, and the selected row
        // is always white.
        if (position == selectedPosition) {
            listHolder.contentView.setTextColor(listHolder.contentView.getContext().getResources().getColor(R.color.color_333333));
            listHolder.itemView.setBackgroundColor(Color.WHITE);
        } else {
            listHolder.contentView.setTextColor(listHolder.contentView.getContext().getResources().getColor(R.color.color_333333));
            listHolder.itemView.setBackgroundColor(backgroundColor == 0 ? Color.WHITE : backgroundColor);
        }
        listHolder.itemView.setTag(item);
        listHolder.itemView.setOnClickListener((View v) -> {
            // The previous index is kept so that row can be rebound out of its selected look.
            int tempPosition = selectedPosition;
            selectedPosition = getPosition(listHolder);
            // Guards against a stale index after the list shrank, and against -1 when nothing was
            // selected.
            if (tempPosition >= 0 && tempPosition < getAdapter().getItemCount()) {
                getAdapter().notifyItemChanged(tempPosition);
            }
            // Rebinding the new row runs onBindViewHolder again, which now matches
            // selectedPosition and applies the white background.
            getAdapter().notifyItemChanged(selectedPosition);
            listener.onClick(selectedPosition);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Non-static so the constructor can read the binder's gravity and backgroundColor when each
     * holder is created.
     */
    public class ListHolder extends RecyclerView.ViewHolder {

        public TextView contentView;
        public View bottomLine;

        public ListHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(com.drabevan.external.R.id.tv_content);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            contentView.setGravity(gravity);
            if (backgroundColor != 0) {
                itemView.setBackgroundColor(backgroundColor);
            }
        }
    }

    public interface ItemClickListener {
        void onClick(int position);
    }
}
