/*
 * Supplies rows for NoThumbSBBean items in a multitype list. Each new row is inflated from the
 * no-bar progress layout and given a ViewHolder built with the DeviceViewModel held here, and
 * binding hands the bean to that holder. The model reaches holders only at creation, so a later
 * setViewModel affects only rows created afterwards.
 */
package n.v.c.m.f3.nothumbsb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.nothumsb.NoThumbSBBean;
import com.evririo.aqara.device.devicewidgets.nothumsb.ViewHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

/**
 * SeekbarAdapter
 */
public final class NoThumbSBAdapter extends ItemViewBinder<NoThumbSBBean, ViewHolder> {

    /**
     * Must not be null; the constructor and the setter check it and throw on null.
     */
    @NotNull
    public DeviceViewModel viewModel;

    public NoThumbSBAdapter(@NotNull DeviceViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        this.viewModel = viewModel;
    }

    @NotNull
    public final DeviceViewModel getViewModel() {
        return viewModel;
    }

    public final void setViewModel(@NotNull DeviceViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "<set-?>");
        this.viewModel = viewModel;
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the list attaches the row itself, while the parent still
        // supplies the layout params.
        View holderView = inflater.inflate(R.layout.widget_config_no_bar_progress, parent, false);

        return new ViewHolder(holderView, viewModel);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, @NotNull NoThumbSBBean bean) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(bean, "bean");
        viewHolder.bind(bean);
    }
}
