/*
 * Turns each Province into a row for a MultiTypeAdapter. The listener given at construction
 * handles every row's clicks and reads the province back from the clicked view's tag.
 */
package com.evririo.aqara.device.devicepage.gateway.fm.view.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A province row of the FM screen's classify list: its name; the row carries the Province as its tag and
 * reports clicks to the listener.
 */
public class FMLocalItemBinder extends ItemViewBinder<Province, FMLocalItemBinder.ViewHolder> {

    public final View.OnClickListener listener;

    public FMLocalItemBinder(View.OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // This reuses the classify layout and its name view, tv_fm_classify_name, so provinces
        // show just like radio categories.
        return new ViewHolder(inflater.inflate(R.layout.item_fm_classify, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Province item) {
        holder.nameText.setText(item.getProvinceName());
        // The tag and listener are set on every bind so a recycled row never keeps the province it
        // showed before.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(listener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_fm_classify_name);
        }
    }
}
