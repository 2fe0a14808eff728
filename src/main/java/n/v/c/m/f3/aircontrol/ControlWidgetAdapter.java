/*
 * Binds ControlWidgetBean items into a multitype list. Each new row inflates the air-condition
 * control layout and gets a ViewHolder built with this adapter's DeviceViewModel. Binding hands
 * the bean to that holder. The view model must be set before rows are created, because each holder
 * receives it only when it is constructed.
 */
package n.v.c.m.f3.aircontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.bgiconlisttext.ViewHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

public final class ControlWidgetAdapter extends ItemViewBinder<ControlWidgetBean, ViewHolder> {
    @NotNull
    public DeviceViewModel viewModel;

    public ControlWidgetAdapter(@NotNull DeviceViewModel viewModel) {
        super();
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        this.viewModel = viewModel;
    }

    @NotNull
    public final DeviceViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * Replacing the view model reaches only holders created afterwards; holders already built keep
     * the instance they were given in onCreateViewHolder.
     */
    public final void setViewModel(@NotNull DeviceViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "<set-?>");
        this.viewModel = viewModel;
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater,
                                         @NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the list attaches the row itself; parent is passed only so
        // the layout's params are resolved against it.
        View view =
                inflater.inflate(R.layout.item_air_condition_control_layout, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…ol_layout, parent, false)");
        return new ViewHolder(view, viewModel);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, @NotNull ControlWidgetBean bean) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(bean, "bean");
        viewHolder.bind(bean);
    }
}
