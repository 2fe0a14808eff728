/*
 * Binds String items to delete-device rows in a MultiType list. onCreateViewHolder inflates the
 * row layout, the ViewHolder caches its text view, and onBindViewHolder sets the text and attaches
 * the listener given to the constructor.
 */
package com.evririo.aqara.device.settingpage.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 模块: 设置页
 * 删除设备的视图绑定类
 *
 */
public class DeleteDeviceViewBinder extends ItemViewBinder<String, DeleteDeviceViewBinder.ViewHolder> {

    /**
     * The same listener is attached to every row's text view, and it receives the clicked text
     * view as its argument.
     */
    public View.OnClickListener clickListener;


    public DeleteDeviceViewBinder(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        holder.titleView.setText(item);
        holder.titleView.setOnClickListener(clickListener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing parent with attachToRoot false lets the row's layout params resolve while
        // leaving it to RecyclerView to add the view.
        View root = inflater.inflate(R.layout.item_setting_page_delete_device, parent, false);
        return new ViewHolder(root);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding only sets text and the listener.
            titleView = itemView.findViewById(R.id.tv_delete_device);
        }
    }
}
