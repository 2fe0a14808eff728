/*
 * Binds ControllerType items to grid cells that show an icon and a localized name. One click
 * listener is shared by all cells; bind stores each item in its cell's tag so the listener can
 * tell which type was tapped. The icon is found by name among the app's drawable resources, with a
 * fixed fallback drawable.
 */
package com.evririo.aqara.device.meldador.match;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.meldador.bean.ControllerType;

import com.bumptech.glide.Glide;
import app.main.core.device.common.BaseEditPresenter;

import me.drakeet.multitype.ItemViewBinder;

public class MatchMeldaDorTypeBinder extends ItemViewBinder<ControllerType, MatchMeldaDorTypeBinder.ViewHolder> {
    public View.OnClickListener itemClickListener;

    public MatchMeldaDorTypeBinder(View.OnClickListener onClickListener) {
        itemClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull ControllerType bean) {
        viewHolder.bind(bean);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_ir_controller_type, viewGroup, false);
        // The listener is attached once per created view; the item it sees comes from the tag that
        // bind sets on each reuse.
        view.setOnClickListener(itemClickListener);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
        }


        public void bind(ControllerType type) {
            // The tag is replaced on every bind, so a recycled cell reports the item it currently
            // shows.
            itemView.setTag(type);
            int iconId = 0;
            if (type.getIconId() != null) {
                // Resolves the icon name, lowercased, as a drawable in this app's package; for
                // example "AC" is looked up as "ac". getIdentifier returns 0 when no drawable has
                // that name.
                iconId = itemView.getContext().getResources().getIdentifier(type.getIconId().toLowerCase(), "drawable", itemView.getContext().getApplicationInfo().packageName);
            }
            // A null icon name or an unknown name both end here with the default custom icon.
            if (iconId == 0) {
                iconId = R.drawable.device_ir_custom;
            }
            Glide.with(itemView).load(Integer.valueOf(iconId)).into(iconView);
            // The displayed name is picked from the item's map of names by
            // BaseEditPresenter.pickLocalizedValue.
            nameView.setText(BaseEditPresenter.pickLocalizedValue(type.getNameMap()));
        }
    }
}
