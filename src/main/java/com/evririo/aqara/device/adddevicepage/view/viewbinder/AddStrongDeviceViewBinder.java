/*
 * Inflates the guard-device row once per holder and fills its two texts on each bind from a
 * SecurityInfo.StrongDevice. The row shows the trigger text and the name of the device it belongs
 * to.
 */
package com.evririo.aqara.device.adddevicepage.view.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityCellContentBean;
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The guard trigger row of the naming page: the trigger the new device raises the home guard
 * with (its content, else its trigger name) and the device it belongs to.
 */
public class AddStrongDeviceViewBinder extends ItemViewBinder<SecurityInfo.StrongDevice, AddStrongDeviceViewBinder.StrongDeviceHolder> {

    @NonNull
    @Override
    public StrongDeviceHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new StrongDeviceHolder(inflater.inflate(R.layout.item_add_device_strong_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StrongDeviceHolder holder, @NonNull SecurityInfo.StrongDevice item) {
        SecurityCellContentBean content = item.getSecurityCellContentBean();
        // Only a null content bean or a null leftMainInfo falls back to the trigger name. An empty
        // leftMainInfo still wins and leaves the text blank.
        String trigger = content != null && content.leftMainInfo != null ? content.leftMainInfo : item.getTriggerName();
        holder.triggerText.setText(trigger);
        holder.deviceText.setText(item.getSubjectName());
    }

    /**
     * Looks up both text views once, so a recycled row is only refilled on bind.
     */
    public static class StrongDeviceHolder extends RecyclerView.ViewHolder {
        public TextView triggerText;
        public TextView deviceText;

        public StrongDeviceHolder(View itemView) {
            super(itemView);
            triggerText = itemView.findViewById(R.id.tv_strong_device_trigger);
            deviceText = itemView.findViewById(R.id.tv_strong_device_name);
        }
    }
}
