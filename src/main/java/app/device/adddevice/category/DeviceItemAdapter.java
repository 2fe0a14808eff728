/*
 * Binds device entries as grid cells showing an icon loaded with Glide and a name, and sends taps
 * to the listener fixed at construction. Each bind sets the icon, the name and a fresh click
 * handler, so a recycled cell always reports the device it currently shows. DeviceSetAdapter
 * creates one of these per nested grid and passes its own listener in.
 */
package app.device.adddevice.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.GenericTransitionOptions;

import me.drakeet.multitype.ItemViewBinder;

public class DeviceItemAdapter extends ItemViewBinder<CategoryDeviceItemEntity, DeviceItemAdapter.DeviceItemViewHolder> {
    public interface OnDeviceClickListener {
        void onDeviceClick(CategoryDeviceItemEntity device);
    }

    /**
     * Used on every tap without a null check, so the adapter must be built with a non-null
     * listener.
     */
    public OnDeviceClickListener listener;

    public DeviceItemAdapter(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceItemViewHolder holder, @NonNull CategoryDeviceItemEntity device) {
        // The click handler is rebuilt on each bind, so the lambda captures the device now bound
        // rather than the one the holder first showed.
        holder.bindItem(device, listener);
    }

    @NonNull
    @Override
    public DeviceItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_add_device_device_item, parent, false);
        return new DeviceItemViewHolder(view);
    }

    public class DeviceItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final ImageView iconView;

        public DeviceItemViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }


        public void bindItem(CategoryDeviceItemEntity device, final DeviceItemAdapter.OnDeviceClickListener listener) {
            // The icon is centre-cropped, loaded at high priority, cached on disk as the decoded
            // resource and faded in. Binding to itemView ties the request to that view's
            // lifecycle, and a new load into iconView replaces any earlier one for a recycled
            // cell.
            Glide.with(itemView).
                    load(device.getDeviceIcon()).
                    apply(((RequestOptions) new RequestOptions().centerCrop().priority(Priority.HIGH)).diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .transition(new GenericTransitionOptions<>().transition(R.anim.show_fade))
                    .into(iconView);
            nameView.setText(device.getDeviceName());
            // Reports the device before recording the tap with the analytics helper.
            itemView.setOnClickListener(v -> {
                listener.onDeviceClick(device);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }
}
