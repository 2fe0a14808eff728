/*
 * Supplies the drying-clothes widget row for a DryingClothesBean in a MultiType list.
 * onCreateViewHolder inflates the drying-clothes layout into a DryingClothesViewHolder that keeps
 * this binder's DeviceViewModel, and onBindViewHolder passes each bean to that holder's bind.
 */
package app.device.dryingclothes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.dryingclother.DryingClothesViewHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

public final class DryingClothesAdapter extends ItemViewBinder<DryingClothesBean, DryingClothesViewHolder> {

    /**
     * Only the reference current when onCreateViewHolder runs reaches a holder. Holders already
     * built keep the old model after setViewModel.
     */
    @NotNull
    public DeviceViewModel viewModel;

    public DryingClothesAdapter(@NotNull DeviceViewModel deviceViewModel) {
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
    public DryingClothesViewHolder onCreateViewHolder(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // With attachToRoot set to false, the parent provides the layout params, and the list
        // attaches the view when it places the row.
        View inflate = layoutInflater.inflate(R.layout.widget_drying_chlothes_layout, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        return new DryingClothesViewHolder(inflate, this.viewModel);
    }

    @Override
    public void onBindViewHolder(@NotNull DryingClothesViewHolder dryingClothesViewHolder, @NotNull DryingClothesBean dryingClothesBean) {
        Intrinsics.checkParameterIsNotNull(dryingClothesViewHolder, "p0");
        Intrinsics.checkParameterIsNotNull(dryingClothesBean, "p1");
        // Reached on each bind, including when a recycled holder is reused for another bean.
        dryingClothesViewHolder.bind(dryingClothesBean);
    }
}
