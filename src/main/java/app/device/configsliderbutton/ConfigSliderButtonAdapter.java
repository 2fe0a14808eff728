/*
 * Supplies the list row for a ConfigRemoteControlV2Bean in a MultiType list. onCreateViewHolder
 * inflates the slider-button layout into a ViewHolder that is given this binder's DeviceViewModel,
 * and onBindViewHolder passes each bean to that holder's bind. Each holder receives the view model
 * only when it is built, so the model has to be set before holders are created.
 */
package app.device.configsliderbutton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.configsliderbutton.ViewHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

public final class ConfigSliderButtonAdapter extends ItemViewBinder<ConfigRemoteControlV2Bean, ViewHolder> {

    /**
     * Passed by reference to every ViewHolder this binder creates. Replacing it through
     * setViewModel affects only holders made afterwards.
     */
    @NotNull
    public DeviceViewModel viewModel;

    public ConfigSliderButtonAdapter(@NotNull DeviceViewModel deviceViewModel) {
        Intrinsics.checkParameterIsNotNull(deviceViewModel, "viewModel");
        this.viewModel = deviceViewModel;
    }

    @NotNull
    public final DeviceViewModel getViewModel() {
        return this.viewModel;
    }

    public final void setViewModel(@NotNull DeviceViewModel deviceViewModel) {
        Intrinsics.checkParameterIsNotNull(deviceViewModel, "<set-?>");
        this.viewModel = deviceViewModel;
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // With attachToRoot set to false, the parent supplies the layout params while the list
        // attaches the row itself.
        View inflate = layoutInflater.inflate(R.layout.widget_config_slider_button_layout, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou\u2026on_layout, parent, false)");
        return new ViewHolder(inflate, this.viewModel);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, @NotNull ConfigRemoteControlV2Bean configRemoteControlV2Bean) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        Intrinsics.checkParameterIsNotNull(configRemoteControlV2Bean, "bean");
        // Rendering is left to the holder. A recycled holder is rebound here with whichever bean
        // now occupies its position.
        viewHolder.bind(configRemoteControlV2Bean);
    }
}
