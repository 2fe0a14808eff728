/*
 * Renders ScenePanelConfirmBean items in a multitype list. onCreateViewHolder inflates the scene
 * panel layout and wraps it in a ViewHolder together with the current DeviceViewModel, and
 * onBindViewHolder hands each bean to that holder's bind method. Every holder the adapter creates
 * shares the same view model reference.
 */
package app.device.scenepanel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.scenepanelpsd.ViewHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

public final class ScenePanelAdapter extends ItemViewBinder<ScenePanelConfirmBean, ViewHolder> {
    @NotNull
    public DeviceViewModel viewModel;

    public ScenePanelAdapter(@NotNull DeviceViewModel deviceViewModel) {
        Intrinsics.checkParameterIsNotNull(deviceViewModel, "viewModel");
        this.viewModel = deviceViewModel;
    }

    @NotNull
    public final DeviceViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * Holders that already exist keep the model they were constructed with; only holders inflated
     * after this call receive the new one.
     */
    public final void setViewModel(@NotNull DeviceViewModel deviceViewModel) {
        Intrinsics.checkParameterIsNotNull(deviceViewModel, "<set-?>");
        this.viewModel = deviceViewModel;
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // attachToRoot is false because the list attaches the row itself; the parent is passed
        // only so the layout's params are resolved against it.
        View inflate = layoutInflater.inflate(R.layout.widget_scene_panel_psd_layout, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou\u2026sd_layout, parent, false)");
        return new ViewHolder(inflate, this.viewModel);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, @NotNull ScenePanelConfirmBean scenePanelConfirmBean) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        Intrinsics.checkParameterIsNotNull(scenePanelConfirmBean, "bean");
        viewHolder.bind(scenePanelConfirmBean);
    }
}
