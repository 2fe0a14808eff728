/*
 * Binds an EmptyState to the shared no-data page, which holds four sibling layouts: empty data, no
 * network, no device and no result. onBindViewHolder picks one layout from the item's state, sets
 * each of the others to INVISIBLE or GONE, fills in its text and wires its button to
 * actionListener. BaseMultiTypeAdapter sets that listener through setListener before each
 * placeholder it shows. The click handlers read the field at click time, so the latest listener
 * receives the click.
 */
package com.drabevan.module.camera.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evririo.aqara.common.ui.loading.SpinView;
import com.drabevan.module.camera.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.mask.state.EmptyState;

import me.drakeet.multitype.ItemViewBinder;

public class NoDataBinder extends ItemViewBinder<EmptyState, NoDataBinder.NoDataHolder> {

    /**
     * Shared by every row this binder binds. A null listener makes every state bind as the plain
     * empty layout without a button.
     */
    public BaseMultiTypeAdapter.ActionListener actionListener;

    public void setListener(BaseMultiTypeAdapter.ActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull NoDataHolder holder, @NonNull EmptyState item) {
        // State 5 or a missing listener skips all the button branches and falls to the final else.
        if (item.getState() != 5 && actionListener != null) {
            if (item.getState() == 1 || item.getState() == 9) {
                holder.noNetLoading.setVisibility(View.INVISIBLE);
                holder.noDeviceLayout.setVisibility(View.INVISIBLE);
                holder.noNetButton.setVisibility(View.VISIBLE);
                holder.emptyDataLayout.setVisibility(View.INVISIBLE);
                holder.noNetLayout.setVisibility(View.VISIBLE);
                holder.noResultLayout.setVisibility(View.GONE);
                holder.noNetButton.setText(item.getDescription());
                // A click forwards the state, then swaps the button for the spinner. The button
                // returns only when the row is bound again.
                holder.noNetButton.setOnClickListener(v -> {
                    if (actionListener != null) {
                        actionListener.accept(item.getState());
                    }

                    holder.noNetLoading.setVisibility(View.VISIBLE);
                    holder.noNetButton.setVisibility(View.INVISIBLE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                holder.noNetTips.setText(item.getTitle());
            } else if (item.getState() == 4) {
                holder.noNetLoading.setVisibility(View.INVISIBLE);
                holder.noNetLayout.setVisibility(View.INVISIBLE);
                holder.noResultLayout.setVisibility(View.GONE);
                holder.emptyDataLayout.setVisibility(View.INVISIBLE);
                holder.noDeviceLayout.setVisibility(View.VISIBLE);
                // Only the button is wired for this state; the device icon and tips are not set
                // here.
                holder.noDeviceButton.setOnClickListener(v -> {
                    if (actionListener != null) {
                        actionListener.accept(item.getState());
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else if (item.getState() == 8) {
                // Only this branch shows noResultLayout; the other branches hide it again.
                holder.noNetLayout.setVisibility(View.GONE);
                holder.noDeviceLayout.setVisibility(View.GONE);
                holder.emptyDataLayout.setVisibility(View.GONE);
                holder.noResultLayout.setVisibility(View.VISIBLE);
            } else {
                // Every other state, such as the 6 built by showTipsWithButton, shows the
                // empty-data layout with a button whose text is the item's description.
                holder.noNetLayout.setVisibility(View.INVISIBLE);
                holder.noDeviceLayout.setVisibility(View.INVISIBLE);
                holder.noResultLayout.setVisibility(View.GONE);
                holder.emptyDataLayout.setVisibility(View.VISIBLE);
                holder.emptyButton.setVisibility(View.VISIBLE);
                holder.emptyButton.setText(item.getDescription());
                holder.emptyButton.setOnClickListener(v -> {
                    if (actionListener != null) {
                        actionListener.accept(item.getState());
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                holder.emptyTips.setText(item.getTitle());
                // A nonzero code is handed to Glide as a drawable resource id; 0 loads the default
                // empty-data image.
                if (item.getCode() != 0) {
                    Glide.with(holder.itemView).load(item.getCode()).into(holder.emptyDataIcon);
                } else {
                    Glide.with(holder.itemView).load(R.drawable.camera_empty_data).into(holder.emptyDataIcon);
                }
            }
        } else {
            // Here the button is INVISIBLE, so it keeps its space. The icon is not reloaded, so it
            // shows whatever image the holder last had.
            holder.noNetLayout.setVisibility(View.INVISIBLE);
            holder.noDeviceLayout.setVisibility(View.GONE);
            holder.noResultLayout.setVisibility(View.GONE);
            holder.emptyDataLayout.setVisibility(View.VISIBLE);
            holder.emptyButton.setVisibility(View.INVISIBLE);
            holder.emptyTips.setText(item.getTitle());
        }
    }

    @NonNull
    @Override
    public NoDataHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.camera_list_on_data_page, parent, false);
        return new NoDataHolder(view);
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to the binder.
     */
    public class NoDataHolder extends RecyclerView.ViewHolder {
        //no data layout
        public View emptyDataLayout;
        public ImageView emptyDataIcon;
        public TextView emptyTips;
        public Button emptyButton;

        //no network &data error layout
        public View noNetLayout;
        public TextView noNetTips;
        public Button noNetButton;
        public SpinView noNetLoading;

        //no device layout
        public View noDeviceLayout;
        public ImageView noDeviceIcon;
        public TextView noDeviceTips;
        public Button noDeviceButton;

        // no result layout
        public View noResultLayout;

        public NoDataHolder(View view) {
            super(view);
            // Views are looked up inside their own sub-layout because the empty-data and
            // no-network layouts both use the ids tv_tips and btn_click. A lookup from the root
            // would find only one of each.
            emptyDataLayout = view.findViewById(R.id.layout_empty_data);
            emptyDataIcon = emptyDataLayout.findViewById(R.id.iv_empty_data);
            emptyTips = emptyDataLayout.findViewById(R.id.tv_tips);
            emptyButton = emptyDataLayout.findViewById(R.id.btn_click);

            noNetLayout = view.findViewById(R.id.layout_no_net);
            noNetTips = noNetLayout.findViewById(R.id.tv_tips);
            noNetButton = noNetLayout.findViewById(R.id.btn_click);
            noNetLoading = noNetLayout.findViewById(R.id.loading);

            noDeviceLayout = view.findViewById(R.id.layout_no_device);
            noDeviceIcon = noDeviceLayout.findViewById(R.id.iv_no_device);
            noDeviceTips = noDeviceLayout.findViewById(R.id.tv_no_device_h5);
            noDeviceButton = noDeviceLayout.findViewById(R.id.btn_no_device);

            noResultLayout = view.findViewById(R.id.layout_no_result);
        }

    }
}
