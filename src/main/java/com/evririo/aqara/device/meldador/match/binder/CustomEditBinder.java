/*
 * Binds KeyInfo rows into a RecyclerView list, showing each key name in a configurable colour and,
 * in select mode, a selected or unselected icon loaded with Glide. The one click listener given at
 * construction is attached to every row root when its holder is created. Binding stores the
 * KeyInfo as the root's tag, so that listener can read which key was tapped. setSelectMode only
 * changes the flag, so rows show the change after the caller refreshes the adapter.
 */
package com.evririo.aqara.device.meldador.match.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evririo.aqara.R;
import com.evririo.aqara.device.meldador.bean.KeyInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 编辑自定义按钮控制界面
 */
public class CustomEditBinder extends ItemViewBinder<KeyInfo, CustomEditBinder.ItemViewHolder> {

    /**
     * Colour resource id, not an ARGB value: it is resolved through getResources().getColor on
     * every bind, so the two-argument constructor must be given an R.color id.
     */
    public int textColor = R.color.color_666666;
    public final View.OnClickListener itemClickListener;
    public boolean selectMode = false;

    public CustomEditBinder(View.OnClickListener itemClickListener) {
        super();
        this.itemClickListener = itemClickListener;
    }

    public CustomEditBinder(View.OnClickListener itemClickListener, int textColor) {
        super();
        this.itemClickListener = itemClickListener;
        this.textColor = textColor;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView selectIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            selectIcon = itemView.findViewById(R.id.iv_select);
            // The listener is fixed per holder at creation time, so it must be set before the
            // adapter creates any holders; the field is final for that reason.
            itemView.setOnClickListener(itemClickListener);
        }
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_custom_button_list, parent, false);
        return new ItemViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, @NonNull KeyInfo item) {
        // The shared click listener has no position argument, so the item tag on the root is how
        // it finds the tapped KeyInfo.
        holder.itemView.setTag(item);
        holder.nameText.setText(item.getKeyName());
        TextUtils.isEmpty(item.getIrcode());
        holder.nameText.setTag(item);
        holder.nameText.setTextColor(holder.itemView.getResources().getColor(textColor));
        // Every bind sets the icon visibility, so a recycled row never keeps the select icon from
        // an earlier mode.
        if (selectMode) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            Glide.with(holder.selectIcon).load(item.isSelected() ? R.drawable.key_selected : R.drawable.key_unselected).into(holder.selectIcon);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
    }
}
