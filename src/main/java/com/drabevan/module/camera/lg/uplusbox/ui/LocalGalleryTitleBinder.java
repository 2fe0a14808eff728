/*
 * Binds each VideoEntry to a title row that shows its file id, plus a check mark that is visible
 * only in edit mode. In edit mode, a tap toggles the entry's selected flag and updates the check
 * mark, then forwards the tap to the shared listener. The entry is set as the row's tag so the
 * listener can find it from the view.
 */
package com.drabevan.module.camera.lg.uplusbox.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.camera.R;

import camera.ubox.model.VideoEntry;

import me.drakeet.multitype.ItemViewBinder;

public class LocalGalleryTitleBinder extends ItemViewBinder<VideoEntry, LocalGalleryTitleBinder.ViewHolder> {

    /**
     * Read both at bind time, for check visibility, and at tap time, for toggling. Changing it
     * affects shown rows only after they are rebound.
     */
    private boolean editMode;
    private View.OnClickListener clickListener;

    public LocalGalleryTitleBinder(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setEditMode(boolean edit) {
        this.editMode = edit;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VideoEntry item) {
        holder.titleView.setText(item.getFileId());
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(view -> {

            if (editMode) {
                // The selection is kept on the entry itself, so it survives view recycling. It is
                // toggled before the listener runs, so the listener sees the new state.
                item.selected = !item.selected;
                holder.checkView.setSelected(item.selected);
            }
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        });

        // Restores the check state from the entry, because a recycled holder may still show
        // another entry's state.
        holder.checkView.setSelected(item.selected);
        if (editMode) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.camera_item_lg_local_gallery_title, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        View checkView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            checkView = itemView.findViewById(R.id.iv_check);
        }
    }
}
