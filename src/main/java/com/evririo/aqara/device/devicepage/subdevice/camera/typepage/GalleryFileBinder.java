/*
 * Binds one row of a camera gallery list from either a local File or a cloud GalleryData item. The
 * binder takes Object so that one class serves both lists, and onBindViewHolder picks its branch
 * by the item's runtime type. A local row shows the file name and its last-modified time. A cloud
 * row shows the trigger message, or the snapshot name when there is none, and the event time.
 * Pages subclass it and add their click handling after calling super.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera.typepage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evririo.aqara.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.camera.util.GalleryDownloadManager;
import app.camera.util.GalleryTriggerHelper;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A file row of the camera gallery pages: a local recording or screenshot (File) of
 * LocalGalleryActivity, or a cloud item (GalleryData) of PushVideoActivity, with its time and,
 * for a cloud item, the text of the event that recorded it and its snapshot once downloaded.
 */
public class GalleryFileBinder extends ItemViewBinder<Object, GalleryFileBinder.ViewHolder> {

    /**
     * One formatter is shared by every row this binder binds, and it prints times in the device's
     * default locale and time zone.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_camera_gallery_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Object item) {
        // Glide loads the File itself as the thumbnail, so a picture file shows its own image, and
        // the placeholder stands in while it loads.
        if (item instanceof File) {
            File file = (File) item;
            holder.titleView.setText(file.getName());
            holder.subtitleView.setText(timeFormat.format(new Date(file.lastModified())));
            Glide.with(holder.thumbnailView).load(file).placeholder(R.drawable.camera_gallery_placeholder).into(holder.thumbnailView);
        } else if (item instanceof GalleryData) {
            GalleryData data = (GalleryData) item;
            String message = GalleryTriggerHelper.INSTANCE.getTriggerMessage(data);
            // GalleryTriggerHelper may return null for a trigger it has no text for, and the
            // snapshot name then keeps the title from being empty.
            holder.titleView.setText(message != null ? message : data.getSnapshotName());
            holder.subtitleView.setText(timeFormat.format(new Date(data.getTriggerTime())));
            // The thumbnail is the cached snapshot for the item's path and snapshot name. The list
            // page starts those downloads and redraws the whole list when each one finishes, so a
            // later bind finds the file.
            Glide.with(holder.thumbnailView).load(GalleryDownloadManager.getInstance().getCachedFile(holder.itemView.getContext(), data.getPath(), data.getSnapshotName()))
                    .placeholder(R.drawable.camera_gallery_placeholder).into(holder.thumbnailView);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnailView;
        public final TextView titleView;
        public final TextView subtitleView;

        /**
         * The row layout must hold all three ids, because the binder writes to these views without
         * null checks.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
        }
    }
}
