/*
 * Turns each ChannelState in a multitype list into a tile. onCreateViewHolder inflates
 * item_single_control_bean, the ViewHolder constructor binds its views, and onBindViewHolder fills
 * them through bindItem. bindItem stores the item as the view's tag, so the one shared listener
 * can find which channel was tapped from the clicked view. The enabled state picks the background
 * and a white or gray text color, and the locked state shows the spinner.
 */
package com.evririo.aqara.device.devicepage.subdevice.multichanneldevice;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.loading.SpinView;

import com.bumptech.glide.Glide;
import app.device.util2.AssetPathHelper;
import app.camera.widget.ChannelState;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds a ChannelState to one channel tile, with a single shared click listener for all
 * tiles.
 */
public class SingleControlBeanViewBinder extends ItemViewBinder<ChannelState, SingleControlBeanViewBinder.ViewHolder> {

    /**
     * The same instance goes on every tile; because the field is public and mutable, replacing it
     * affects only tiles bound afterwards.
     */
    public View.OnClickListener clickListener;

    public SingleControlBeanViewBinder(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChannelState item) {
        holder.bindItem(item);
        // Set on every bind rather than at creation, so a recycled view always carries the
        // listener currently held in the field.
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        View root = inflater.inflate(R.layout.item_single_control_bean, parent, false);
        return new ViewHolder(root);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_single_switch)
        public ImageView ivBg;
        @BindView(R.id.iv_service_icon)
        public ImageView ivIcon;
        @BindView(R.id.sv_loading)
        public SpinView svLoading;
        @BindView(R.id.tv_channel_service_name)
        public TextView channelServiceName;
        @BindView(R.id.tv_channel_hint)
        public TextView channelName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(ChannelState item) {
            // The tag is rewritten on each bind, so a recycled view's tag always matches the item
            // it currently shows.
            itemView.setTag(item);
            Glide.with(itemView.getContext()).load(item.isEnabled() ? R.drawable.shape_background_single_switch_on : R.drawable.shape_background_single_switch_off).into(ivBg);
            // The spinner is shown only while the item is locked and removed from layout
            // otherwise.
            svLoading.setVisibility(item.isLocked() ? View.VISIBLE : View.GONE);
            // One color is chosen once and applied to both text views, so the unit and the label
            // always share a color.
            int color = itemView.getResources().getColor(item.isEnabled() ? R.color.white : R.color.gray_6C6C6C);
            channelServiceName.setText(item.getUnit());
            channelServiceName.setTextColor(color);
            channelName.setText(item.getLabel());
            channelName.setTextColor(color);

            // With an empty or null timestamp no icon load starts, and the icon from the holder's
            // last item is cleared.
            if (!TextUtils.isEmpty(item.getTimestamp())) {
                // The item's timestamp value is passed to AssetPathHelper.getPlainIconName, and
                // the returned string is what Glide loads into the icon.
                String url = AssetPathHelper.getPlainIconName(item.getTimestamp());
                Glide.with(itemView.getContext()).load(url).into(ivIcon);
            } else {
                Glide.with(itemView.getContext()).clear(ivIcon);
                ivIcon.setImageDrawable(null);
            }
        }
    }
}
