/*
 * Binds each device-list item to a row: its main info as the name, its entity's position name as
 * the room, its left image resource as the icon, and a selection checkbox. The content area gets
 * the shared click listener and carries the item as its tag, so that listener finds the tapped
 * item from the view. The rename and delete views call the action listener with the bound item,
 * and with a null action listener they do nothing. Select mode is one flag for all rows and is
 * read only while binding.
 */
package com.evririo.aqara.device.devicepage.listpage.bean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import device.list.wrap.DeviceListWrapItem;
import me.drakeet.multitype.ItemViewBinder;

/**
 * A device row of the device list page (DeviceListPageFragment): the
 * device's icon, name and room; in select mode a mark shows whether it is selected. A tap on the
 * row goes to the click listener with the row view tagged with the item; the slide menu's rename
 * and delete go to the action listener.
 */
public class DeviceListWrapItemViewBinder extends ItemViewBinder<DeviceListWrapItem, DeviceListWrapItemViewBinder.ViewHolder> {

    public interface ItemActionListener {
        void onRename(DeviceListWrapItem item);

        void onDelete(DeviceListWrapItem item);
    }

    private final View.OnClickListener itemClickListener;
    private final ItemActionListener itemActionListener;
    private boolean selectMode;

    public DeviceListWrapItemViewBinder(View.OnClickListener itemClickListener, ItemActionListener itemActionListener) {
        this.itemClickListener = itemClickListener;
        this.itemActionListener = itemActionListener;
    }

    /**
     * Only changes how rows bind from now on. Rows already on screen keep their checkbox
     * visibility until the adapter binds them again, for example after a notify call.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_device_list_wrap, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DeviceListWrapItem item) {
        // Resets any scroll offset left on the row by an earlier item, so a reused row starts at
        // its unscrolled position.
        holder.itemView.scrollTo(0, 0);
        holder.content.setTag(item);
        holder.content.setOnClickListener(itemClickListener);
        holder.name.setText(item.getMainInfo());
        holder.room.setText(item.getBaseDeviceEntity().getPositionName());
        // A value of 0 means no image. The drawable is then cleared, so a reused row does not keep
        // the last device's icon.
        if (item.getLeftImageId() != 0) {
            holder.icon.setImageResource(item.getLeftImageId());
        } else {
            holder.icon.setImageDrawable(null);
        }
        holder.select.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The checkbox image follows isSelected even while hidden, so turning select mode on only
        // needs a rebind to show the right marks.
        holder.select.setImageResource(item.isSelected() ? R.drawable.camera_checkbox_selected : R.drawable.camera_checkbox_unselected);
        holder.rename.setOnClickListener(v -> {
            if (itemActionListener != null) {
                itemActionListener.onRename(item);
            }
        });
        holder.delete.setOnClickListener(v -> {
            if (itemActionListener != null) {
                itemActionListener.onDelete(item);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View content;
        public final ImageView select;
        public final ImageView icon;
        public final TextView name;
        public final TextView room;
        public final TextView rename;
        public final TextView delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.ll_device_content);
            select = itemView.findViewById(R.id.iv_device_select);
            icon = itemView.findViewById(R.id.iv_device_icon);
            name = itemView.findViewById(R.id.tv_device_name);
            room = itemView.findViewById(R.id.tv_device_room);
            rename = itemView.findViewById(R.id.tv_device_rename);
            delete = itemView.findViewById(R.id.tv_device_delete);
        }
    }
}
