/*
 * Renders each DeviceInfoEntity as one CommonCell row in a MultiType adapter, with the title on
 * the left and the content on the right. Every row sends its clicks to the one listener given at
 * construction, and that listener finds the clicked entity through the row's view tag. The bottom
 * divider shows on every row except the final one.
 */
package com.evririo.aqara.device.lock.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.lock.bean.DeviceInfoEntity;

import me.drakeet.multitype.ItemViewBinder;

public class DeviceInfoViewBinder extends ItemViewBinder<DeviceInfoEntity, DeviceInfoViewBinder.DeviceHolder> {

    /**
     * All rows share this one listener, so it can tell rows apart only by the tag set during bind.
     */
    public View.OnClickListener clickListener;

    public DeviceInfoViewBinder(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(DeviceHolder holder, DeviceInfoEntity deviceInfo) {
        holder.cell.setTvCellLeft(deviceInfo.getTitle());
        holder.cell.setTvCellRight(deviceInfo.getContent());
        // True for every row except the final adapter position, so the divider shows between rows
        // and is hidden under the last one. With five items, positions 0 to 3 show it and position
        // 4 does not.
        boolean isLast = holder.getAdapterPosition() != getAdapter().getItemCount() - 1;
        holder.cell.setLineBottomVisible(isLast);
        // The tag is set before the listener so the handler can read the entity back from the
        // clicked view.
        holder.itemView.setTag(deviceInfo);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public DeviceHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_device_info, parent, false);
        return new DeviceHolder(root);
    }
    public class DeviceHolder extends RecyclerView.ViewHolder {

        public CommonCell cell;

        public DeviceHolder(View itemView) {
            super(itemView);
            cell = itemView.findViewById(R.id.cell_device_info);
        }
    }
}
