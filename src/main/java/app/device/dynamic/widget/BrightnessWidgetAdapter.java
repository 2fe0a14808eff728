/*
 * Binds brightness widget items to a vertical slider row in a multitype list. Binding copies the
 * widget's minimum level, target brightness, power and online state into the slider and label.
 * Dragging updates the label live, and releasing sends the final level through the bound widget,
 * using the device from the shared view model.
 */
package app.device.dynamic.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import app.core.common.base.context.AppContext;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicepage.subdevice.light.view.VerticalBrightnessControlView;

import me.drakeet.multitype.ItemViewBinder;

public class BrightnessWidgetAdapter extends ItemViewBinder<BrightnessWidgetBean, BrightnessWidgetAdapter.BrightnessViewHolder> {

    /**
     * Source of the current device, read when a slide ends.
     */
    public DeviceViewModel viewModel;

    public BrightnessWidgetAdapter(DeviceViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onBindViewHolder(@NonNull BrightnessViewHolder holder, @NonNull BrightnessWidgetBean item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    public BrightnessViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_vertical_brightness_item_view, parent, false);
        return new BrightnessViewHolder(root);
    }

    /**
     * Keeps the last bound widget so that the slide listener, created once per holder, acts on the
     * current item after the holder is recycled.
     */
    public class BrightnessViewHolder extends RecyclerView.ViewHolder {
        public VerticalBrightnessControlView slider;
        public TextView statusText;
        public BrightnessWidgetBean widget;


        public BrightnessViewHolder(@NonNull View itemView) {
            super(itemView);
            slider = itemView.findViewById(R.id.view_static_mode);
            statusText = itemView.findViewById(R.id.tv_state);


            slider.setOnSlideListener(new VerticalBrightnessControlView.OnSlideListener() {
                @Override
                public void onSlideStart() {
                    // Stops the scrolling parent from intercepting touches, so a vertical drag
                    // moves the slider instead of the list.
                    slider.getParent().requestDisallowInterceptTouchEvent(true);
                }

                @Override
                public void onSlideChanged(int progress) {
                    statusText.setText(AppContext.get().getString(R.string.brightness_level) + progress + AppContext.get().getString(R.string.humidity_suffix));

                }

                @Override
                public void onSlideEnd(int progress) {
                    // Hands touch handling back to the parent before sending. Nothing is sent if
                    // no widget is bound yet or the view model has no device.
                    slider.getParent().requestDisallowInterceptTouchEvent(false);
                    BaseDeviceEntity device = viewModel.getDevice().getValue();
                    if (widget != null && device != null) {
                        widget.changeBrightness(viewModel, device.getDid(), progress);
                    }


                }
            });
        }

        public void bind(BrightnessWidgetBean widget) {
            slider.setEnableControl(widget.isOnLine());
            // The minimum is only reset when it differs from the slider's current one.
            if (slider.getMinProcess() != widget.getBrightnessLevel()) {
                slider.setMinProcess(widget.getBrightnessLevel());
            }

            this.widget = widget;
            // The label and slider show the target brightness, which the bean keeps at or above
            // its minimum level.
            int brightness = widget.getTargetBrightness();
            String desc = AppContext.get().getString(R.string.brightness_level) + brightness + AppContext.get().getString(R.string.humidity_suffix);
            statusText.setText(desc);
            slider.setIsPowerOn(widget.isPowerOn());
            slider.setProgress(brightness);
        }
    }
}
