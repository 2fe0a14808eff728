/*
 * Adapts BipartiteCurtainBean items for a multitype list: each new row inflates the bipartite
 * curtain layout and gets a ViewHolder holding this binder's DeviceViewModel, and each bind hands
 * the bean to that holder's bind.
 */
package app.device.configview.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.configview.widget.ViewHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class BipartiteCurtainBinder extends me.drakeet.multitype.ItemViewBinder<BipartiteCurtainBean, ViewHolder> {
    @NotNull
    public DeviceViewModel viewModel;

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // supplies layout parameters.
        View view = inflater.inflate(R.layout.layout_bipartite_curtain_view_binder, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new ViewHolder(view, this.viewModel);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder p0, @NotNull BipartiteCurtainBean p1) {
        Intrinsics.checkParameterIsNotNull(p0, "p0");
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        p0.bind(p1);
    }

    @NotNull
    public final DeviceViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * A replaced view model reaches only holders created afterwards; existing holders keep the one
     * they were built with.
     */
    public final void setViewModel(@NotNull DeviceViewModel viewModel) {
        Intrinsics.checkParameterIsNotNull(viewModel, "<set-?>");
        this.viewModel = viewModel;
    }

    public BipartiteCurtainBinder(@NotNull DeviceViewModel viewModel) {
        super();
        // A null view model throws here at once rather than when a holder is first created.
        Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");

        this.viewModel = viewModel;
    }
}
