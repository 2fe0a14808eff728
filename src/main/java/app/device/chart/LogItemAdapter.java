/*
 * Binds each LogEntity row of a state log list for one device type. The holder gets its state and
 * time texts from SensorStatusHelper, draws timeline connector lines whose visibility depends on
 * the row's position in the whole adapter, and tints a circle icon. The icon color comes first
 * from CurveConfigManager for the entry's resource and value. When that returns transparent, it
 * falls back to the sensor status color for the entry's state.
 */
package app.device.chart;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.ItemIndicatorView;
import com.evririo.aqara.device.lock.bean.LogEntity;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import app.core.common.base.context.AppContext;
import app.device.util2.DrawableTintUtils;
import app.chart.curve.CurveConfigManager;

public class LogItemAdapter extends ItemViewBinder<LogEntity, LogItemAdapter.LogViewHolder> {

    public String deviceType;

    public LogItemAdapter(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public void onBindViewHolder(@NonNull LogViewHolder holder, @NonNull LogEntity item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    public LogViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new LogViewHolder(inflater.inflate(R.layout.layout_state_log_item, parent, false));
    }

    public class LogViewHolder extends RecyclerView.ViewHolder {

        public ItemIndicatorView indicatorView;

        public TextView stateView;

        public TextView timeView;

        public Drawable circleDrawable;

        public LogViewHolder(@NonNull View itemView) {
            super(itemView);
            indicatorView = itemView.findViewById(R.id.indicator);
            stateView = itemView.findViewById(R.id.tv_state);
            timeView = itemView.findViewById(R.id.tv_time);
            // Each holder loads its own circle drawable once and tints it again on every bind.
            circleDrawable = AppContext.get().getDrawable(R.drawable.shape_circle_8dp);
        }

        public void bind(LogEntity logEntity) {
            String state = SensorStatusHelper.
                    getStateText(getDeviceType(), logEntity);
            String timeStr = SensorStatusHelper.
                    getLogTimeText(getDeviceType(), logEntity);
            stateView.setText(state);
            timeView.setText(timeStr);
            // Positions count items across the whole MultiTypeAdapter, not just log rows. The top
            // line is hidden only at adapter position 1.
            indicatorView.setShowTopLine(getAdapterPosition() != 1);
            // Hides the bottom line only on the adapter's last item; with 5 items that is position
            // 4.
            indicatorView.setShowBottomLine(getAdapterPosition() != getItemAdapter().getItemCount() - 1);

            int color = CurveConfigManager.instance().getColorFor(logEntity.resourceId, logEntity.value);
            // A transparent (0) result is treated as meaning no configured color for this resource
            // and value.
            if (color == Color.TRANSPARENT) { // fall back to the default state color
                color = SensorStatusHelper.getStatusColor(getDeviceType(), logEntity.getState());
            }
            indicatorView.setIcon(DrawableTintUtils.tint(circleDrawable,
                    ColorStateList.valueOf(color)));
        }
    }

    private String getDeviceType() {
        return deviceType;
    }

    private MultiTypeAdapter getItemAdapter() {
        // getAdapter() is the MultiTypeAdapter this binder is registered with, which is why item
        // counts here include other item types.
        return getAdapter();
    }

}
