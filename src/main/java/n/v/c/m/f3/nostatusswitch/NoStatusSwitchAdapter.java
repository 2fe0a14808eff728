/*
 * Binds NoStatusSwitchBean items to rows of a multitype list. New rows are inflated from the
 * no-status switch layout and wrapped in a ViewHolder together with the DeviceViewModel stored
 * here, and binding passes the bean to the holder's bind. Holders take the model at creation, so
 * setViewModel reaches only rows created after it.
 */
package n.v.c.m.f3.nostatusswitch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.nostatusswitch.ViewHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 无状态开关
 */
public final class NoStatusSwitchAdapter extends ItemViewBinder<NoStatusSwitchBean, ViewHolder> {
    /**
     * Never null, because the constructor and the setter throw on a null argument.
     */
    @NotNull
    public DeviceViewModel viewModel;

    public NoStatusSwitchAdapter(@NotNull DeviceViewModel viewModel) {
        Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");
        this.viewModel = viewModel;
    }

    @NotNull
    public final DeviceViewModel getViewModel() {
        return viewModel;
    }

    public final void setViewModel(@NotNull DeviceViewModel viewModel) {
        Intrinsics.checkParameterIsNotNull(viewModel, "<set-?>");
        this.viewModel = viewModel;
    }


    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Inflated without attaching, because the list adds the row to its parent itself.
        View holderView = inflater.inflate(R.layout.widget_no_status_switch_layout, parent, false);
        return new ViewHolder(holderView, viewModel);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, @NotNull NoStatusSwitchBean bean) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        viewHolder.bind(bean);
    }
}
