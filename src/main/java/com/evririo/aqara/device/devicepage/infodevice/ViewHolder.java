/*
 * Shows the device picture of an IconItem in one ImageView, loaded from its URL through
 * ImageLoadUtils. The view is hidden when the URL is null or empty.
 */
package com.evririo.aqara.device.devicepage.infodevice;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.device.icon.IconItem;
import app.device.util2.ImageLoadUtils;

/**
 * Row of a device page that shows the device's picture; no picture hides it.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivIcon;

    public ViewHolder(View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.iv_info_device_icon);
    }

    public void bind(IconItem item) {
        String url = item.getIconUrl();
        if (TextUtils.isEmpty(url)) {
            ivIcon.setVisibility(View.GONE);
        } else {
            // Visibility is set on both branches because a recycled holder may still be hidden
            // from an earlier item that had no picture.
            ivIcon.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(ivIcon, url);
        }
    }
}
