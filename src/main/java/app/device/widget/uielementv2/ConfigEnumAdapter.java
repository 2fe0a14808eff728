/*
 * Supplies multitype list rows for DescValueWidget items using the config-enum layout. Each new
 * ViewHolder receives the adapter's current DeviceViewModel, and binding forwards the widget to
 * that holder.
 */
package app.device.widget.uielementv2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.drakeet.multitype.ItemViewBinder;
import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.configenum.ViewHolder;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ConfigEnumAdapter extends ItemViewBinder<DescValueWidget, ViewHolder> {
    @NotNull
    public DeviceViewModel viewModel;

    public ConfigEnumAdapter(@NotNull DeviceViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        this.viewModel = viewModel;
    }
    @NotNull
    public final DeviceViewModel getViewModel() {
        return this.viewModel;
    }
    public final void setViewModel(@NotNull DeviceViewModel deviceViewModel) {
        Intrinsics.checkNotNullParameter(deviceViewModel, "<set-?>");
        // Holders already created keep the model they were given; only rows inflated afterwards
        // pick up this one.
        this.viewModel = deviceViewModel;
    }
    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The row is inflated against the parent without attaching, so it gets the parent's layout
        // params and the list adds it itself.
        View view = layoutInflater.inflate(R.layout.widget_config_enum_layout, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026um_layout, parent, false)");
        return new ViewHolder(view, this.viewModel);
    }
    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, @NotNull DescValueWidget widget) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // The strings only name the parameters in the failure message; a null widget throws before
        // binding.
        Intrinsics.checkNotNullParameter(widget, "bean");
        viewHolder.bind(widget);
    }
}
