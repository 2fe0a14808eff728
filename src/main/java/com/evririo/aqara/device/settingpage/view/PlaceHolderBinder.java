/*
 * Binds TitleItem entries in a multitype list to a category header row. onCreateViewHolder
 * inflates the header layout and the holder finds its text view once, then onBindViewHolder writes
 * the item's title into that view.
 */
package com.evririo.aqara.device.settingpage.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.block.mapper.TitleItem;

import me.drakeet.multitype.ItemViewBinder;

public class PlaceHolderBinder extends ItemViewBinder<TitleItem, PlaceHolderBinder.ViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull PlaceHolderBinder.ViewHolder holder, @NonNull TitleItem item) {
        holder.categoryText.setText(item.getTitle());
    }

    @NonNull
    @Override
    public PlaceHolderBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_setting_page_category, parent, false);
        return new PlaceHolderBinder.ViewHolder(root);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView categoryText;

        public ViewHolder(View itemView) {
            super(itemView);
            // The view is looked up once per holder, so each rebind only sets the text.
            categoryText = itemView.findViewById(R.id.tv_setting_page_category);
        }
    }
}
