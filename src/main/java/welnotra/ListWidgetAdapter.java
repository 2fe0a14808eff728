/*
 * A multitype ItemViewBinder that renders ListWidget items with the multi-enum config layout. Each
 * new ViewHolder is built with the view model held when it is created. Binding only hands the
 * widget to the holder, so item behaviour lives in ViewHolder.
 */
package welnotra;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.drakeet.multitype.ItemViewBinder;
import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.configmultienum.ViewHolder;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Binds ListWidget items to the multi-enum layout, sharing one view model across holders.
 */
public final class ListWidgetAdapter extends ItemViewBinder<ListWidget, ViewHolder> {
    /**
     * Public and mutable; onCreateViewHolder reads it once for each holder it creates.
     */
    @NotNull
    public DeviceViewModel viewModel;

    public ListWidgetAdapter(@NotNull DeviceViewModel viewModel) {
        // A null view model throws here at construction rather than later inside a holder.
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        this.viewModel = viewModel;
    }

    @NotNull
    public final DeviceViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * A replacement view model applies only to holders created after this call.
     */
    public final void setViewModel(@NotNull DeviceViewModel deviceViewModel) {
        Intrinsics.checkNotNullParameter(deviceViewModel, "<set-?>");
        this.viewModel = deviceViewModel;
    }

    @Override
    public @NotNull ViewHolder onCreateViewHolder(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the RecyclerView attaches item views itself.
        View view = layoutInflater.inflate(R.layout.widget_config_multi_enum_layout, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026um_layout, parent, false)");
        return new ViewHolder(view, this.viewModel);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, @NotNull ListWidget widget) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(widget, "bean");
        // Holders are recycled, so one holder may be bound to many different widgets over its
        // life.
        viewHolder.bind(widget);
    }
}
