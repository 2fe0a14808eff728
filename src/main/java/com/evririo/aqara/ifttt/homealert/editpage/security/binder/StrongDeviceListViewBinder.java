/*
 * Binds a strong-device list item to a row holding a nested RecyclerView, where each StrongDevice
 * is drawn by StrongDeviceViewBinder using the outer click listener. Each holder owns an Items
 * list that backs its inner MultiTypeAdapter. bind and the fold click handler both rebuild that
 * list, then notify the adapter. At most DEVICE_SHOWING_SIZE devices show until the fold area is
 * clicked, and each click switches between the first few and the full list.
 */
package com.evririo.aqara.ifttt.homealert.editpage.security.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ifttt.homealert.security.StrongDeviceListBean;

import java.util.Collection;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

public final class StrongDeviceListViewBinder extends ItemViewBinder<StrongDeviceListBean, StrongDeviceListViewBinder.ViewHolder> {
    /**
     * Set to 3 in the constructor; it is both the folded row count and the threshold for showing
     * the fold icon.
     */
    public final int DEVICE_SHOWING_SIZE;

    @NotNull
    public final View.OnClickListener listener;

    public StrongDeviceListViewBinder(@NotNull View.OnClickListener listener) {
        this.listener = listener;
        this.DEVICE_SHOWING_SIZE = 3;
    }

    public final int getDEVICE_SHOWING_SIZE() {
        return this.DEVICE_SHOWING_SIZE;
    }

    @NotNull
    public final View.OnClickListener getListener() {
        return this.listener;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, @NotNull StrongDeviceListBean item) {
        holder.bind(item);
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.security_guard_strong_device_list_layout, parent, false);
        return new ViewHolder(inflate);
    }

    /**
     * An inner (non-static) class, so holders can read the binder's listener and
     * DEVICE_SHOWING_SIZE.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView devicesRecycler;
        public final ImageView ivFold;
        public final View viewFold;
        public final Items items;
        public final MultiTypeAdapter multiTypeAdapter;

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            this.devicesRecycler = (RecyclerView) itemView.findViewById(R.id.devices_recycler);
            this.ivFold = (ImageView) itemView.findViewById(R.id.iv_fold);
            this.viewFold = itemView.findViewById(R.id.layout_fold);
            this.items = new Items();
            // The adapter reads this same list, so every change to items must be followed by
            // notifyDataSetChanged.
            this.multiTypeAdapter = new MultiTypeAdapter(this.items);
            this.devicesRecycler.setAdapter(this.multiTypeAdapter);
            this.devicesRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // Only StrongDevice is registered, so items must hold nothing else.
            this.multiTypeAdapter.register(SecurityInfo.StrongDevice.class, new StrongDeviceViewBinder(StrongDeviceListViewBinder.this.getListener()));
        }

        public final void bind(@NotNull final StrongDeviceListBean itemBean) {
            // Clearing first keeps a recycled holder from showing the devices of its previous
            // item.
            this.items.clear();
            Collection<SecurityInfo.StrongDevice> strongDevices = itemBean.getStrongDevices();
            // With no devices the inner list is emptied, the fold icon hidden and the click
            // handler removed.
            if (strongDevices == null || strongDevices.isEmpty()) {
                this.ivFold.setVisibility(View.INVISIBLE);
                this.viewFold.setOnClickListener(null);
                this.multiTypeAdapter.notifyDataSetChanged();
                return;
            }
            // Only the first DEVICE_SHOWING_SIZE devices are shown until the list is unfolded
            if (itemBean.getStrongDevices().size() > StrongDeviceListViewBinder.this.getDEVICE_SHOWING_SIZE()) {
                // Example: with 5 devices, elements 0 to 2 are copied into items and the fold icon
                // becomes visible.
                this.items.addAll(itemBean.getStrongDevices().subList(0, StrongDeviceListViewBinder.this.getDEVICE_SHOWING_SIZE()));
                this.ivFold.setVisibility(View.VISIBLE);
            } else {
                this.ivFold.setVisibility(View.INVISIBLE);
                this.items.addAll(itemBean.getStrongDevices());
            }
            this.multiTypeAdapter.notifyDataSetChanged();
            // Right after bind, items holds at most DEVICE_SHOWING_SIZE (3) entries, so this picks
            // ic_unfold.
            this.ivFold.setImageResource(this.items.size() > 3 ? R.drawable.ic_fold : R.drawable.ic_unfold);
            // The handler is replaced on each bind and captures this item's bean.
            this.viewFold.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View view) {
                    // The device count is checked again at click time; with 3 or fewer devices a
                    // click is only tracked.
                    if (itemBean.getStrongDevices().size() <= StrongDeviceListViewBinder.this.getDEVICE_SHOWING_SIZE()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // The number of rows shown decides the direction. Example: with 5 devices and
                    // 3 shown, a click shows all 5 with ic_fold; the next click sees 5 > 3 and
                    // goes back to 3 with ic_unfold.
                    int size = StrongDeviceListViewBinder.ViewHolder.this.items.size();
                    StrongDeviceListViewBinder.ViewHolder.this.items.clear();
                    if (size > StrongDeviceListViewBinder.this.getDEVICE_SHOWING_SIZE()) {
                        StrongDeviceListViewBinder.ViewHolder.this.items.addAll(itemBean.getStrongDevices().subList(0, StrongDeviceListViewBinder.this.getDEVICE_SHOWING_SIZE()));
                        StrongDeviceListViewBinder.ViewHolder.this.ivFold.setImageResource(R.drawable.ic_unfold);
                    } else {
                        StrongDeviceListViewBinder.ViewHolder.this.items.addAll(itemBean.getStrongDevices());
                        StrongDeviceListViewBinder.ViewHolder.this.ivFold.setImageResource(R.drawable.ic_fold);
                    }
                    StrongDeviceListViewBinder.ViewHolder.this.multiTypeAdapter.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }
}
