/*
 * Shows DeviceSearchItem rows: the hint text and an icon that rotates while the item is searching.
 * Each holder keeps its own animator across rebinds, so spinning continues when the row is bound
 * again.
 */
package app.device.gateway.wifiset;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import me.drakeet.multitype.ItemViewBinder;

public class DeviceSearchAdapter extends ItemViewBinder<DeviceSearchItem, DeviceSearchAdapter.DeviceSearchViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull DeviceSearchViewHolder holder, @NonNull DeviceSearchItem item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    public DeviceSearchViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_device_search_item, parent, false);
        return new DeviceSearchViewHolder(root);
    }

    public static class DeviceSearchViewHolder extends RecyclerView.ViewHolder {

        public ImageView roundCircleView;
        public TextView hintView;
        public ObjectAnimator rotateAnimator;

        public DeviceSearchViewHolder(View itemView) {
            super(itemView);
            roundCircleView = itemView.findViewById(R.id.iv_round_circle);
            hintView = itemView.findViewById(R.id.tv_hint);
        }

        public void bind(DeviceSearchItem item) {
            hintView.setText(item.getHint());
            if (rotateAnimator == null) {
                // Created once per holder and reused when the holder is recycled. Each run turns
                // 720 degrees, two full turns, over 5600 ms at constant speed.
                rotateAnimator = ObjectAnimator.ofFloat(roundCircleView, "rotation", 0f, 720f);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.setDuration(5600L);
                // 1000 repeats make 1001 runs, which is about 93 minutes of rotation.
                rotateAnimator.setRepeatCount(1000);
            }
            if (item.isSearching()) {
                // Restarting only when the animator isn't running means rebinding a searching item
                // doesn't reset the spin.
                if (!rotateAnimator.isRunning()) {
                    rotateAnimator.end();
                    rotateAnimator.start();
                }
            } else {
                // cancel stops the rotation at its current angle and doesn't reset it.
                rotateAnimator.cancel();
            }
        }
    }
}
