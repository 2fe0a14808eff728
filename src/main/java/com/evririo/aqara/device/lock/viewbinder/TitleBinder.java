/*
 * Renders an ActionCell as a section title row from item_rv_title_bean and sets only the cell's
 * title text. The holder finds its TextView once at creation, and bindTitle rewrites the text each
 * time a row is bound or recycled.
 */
package com.evririo.aqara.device.lock.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.automation.listener.ActionCell;

import me.drakeet.multitype.ItemViewBinder;

public class TitleBinder extends ItemViewBinder<ActionCell, TitleBinder.ViewHolder> {


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ActionCell cell) {
        holder.bindTitle(cell);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.item_rv_title_bean, parent, false);
        return new ViewHolder(convertView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The id comes from another module's R class, so item_rv_title_bean must use that
            // tv_title id or the lookup will not find the view.
            titleView = itemView.findViewById(com.drabevan.lib.chart.R.id.tv_title);
        }

        public void bindTitle(ActionCell entity) {
            titleView.setText(entity.getTitle());
        }

    }

}
