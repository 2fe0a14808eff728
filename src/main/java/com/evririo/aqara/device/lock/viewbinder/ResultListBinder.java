/*
 * Lists Bluetooth LE scan results, one row per ScanResult, showing the device name and hardware
 * address in the ble_scan_result layout. Tapping a row hands that exact ScanResult to the
 * ResultClickListener passed in at construction. The click is then reported to the Sensors Data
 * auto-track helper.
 */
package com.evririo.aqara.device.lock.viewbinder;

import android.bluetooth.le.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import me.drakeet.multitype.ItemViewBinder;

public class ResultListBinder extends ItemViewBinder<ScanResult, ResultListBinder.ResultListHolder> {

    /**
     * Must be set before any row is tapped, because the click lambda calls it without a null
     * check.
     */
    public ResultClickListener listener;

    public ResultListBinder(ResultClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(@NonNull ScanResult item) {
        return 1L;
    }

    @Override
    public void onBindViewHolder(ResultListHolder holder, ScanResult bean) {
        holder.nameView.setText(bean.getDevice().getName());
        holder.addressView.setText(bean.getDevice().getAddress());
        // Each bind creates a new lambda that captures the current result, so a recycled row
        // always reports the item it shows now.
        holder.itemView.setOnClickListener(v -> {
            listener.onResultClick(bean);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public ResultListHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.ble_scan_result, parent, false);
        return new ResultListHolder(root);
    }

    public class ResultListHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView addressView;


        public ResultListHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            addressView = itemView.findViewById(R.id.tv_address);
        }
    }

    /**
     * The screen that owns the list implements this to react when a device is chosen.
     */
    public interface ResultClickListener {
        void onResultClick(ScanResult result);
    }
}
