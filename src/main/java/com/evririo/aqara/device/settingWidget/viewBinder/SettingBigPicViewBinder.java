/*
 * Shows a SettingBigPicEntity as a single ImageView, built in code, that forms the whole row.
 * onBindViewHolder picks the icon's URL and hands it to ImageLoadUtils.
 */
package com.evririo.aqara.device.settingWidget.viewBinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.device.devicewidgets.Icon;

import app.device.util2.ImageLoadUtils;
import me.drakeet.multitype.ItemViewBinder;

/**
 * A full-width picture row of a settings page: the static icon of the row's UI element, or its
 * default icon when it has no static one.
 */
public class SettingBigPicViewBinder extends ItemViewBinder<SettingBigPicEntity, SettingBigPicViewBinder.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ImageView imageView = new ImageView(parent.getContext());
        // Adjusting the bounds, with FIT_CENTER and a wrap-content height, lets the row's height
        // follow the picture's aspect ratio at full width.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SettingBigPicEntity item) {
        Icon icon = item.getUiElement() == null ? null : item.getUiElement().getIcon();
        // An empty static value falls back to the default one; a missing element or icon yields
        // null, which is passed to the loader unchanged.
        String url = icon == null ? null : (TextUtils.isEmpty(icon.getStaticVal()) ? icon.getDefaultVal() : icon.getStaticVal());
        ImageLoadUtils.loadImage(holder.imageView, url);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public ViewHolder(@NonNull ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
