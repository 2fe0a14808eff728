/*
 * Binds AcWorkModeWidgetBean items in a multitype list to views inflated from the AC work mode
 * layout. Each ViewHolder receives the adapter's DeviceViewModel when it is created, and every
 * bind hands the whole bean to the holder.
 */
package n.v.c.m.f3.acworkmode;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.acworkmodel.ViewHolder;

import org.jetbrains.annotations.NotNull;

import me.drakeet.multitype.ItemViewBinder;

public final class AcWorkModeWidgetAdapter extends ItemViewBinder<AcWorkModeWidgetBean, ViewHolder> {
    @NotNull
    public DeviceViewModel viewModel;

    public AcWorkModeWidgetAdapter(@NotNull DeviceViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }

    @NotNull
    public final DeviceViewModel getViewModel() {
        return this.viewModel;
    }

    public final void setViewModel(@NotNull DeviceViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        // attachToRoot is false because the list attaches each item view itself; parent only
        // supplies the layout parameters.
        View view = inflater.inflate(R.layout.widget_ac_work_model_layout, parent, false);
        // The holder keeps the view model passed here, so a later setViewModel reaches only
        // holders created after that call.
        return new ViewHolder(view, this.viewModel);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, @NotNull AcWorkModeWidgetBean bean) {
        viewHolder.bind(bean);
    }
}
