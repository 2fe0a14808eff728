/*
 * Binds TemperatureWidgetBean items in a multitype list to views inflated from the temperature
 * widget layout. Each new ViewHolder receives the adapter's DeviceViewModel, and every bind hands
 * the bean to that holder.
 */
package n.v.c.m.f3.temperature;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.temperature.TemperatureWidgetBean;
import com.evririo.aqara.device.devicewidgets.temperature.ViewHolder;

import org.jetbrains.annotations.NotNull;

import me.drakeet.multitype.ItemViewBinder;

public final class TemperatureWidgetAdapter extends ItemViewBinder<TemperatureWidgetBean, ViewHolder> {
    @NotNull
    public DeviceViewModel viewModel;

    public TemperatureWidgetAdapter(@NotNull DeviceViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }

    /**
     * 获取控件viewModel
     *
     * @return DeviceViewModel
     */
    @NotNull
    public final DeviceViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * 设置控件viewModel
     *
     * @param viewModel DeviceViewModel
     */
    public final void setViewModel(@NotNull DeviceViewModel viewModel) {
        // Only holders created after this call see the new view model; existing holders keep the
        // one they were built with.
        this.viewModel = viewModel;
    }

    /**
     * 创建控件
     *
     * @return ViewHolder
     */
    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        // attachToRoot is false because the list adds the item view itself; parent only supplies
        // the layout parameters.
        View view = inflater.inflate(R.layout.widget_temperature_layout, parent, false);
        return new ViewHolder(view, this.viewModel);
    }

    /**
     * 绑定数据到viewHolder
     */
    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, @NotNull TemperatureWidgetBean bean) {
        viewHolder.bind(bean);
    }
}
