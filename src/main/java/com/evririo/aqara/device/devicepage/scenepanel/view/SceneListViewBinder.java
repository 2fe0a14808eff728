package com.evririo.aqara.device.devicepage.scenepanel.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.SceneEntity;

import app.device.common.DeviceResourceHelper;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A scene of the home in the relate page: its icon and name, and a check box that is checked
 * while the scene is related to the panel (enable 1). The check box reports to the right-click
 * listener, the row to the item listener; both carry the scene as tag.
 */
public class SceneListViewBinder extends ItemViewBinder<SceneEntity, SceneListViewBinder.ViewHolder> {
    public View.OnClickListener rightClickListener;
    public View.OnClickListener itemClickListener;

    public SceneListViewBinder(View.OnClickListener rightClickListener, View.OnClickListener itemClickListener) {
        this.rightClickListener = rightClickListener;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_scene_relate_check, parent, false));
        holder.checkBox.setOnClickListener(rightClickListener);
        holder.itemView.setOnClickListener(itemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SceneEntity item) {
        holder.name.setText(item.getName());
        if (!TextUtils.isEmpty(item.getIconId())) {
            DeviceResourceHelper.loadImageWithMode(holder.icon, item.getIconId(), 0, 2);
        } else {
            holder.icon.setImageDrawable(null);
        }
        holder.checkBox.setChecked(item.getEnable() == 1);
        holder.checkBox.setTag(item);
        holder.itemView.setTag(item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_scene_relate_icon);
            name = view.findViewById(R.id.tv_scene_relate_name);
            checkBox = view.findViewById(R.id.cb_scene_relate);
        }
    }
}
