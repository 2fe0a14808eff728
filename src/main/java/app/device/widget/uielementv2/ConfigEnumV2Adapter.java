/*
 * Supplies multitype list rows for TitleHintWidget items. It inflates the same config-enum layout
 * as the DescValueWidget adapter but pairs it with ViewHolderV2. Each new holder gets the
 * adapter's current DeviceViewModel, and each widget is forwarded to bind.
 */
package app.device.widget.uielementv2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.drakeet.multitype.ItemViewBinder;
import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.configenum.ViewHolderV2;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ConfigEnumV2Adapter extends ItemViewBinder<TitleHintWidget, ViewHolderV2> {
    @NotNull
    public DeviceViewModel viewModel;

    public ConfigEnumV2Adapter(@NotNull DeviceViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        this.viewModel = viewModel;
    }
    @NotNull
    public final DeviceViewModel getViewModel() {
        return this.viewModel;
    }
    public final void setViewModel(@NotNull DeviceViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "<set-?>");
        // This affects only holders created from now on, because the model is handed over when a
        // holder is constructed.
        this.viewModel = viewModel;
    }
    @Override
    @NotNull
    public ViewHolderV2 onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false: the parent only provides layout params, and the list attaches the
        // row.
        View volView = inflater.inflate(R.layout.widget_config_enum_layout, parent, false);
        Intrinsics.checkNotNullExpressionValue(volView, "inflater.inflate(R.layou\u2026um_layout, parent, false)");
        return new ViewHolderV2(volView, this.viewModel);
    }
    @Override
    public void onBindViewHolder(@NotNull ViewHolderV2 vHolder, @NotNull TitleHintWidget model) {
        Intrinsics.checkNotNullParameter(vHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(model, "bean");
        // All per-item display work happens in the holder; the adapter keeps no item state.
        vHolder.bind(model);
    }
}
