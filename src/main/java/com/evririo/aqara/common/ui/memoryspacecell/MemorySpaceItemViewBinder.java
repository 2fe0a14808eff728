/*
 * Binds each StorageUsage item to an inflated storage row through a holder that looks up its four
 * labels and the percent bar once and fills them on every bind. The click listener is attached
 * when a row is created, not on each bind, so every row shares the one listener passed to the
 * constructor. Each bind also stores the usage as the row's tag, so a listener that reads the tag
 * gets the item the row shows now.
 */
package com.evririo.aqara.common.ui.memoryspacecell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.camera.ui.memoryspacecell.MemoryPercentView;
import com.evririo.aqara.R;

import app.ui.storage.StorageUsage;
import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds a StorageUsage to the storage row: total, used (system), other (pictures) and free space
 * as text, and the three parts as a bar. The listener (may be null) gets taps on the row.
 */
public class MemorySpaceItemViewBinder extends ItemViewBinder<StorageUsage, MemorySpaceItemViewBinder.MemorySpaceViewHolder> {

    /**
     * Shared by every row this binder creates and may be null.
     */
    public View.OnClickListener clickListener;

    public MemorySpaceItemViewBinder(View.OnClickListener listener) {
        clickListener = listener;
    }

    @NonNull
    @Override
    public MemorySpaceViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_layout_memory_manage, parent, false);
        // This is set once per created row and recycled rows keep it, so the listener has to tell
        // rows apart by the tag that bind refreshes.
        view.setOnClickListener(clickListener);
        return new MemorySpaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MemorySpaceViewHolder holder, @NonNull StorageUsage usage) {
        holder.bind(usage);
    }

    public static class MemorySpaceViewHolder extends RecyclerView.ViewHolder {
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

        public void bind(StorageUsage usage) {
            // The tag is replaced on each bind so a recycled row points at its new usage instead
            // of the one it showed before.
            itemView.setTag(usage);
            totalText.setText(itemView.getContext().getString(R.string.memory_total, usage.getTotalText()));
            usedText.setText(itemView.getContext().getString(R.string.memory_used, usage.getSystemText()));
            otherText.setText(itemView.getContext().getString(R.string.memory_other, usage.getCacheText()));
            freeText.setText(itemView.getContext().getString(R.string.memory_free, usage.getFreeText()));
            // The bar takes raw sizes rather than texts: the total, the system part and the pics
            // field. The "other" label above is filled from getCacheText, so the bar's third part
            // and that label come from different members.
            percentView.setSpaces(usage.getTotal(), usage.getSystem(), usage.pics);
        }
    }
}
