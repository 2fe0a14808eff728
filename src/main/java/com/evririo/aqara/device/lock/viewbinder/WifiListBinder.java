/*
 * Lists scanned Wi-Fi networks, one row per WifiScanResultEntity, with its SSID and a signal icon
 * chosen from the RSSI. All rows share the click listener from the constructor, which gets the
 * entity back from the row's view tag. The divider under a row is hidden only for the final
 * adapter position.
 */
package com.evririo.aqara.device.lock.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.WifiScanResultEntity;

import me.drakeet.multitype.ItemViewBinder;

public class WifiListBinder extends ItemViewBinder<WifiScanResultEntity, WifiListBinder.ResultListHolder> {
    public View.OnClickListener clickListener;

    public WifiListBinder(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(ResultListHolder holder, WifiScanResultEntity scanResultEntity) {
        holder.getSsidView().setText(scanResultEntity.getSsid());
        // Visibility is set both ways on each bind, because a recycled row may arrive with the
        // state of another position.
        if (holder.getAdapterPosition() == getAdapter().getItemCount() - 1) {
            holder.getBottomLine().setVisibility(View.GONE);
        } else {
            holder.getBottomLine().setVisibility(View.VISIBLE);
        }
        // Signal level from 0 (strongest) to 4 (weakest)
        int rssi = (Math.abs(scanResultEntity.getRssi()) - 20) / 14;
        // Worked values: RSSI -50 gives (50 - 20) / 14 = 2, and -20 gives 0. RSSI -90 gives 70 /
        // 14 = 5, clamped to 4. RSSI -10 gives -10 / 14 = 0, and -5 gives -15 / 14 = -1, clamped
        // to 0, because Java integer division truncates toward zero. The clamp keeps the level
        // within the switch's cases.
        rssi = rssi < 0 ? 0 : (rssi > 4 ? 4 : rssi);
        // Icon names run opposite to the level: level 0 uses wifi_4 and level 4 uses wifi_0.
        switch (rssi) {
            case 4:
                holder.getSignalView().setImageResource(R.mipmap.wifi_0);
                break;
            case 3:
                holder.getSignalView().setImageResource(R.mipmap.wifi_1);
                break;
            case 2:
                holder.getSignalView().setImageResource(R.mipmap.wifi_2);
                break;
            case 1:
                holder.getSignalView().setImageResource(R.mipmap.wifi_3);
                break;
            case 0:
                holder.getSignalView().setImageResource(R.mipmap.wifi_4);
                break;
            default:
                holder.getSignalView().setImageResource(R.mipmap.wifi_0);
                break;
        }
        // The tag lets the shared listener find which network was tapped.
        holder.itemView.setTag(scanResultEntity);
        holder.itemView.setOnClickListener(this.clickListener);
    }

    @Override
    public ResultListHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_wifi_list, parent, false);
        return new ResultListHolder(root);
    }

    public class ResultListHolder extends RecyclerView.ViewHolder {

        public TextView ssidView;
        public ImageView signalView;
        public View bottomLine;


        public ResultListHolder(View itemView) {
            super(itemView);
            ssidView = itemView.findViewById(R.id.tv_name);
            signalView = itemView.findViewById(R.id.iv_wifi_rssi);
            bottomLine = itemView.findViewById(R.id.view_line_bottom);
        }

        /**
         * These accessors return the views found once in the constructor.
         */
        public TextView getSsidView() {
            return ssidView;
        }

        public View getBottomLine() {
            return bottomLine;
        }

        public ImageView getSignalView() {
            return signalView;
        }
    }

}
