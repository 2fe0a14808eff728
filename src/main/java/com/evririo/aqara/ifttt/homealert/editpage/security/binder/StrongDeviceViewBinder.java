/*
 * Binds the always-on devices of a guard into toggleable rows. onBindViewHolder fills the holder's
 * two text views and sets the row's selected state from isUse. It also stores the device as the
 * view tag and installs a click handler. That handler flips isUse on the device object itself and
 * then forwards the view to the listener, which all rows share.
 */
package com.evririo.aqara.ifttt.homealert.editpage.security.binder;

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
 * A row of an always-on (strong) device of the guard: its default trigger and its name, selected
 * while the device takes part. A tap switches the device in or out (isUse) and hands the row's
 * device, as the view's tag, to the listener.
 */
public final class StrongDeviceViewBinder extends ItemViewBinder<SecurityInfo.StrongDevice, StrongDeviceViewBinder.ViewHolder> {
    /**
     * The same listener serves every row and may be null. It gets the tapped row view, whose tag
     * is that row's device with isUse already flipped.
     */
    public final View.OnClickListener listener;

    public StrongDeviceViewBinder(View.OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_add_device_strong_device, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SecurityInfo.StrongDevice item) {
        SecurityCellContentBean content = item.securityCellContentBean;
        // The cell content's leftMainInfo wins when both the content and that field are non-null;
        // otherwise the device's triggerName is shown.
        holder.triggerText.setText(content != null && content.leftMainInfo != null ? content.leftMainInfo : item.triggerName);
        holder.deviceText.setText(item.subjectName);
        // Only isUse == 1 counts as in use; any other value shows the row unselected.
        holder.itemView.setSelected(item.isUse == 1);
        // The tag is reset on every bind, so a recycled view always carries the device it
        // currently shows.
        holder.itemView.setTag(item);
        // A new handler is installed on each bind so that it captures the current item rather than
        // one from an earlier binding of the recycled view.
        holder.itemView.setOnClickListener(view -> {
            // The toggle maps 1 to 0 and any other value to 1; e.g. isUse 0 becomes 1 and the row
            // turns selected.
            item.setIsUse(item.isUse == 1 ? 0 : 1);
            // Selection is updated before the listener runs, so the listener sees the new isUse
            // and the new selected state together.
            view.setSelected(item.isUse == 1);
            if (listener != null) {
                listener.onClick(view);
            }
        });
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView triggerText;
        public final TextView deviceText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            triggerText = itemView.findViewById(R.id.tv_strong_device_trigger);
            deviceText = itemView.findViewById(R.id.tv_strong_device_name);
        }
    }
}
