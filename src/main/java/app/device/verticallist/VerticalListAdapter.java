/*
 * Renders NextPageWidget items in a multitype list as vertical list rows. onCreateViewHolder
 * inflates the vertical list layout and builds a ViewHolder around it with the adapter's
 * DeviceViewModel, and onBindViewHolder delegates each widget to that holder's bind method. The
 * adapter keeps no per-item state.
 */
package app.device.verticallist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.showverticallist.ViewHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

public final class VerticalListAdapter extends ItemViewBinder<NextPageWidget, ViewHolder> {
    @NotNull
    public DeviceViewModel viewModel;

    public VerticalListAdapter(@NotNull DeviceViewModel deviceViewModel) {
        Intrinsics.checkParameterIsNotNull(deviceViewModel, "viewModel");
        this.viewModel = deviceViewModel;
    }

    @NotNull
    public final DeviceViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * A replacement model reaches only holders created from now on; each holder received its model
     * at construction.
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
        // The parent is given so layout params resolve, but attachToRoot stays false because the
        // list adds the returned view itself.
        View inflate = layoutInflater.inflate(R.layout.widget_show_vertical_list_layout, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou\u2026st_layout, parent, false)");
        return new ViewHolder(inflate, this.viewModel);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, @NotNull NextPageWidget nextPageWidget) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        Intrinsics.checkParameterIsNotNull(nextPageWidget, "bean");
        viewHolder.bind(nextPageWidget);
    }
}
