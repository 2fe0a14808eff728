/*
 * Binds one gallery row per list item. Each bind loads the item's path into the thumbnail with
 * Glide, shows a progress bar until the item is enabled and sets the title. It then stores the
 * item as the row's tag before attaching the shared click listener, so the listener can read from
 * the clicked view which item was tapped.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evririo.aqara.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A row of the camera gallery page (GalleryManageFragment): the newest picture of the album as
 * thumbnail, the album's title, and the download progress (state, in percent) until the album is
 * enabled. The row's item is put in the view tag for the click listener.
 */
public class GalleryItemBinder extends ItemViewBinder<GalleryManageFragment.ListItem, GalleryItemBinder.ViewHolder> {

    public final View.OnClickListener itemClickListener;

    public GalleryItemBinder(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_camera_gallery_manage, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GalleryManageFragment.ListItem item) {
        // No path means no picture yet, so the placeholder resource is set directly instead of
        // starting a Glide load.
        if (TextUtils.isEmpty(item.getPath())) {
            holder.thumbnailView.setImageResource(R.drawable.camera_gallery_placeholder);
        } else {
            // The placeholder covers a pending load and the error image covers a failed one, so a
            // recycled row never keeps the previous album's thumbnail.
            Glide.with(holder.thumbnailView)
                    .load(item.getPath())
                    .placeholder(R.drawable.camera_gallery_placeholder)
                    .error(R.drawable.camera_gallery_placeholder)
                    .into(holder.thumbnailView);
        }
        if (item.isEnabled()) {
            // INVISIBLE rather than GONE keeps the bar's space, so the row's layout does not shift
            // when the item becomes enabled.
            holder.progressBar.setVisibility(View.INVISIBLE);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(item.getState());
        }
        holder.titleView.setText(item.getTitle());
        holder.itemView.setTag(item);
        // The same listener goes on every row; the tag set just before is what tells the rows
        // apart.
        holder.itemView.setOnClickListener(itemClickListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnailView;
        public final TextView titleView;
        public final ProgressBar progressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }
    }
}
