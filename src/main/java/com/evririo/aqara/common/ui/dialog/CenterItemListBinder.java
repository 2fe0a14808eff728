/*
 * Binds strings into the rows of a single-selection list for a MultiType adapter. Each row shows
 * its text, has a divider under it unless it is the last row, and gets the highlight colour when
 * its position equals selectedPosition. A tap moves the selection, asks the adapter to rebind both
 * the old row and the new row, and then calls the listener with the position and text.
 */
package com.evririo.aqara.common.ui.dialog;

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

public class CenterItemListBinder extends ItemViewBinder<String, CenterItemListBinder.ListHolder> {

    public OnItemClickListener listener;
    /**
     * -1 means no row is selected. Set a position before binding to preselect that row.
     */
    public int selectedPosition = -1;
    /**
     * Applied to each row's title in ListHolder's constructor.
     */
    public int gravity = Gravity.CENTER;

    public CenterItemListBinder(OnItemClickListener listener,int gravity) {

        this.listener = listener;
        this.gravity = gravity;
    }
    public void setSelectedPosition(int selectedPosition) {

        this.selectedPosition = selectedPosition;
    }
    public int getSelectedPosition(){
        return selectedPosition;
    }

    @NonNull
    @Override
    public ListHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View view = inflater.inflate(R.layout.center_items_list, parent, false);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListHolder holder, @NonNull String item) {

        holder.titleView.setText(item);
        int position = getPosition(holder);
        // The divider is shown on every row except the last. With 3 items, positions 0 and 1 get a
        // divider and position 2 does not.
        if (getAdapter().getItemCount() - 1  > position) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }
        if(position == selectedPosition){
            holder.titleView.setTextColor(holder.titleView.getContext().getResources().getColor(R.color. color_5fa7fe));
        } else{
            holder.titleView.setTextColor(holder.titleView.getContext().getResources().getColor(R.color.color_333333));
        }
        holder.itemView.setOnClickListener(v -> {
            int oldPosition  = selectedPosition;
            selectedPosition = getPosition(holder);
            //刷新选中位置项
            if(oldPosition >= 0 && oldPosition < getAdapter().getItemCount()){
                getAdapter().notifyItemChanged(oldPosition);
            }
            getAdapter().notifyItemChanged(selectedPosition);
            listener.onItemClick(position, item);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    /**
     * An inner class, so that it can read the binder's gravity field.
     */
    public class ListHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View bottomLine;

        public ListHolder(View itemView) {

            super(itemView);
            this.titleView = itemView.findViewById(com.drabevan.lib.chart.R.id.tv_title);
            this.bottomLine = itemView.findViewById(R.id.bottom_line);
            titleView.setGravity(gravity);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position, String item);
    }

}
