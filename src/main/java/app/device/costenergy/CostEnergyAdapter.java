/*
 * Supplies the list row for a CostEnergyBean in a MultiType list. onCreateViewHolder inflates the
 * cost-energy item layout into a ViewHolder that shares this binder's DeviceViewModel, and
 * onBindViewHolder passes each bean to that holder's bind.
 */
package app.device.costenergy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.costenergy.ViewHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

public final class CostEnergyAdapter extends ItemViewBinder<CostEnergyBean, ViewHolder> {

    /**
     * Handed by reference to each new ViewHolder, so setViewModel changes what later holders
     * receive but leaves existing ones unchanged.
     */
    @NotNull
    public DeviceViewModel viewModel;

    public CostEnergyAdapter(@NotNull DeviceViewModel deviceViewModel) {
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
        // Inflated without attaching, so the parent's layout params apply while the list adds the
        // view itself.
        View inflate = layoutInflater.inflate(R.layout.item_cost_energy_bean, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "root");
        return new ViewHolder(inflate, this.viewModel);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, @NotNull CostEnergyBean costEnergyBean) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(costEnergyBean, "costEnergyBean");
        // Runs again each time a recycled holder is reused for another position, passing the bean
        // now at that position.
        viewHolder.bind(costEnergyBean);
    }
}
