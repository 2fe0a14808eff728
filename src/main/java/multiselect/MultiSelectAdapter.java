/*
 * Supplies multitype list rows for MultiSelectWidgetBean items using the multi-select config
 * layout. Each new holder is built with the adapter's current DeviceViewModel. Binding forwards
 * the bean, which carries the title and select items, to that holder.
 */
package multiselect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.drakeet.multitype.ItemViewBinder;
import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.configmultiselect.ViewHolder;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MultiSelectAdapter extends ItemViewBinder<MultiSelectWidgetBean, ViewHolder> {

    @NotNull
    public DeviceViewModel viewModel;
    public MultiSelectAdapter(@NotNull DeviceViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        this.viewModel = viewModel;
    }
    @NotNull
    public final DeviceViewModel getViewModel() {
        return this.viewModel;
    }
    public final void setViewModel(@NotNull DeviceViewModel deviceViewModel) {
        Intrinsics.checkNotNullParameter(deviceViewModel, "<set-?>");
        // Only holders created after this call see the new model.
        this.viewModel = deviceViewModel;
    }
    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with attachToRoot false so the list, not the inflater, adds the row to the
        // parent.
        View view = inflater.inflate(R.layout.widget_config_multi_select_layout, parent, false);
        // The quoted text is only the message used if inflation yields null.
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026ct_layout, parent, false)");
        return new ViewHolder(view, this.viewModel);
    }
    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, @NotNull MultiSelectWidgetBean widgetBean) {
        Intrinsics.checkNotNullParameter(holder, "viewHolder");
        Intrinsics.checkNotNullParameter(widgetBean, "bean");
        // Each reuse of a holder rebinds it with the bean for its new position.
        holder.bind(widgetBean);
    }
}
