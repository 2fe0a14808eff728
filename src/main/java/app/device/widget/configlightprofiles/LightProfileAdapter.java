/*
 * Supplies the multitype list with rows for ProfileGridWidgetBean items. Creating a row inflates
 * the light-profile layout and gives the new LightProfileViewHolder the adapter's current
 * DeviceViewModel. Binding passes each bean straight to that holder's bind method.
 */
package app.device.widget.configlightprofiles;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.drakeet.multitype.ItemViewBinder;
import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.configlightprofiles.LightProfileViewHolder;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LightProfileAdapter extends ItemViewBinder<ProfileGridWidgetBean, LightProfileViewHolder> {
    @NotNull
    public DeviceViewModel viewModel;

    public LightProfileAdapter(@NotNull DeviceViewModel viewModel) {
        // Kotlin-style null check: a null model throws here at construction, not later when a
        // holder is created.
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        this.viewModel = viewModel;
    }
    @NotNull
    public final DeviceViewModel getViewModel() {
        return this.viewModel;
    }
    /**
     * Only holders created after this call receive the new model, because onCreateViewHolder reads
     * the field once for each new holder.
     */
    public final void setViewModel(@NotNull DeviceViewModel deviceViewModel) {
        Intrinsics.checkNotNullParameter(deviceViewModel, "<set-?>");
        this.viewModel = deviceViewModel;
    }
    @Override
    @NotNull
    public LightProfileViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false, so the parent only supplies layout params and the list adds the
        // row itself.
        View view = inflater.inflate(R.layout.widget_light_profiles_bean_layout, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026an_layout, parent, false)");
        return new LightProfileViewHolder(view, this.viewModel);
    }
    @Override
    public void onBindViewHolder(@NotNull LightProfileViewHolder holder, @NotNull ProfileGridWidgetBean bean) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(bean, "bean");
        holder.bind(bean);
    }
}
