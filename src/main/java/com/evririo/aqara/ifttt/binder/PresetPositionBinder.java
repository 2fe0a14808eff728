/*
 * Shows AlertInfoBean entries as CommonCell rows. Each row has a left image loaded from bean.url
 * and left text taken from bean.icon. Row clicks go to the caller's listener, which gets the bean
 * from the row's tag.
 */
package com.evririo.aqara.ifttt.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;

import com.bumptech.glide.Glide;

import app.ifttt.alert.bean.AlertInfoBean;

import me.drakeet.multitype.ItemViewBinder;

public class PresetPositionBinder extends ItemViewBinder<AlertInfoBean, PresetPositionBinder.ViewHolder> {

    public View.OnClickListener clickListener;
    public PresetPositionBinder(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AlertInfoBean item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_preset_position_item, parent, false);
        // One listener serves all rows; it tells them apart only through the tag set in bind.
        root.setOnClickListener(clickListener);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public CommonCell cell;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The layout's root view must itself be a CommonCell, or this cast throws
            // ClassCastException when the holder is created.
            this.cell = (CommonCell) itemView;
            this.cell.getIvCellLeft().setVisibility(View.VISIBLE);
            this.cell.getTvCellLeft().setVisibility(View.VISIBLE);

        }

        public void bind(AlertInfoBean bean) {
            // The text comes from the icon field, while the image comes from url.
            this.cell.getTvCellLeft().setText(bean.icon);
            Glide.with(itemView).load(bean.url).into(cell.getIvCellLeft());
            // The tag is reset on every bind so recycled rows report the bean they show now.
            itemView.setTag(bean);
        }
    }
}
