/*
 * Adapts RangeWidget items for a multitype list using the double slider layout; each new
 * DoubleSliderSeekBarViewHolder receives this binder's DeviceViewModel, and binding passes the
 * widget straight to the holder's bind.
 */
package app.device.configview.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.configview.widget.DoubleSliderSeekBarViewHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class DoubleSliderSeekBarBinder extends me.drakeet.multitype.ItemViewBinder<RangeWidget, DoubleSliderSeekBarViewHolder> {
    @NotNull
    public DeviceViewModel viewModel;

    @Override
    @NotNull
    public DoubleSliderSeekBarViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // The row is inflated against the parent for layout parameters but not attached, since the
        // RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.item_double_sider_view_binder, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new DoubleSliderSeekBarViewHolder(view, this.viewModel);
    }

    @Override
    public void onBindViewHolder(@NotNull DoubleSliderSeekBarViewHolder p0, @NotNull RangeWidget p1) {
        Intrinsics.checkParameterIsNotNull(p0, "p0");
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        p0.bind(p1);
    }

    @NotNull
    public final DeviceViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * Holders already created keep the view model passed to their constructor; only rows created
     * after this call see the new one.
     */
    public final void setViewModel(@NotNull DeviceViewModel viewModel) {
        Intrinsics.checkParameterIsNotNull(viewModel, "<set-?>");
        this.viewModel = viewModel;
    }

    public DoubleSliderSeekBarBinder(@NotNull DeviceViewModel viewModel) {
        super();
        // Null is rejected immediately, so every holder built later gets a non-null view model.
        Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");

        this.viewModel = viewModel;
    }
}
