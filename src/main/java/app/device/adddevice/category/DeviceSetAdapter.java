/*
 * Renders a category as a nested two-column grid of its devices. Each holder builds its own
 * MultiTypeAdapter, backing list and DeviceItemAdapter once, in the constructor. Each bind
 * replaces that list's contents with the category's devices and refreshes the inner grid. Device
 * taps go to the listener that this adapter held when the holder was created.
 */
package app.device.adddevice.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListCategoryEntitiy;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;

import me.drakeet.multitype.MultiTypeAdapter;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;

/**
 * 设备套装适配器
 */
public class DeviceSetAdapter extends ItemViewBinder<AddDeviceListCategoryEntitiy, DeviceSetAdapter.DeviceSetViewHolder> {
    /**
     * Read only when a holder is created, so replacing it later affects only holders created after
     * the change.
     */
    public DeviceItemAdapter.OnDeviceClickListener listener;

    public DeviceSetAdapter(DeviceItemAdapter.OnDeviceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceSetViewHolder holder, @NonNull AddDeviceListCategoryEntitiy category) {
        holder.bindCategory(category);
    }

    @NonNull
    @Override
    public DeviceSetViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_add_device_device_set, parent, false);
        return new DeviceSetViewHolder(view, listener);
    }

    public class DeviceSetViewHolder extends RecyclerView.ViewHolder {
        /**
         * The inner adapter refers to this same list, so changing it and then notifying updates
         * the grid.
         */
        public Items deviceList = new Items();
        public RecyclerView deviceRecyclerView;
        public MultiTypeAdapter deviceAdapter;

        public DeviceSetViewHolder(View itemView, DeviceItemAdapter.OnDeviceClickListener deviceClickListener) {
            super(itemView);
            deviceRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_device_set);
            // Span count 2 lays the devices out two per row.
            deviceRecyclerView.setLayoutManager(new GridLayoutManager(deviceRecyclerView.getContext(), 2));
            deviceAdapter = new MultiTypeAdapter(deviceList);
            // One binder per holder, so each nested grid has its own binder instance but all of
            // them share the same click listener.
            DeviceItemAdapter deviceItemAdapter = new DeviceItemAdapter(deviceClickListener);
            deviceAdapter.register(CategoryDeviceItemEntity.class, deviceItemAdapter);
            deviceRecyclerView.setAdapter(deviceAdapter);
        }

        public void bindCategory(AddDeviceListCategoryEntitiy category) {
            // Clearing first stops a recycled holder from keeping devices from its previous
            // category.
            deviceList.clear();
            deviceList.addAll(category.getDevicelist());
            // A full refresh is used because the whole inner list may have changed.
            deviceAdapter.notifyDataSetChanged();
        }
    }
}
