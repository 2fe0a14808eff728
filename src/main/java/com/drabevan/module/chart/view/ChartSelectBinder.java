/*
 * Shows the picker's string options as rows and marks the single selected one by comparing each
 * row's adapter position with selectedPosition while the row is bound. That field is read only in
 * onBindViewHolder, so a new selection shows only on rows bound after it is set. One listener is
 * shared by every row.
 */
package com.drabevan.module.chart.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.chart.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The option rows of the chart's sample picker (ChartSampleSelectDialog): each row shows an option
 * and carries it as its tag for the click listener; the selected row shows a check mark.
 */
public class ChartSelectBinder extends ItemViewBinder<String, ChartSelectBinder.ViewHolder> {

    /**
     * -1 means no row is selected.
     */
    public int selectedPosition = -1;

    public final View.OnClickListener onClickListener;

    public ChartSelectBinder(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Stores the index only; rows already on screen keep their old check mark until they are bound
     * again.
     */
    public void selectPosition(int position) {
        this.selectedPosition = position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.chart_item_sample_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        holder.nameView.setText(item);
        // Matching is by position, not by text, so equal strings still mark just one row, and -1
        // matches no row.
        boolean selected = getPosition(holder) == selectedPosition;
        holder.nameView.setSelected(selected);
        // INVISIBLE keeps the mark's space, so the text does not move when the selection changes.
        holder.checkView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // The listener reads the option from the clicked view's tag, not from a position it would
        // have to look up.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(onClickListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView checkView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_sample_name);
            checkView = itemView.findViewById(R.id.iv_sample_selected);
        }
    }
}
