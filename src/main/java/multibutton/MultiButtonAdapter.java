/*
 * Supplies multitype list rows for MultiElementWidget items using the multi-button config layout.
 * Each new holder gets the adapter's current DeviceViewModel, and each widget is passed to the
 * holder's bind.
 */
package multibutton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.drakeet.multitype.ItemViewBinder;
import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.configmultibutton.ViewHolder;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MultiButtonAdapter extends ItemViewBinder<MultiElementWidget, ViewHolder> {
    @NotNull
    public DeviceViewModel viewModel;

    public MultiButtonAdapter(@NotNull DeviceViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        // Non-null is enforced here because every holder created later is built with this model.
        this.viewModel = viewModel;
    }

    @NotNull
    public final DeviceViewModel getViewModel() {
        return this.viewModel;
    }

    public final void setViewModel(@NotNull DeviceViewModel deviceViewModel) {
        Intrinsics.checkNotNullParameter(deviceViewModel, "<set-?>");
        // Swapping the model leaves existing holders with the one they were built with.
        this.viewModel = deviceViewModel;
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The view is not attached to the parent; the parent is used only to work out layout
        // params.
        View view = inflater.inflate(R.layout.widget_config_mutil_btn_layout, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026tn_layout, parent, false)");
        return new ViewHolder(view, this.viewModel);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, @NotNull MultiElementWidget bean) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(bean, "bean");
        // This runs for every position shown, including reused holders, so the holder's bind runs
        // each time an item is displayed.
        viewHolder.bind(bean);
    }
}
