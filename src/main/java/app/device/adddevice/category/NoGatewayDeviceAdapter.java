/*
 * Binds device entries as selectable cells with an icon, a name and a dot that shows only on the
 * row at selectedPosition. A tap moves the selection to that row and redraws the list, and there
 * is no listener. Callers read the choice through getSelectedPosition, and each row view carries
 * its device in its tag. setSelectedPosition only stores the value and does not redraw.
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

import me.drakeet.multitype.ItemViewBinder;

/**
 * 添加设备，无网关设备列表的适配器
 */
public class NoGatewayDeviceAdapter extends ItemViewBinder<CategoryDeviceItemEntity, NoGatewayDeviceAdapter.NoGatewayDeviceViewHolder> {
    /**
     * Starts at 0, so the first row shows the dot until the user taps another row.
     */
    public int selectedPosition = 0;

    @Override
    public void onBindViewHolder(@NonNull NoGatewayDeviceViewHolder holder, @NonNull CategoryDeviceItemEntity device) {
        // INVISIBLE keeps the dot's space, so the row layout does not shift when the selection
        // moves.
        holder.getBlueDot().setVisibility(selectedPosition == getPosition(holder) ? View.VISIBLE : View.INVISIBLE);
        Glide.with(holder.itemView)
                .load(device.getDeviceIcon())
                .into(holder.getIconView());
        // Lets code that holds the row view get its device back without looking up the position.
        holder.itemView.setTag(device);
        holder.itemView.setOnClickListener(v -> {
            // The position is taken at tap time. Redrawing everything clears the dot on the
            // previously selected row.
            selectedPosition = getPosition(holder);
            getAdapter().notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.getNameView().setText(device.getDeviceName());
    }

    @NonNull
    @Override
    public NoGatewayDeviceViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_add_device_no_gateway, parent, false);
        return new NoGatewayDeviceViewHolder(view);
    }

    /**
     * Does not notify the adapter, so the caller must refresh the list before the dot moves.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Static, so the holder keeps no reference to the enclosing adapter, unlike the holders in the
     * other binders.
     */
    public static class NoGatewayDeviceViewHolder extends RecyclerView.ViewHolder{
        public final ImageView iconView;
        public final TextView nameView;
        public final ImageView blueDot;

        public NoGatewayDeviceViewHolder(View itemView) {
            super(itemView);
            blueDot = (ImageView) itemView.findViewById(R.id.iv_blue_dot);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public ImageView getIconView() {
            return iconView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public ImageView getBlueDot() {
            return blueDot;
        }
    }
}
