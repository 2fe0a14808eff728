/*
 * Binds a LayoutSpacing as a storage summary row: four labelled text values and a
 * MemoryPercentView bar. onCreateViewHolder inflates the row, records the parent's Context for
 * later string lookups and attaches the shared click listener. Each bind formats the four amounts
 * into their localized templates, passes the raw total, middle and end values to the bar and
 * stores the adapter position in the row's tag.
 */
package com.drabevan.module.camera.ui.memoryspacecell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.camera.R;

import app.layout.LayoutSpacing;

import me.drakeet.multitype.ItemViewBinder;

public class MemorySpaceItemViewBinder extends ItemViewBinder<LayoutSpacing, MemorySpaceItemViewBinder.MemorySpaceViewHolder> {

    /**
     * Set in onCreateViewHolder and read by bind. It holds the parent from the most recent
     * inflation, and bind depends on a create having run first.
     */
    public Context context;
    public View.OnClickListener clickListener;
    public MemorySpaceItemViewBinder(View.OnClickListener listener){
        clickListener = listener;
    }
    @Override
    public void onBindViewHolder(@NonNull MemorySpaceViewHolder holder, @NonNull LayoutSpacing spacing) {
        holder.bind(holder, spacing);
    }

    @NonNull
    @Override
    public MemorySpaceViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        context = parent.getContext();
        View view = inflater.inflate(R.layout.camera_item_layout_memory_manage,parent,false);
        // One listener for the whole row, shared by all rows. The tag set in bind tells it which
        // row was tapped.
        view.setOnClickListener(clickListener);
        return new MemorySpaceViewHolder(view);
    }

    public class MemorySpaceViewHolder extends RecyclerView.ViewHolder{
        public TextView totalText;
        public TextView usedText;
        public TextView otherText;
        public TextView freeText;
        public MemoryPercentView percentView;
        public MemorySpaceViewHolder(@NonNull View itemView) {
            super(itemView);
            totalText = itemView.findViewById(R.id.tv_total_space);
            usedText = itemView.findViewById(R.id.tv_used_space);
            otherText = itemView.findViewById(R.id.tv_other_space);
            freeText = itemView.findViewById(R.id.tv_free_space);
            percentView = itemView.findViewById(R.id.memory_percent_view);

        }

        public void bind(MemorySpaceViewHolder holder, LayoutSpacing spacing){
            itemView.setTag(holder.getAdapterPosition());
            // The four labels map to formatTotal, formatMiddle (used), formatEnd (other) and
            // formatStart (free). Each template takes that single string argument.
            totalText.setText(String.format(context.getResources().getString(R.string.camera_title_memory_total),spacing.formatTotal()));
            usedText.setText(String.format(context.getResources().getString(R.string.camera_title_memory_used),spacing.formatMiddle()));
            otherText.setText(String.format(context.getResources().getString(R.string.camera_title_memory_other),spacing.formatEnd()));
            freeText.setText(String.format(context.getResources().getString(R.string.camera_title_memory_free),spacing.formatStart()));
            // Only total, middle and end reach the bar, which works out free as total − middle −
            // end. getStart does not affect the drawing.
            percentView.setSpaces(spacing.getTotal(),spacing.getMiddle(),spacing.getEnd());
        }
    }
}
