/*
 * Turns TopImageWidget items into rows of a multitype list. Each new row is inflated from the
 * music model layout and wrapped in a ViewHolder that receives the DeviceViewModel kept here, and
 * binding hands the item to that holder. Holders get the model only when they are created, so
 * setViewModel reaches only rows created after the call.
 */
package app.device.widget2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.musicmodel.ViewHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 音乐模式组件的adapter
 */
public final class MusicModelAdapter extends ItemViewBinder<TopImageWidget, ViewHolder> {

    /**
     * Shared with every holder this binder creates, and never null because the constructor and the
     * setter throw on null.
     */
    @NotNull
    public DeviceViewModel viewModel;

    public MusicModelAdapter(@NotNull DeviceViewModel viewModel) {
        Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");
        this.viewModel = viewModel;
    }

    @NotNull
    public final DeviceViewModel getViewModel() {
        return viewModel;
    }

    public final void setViewModel(@NotNull DeviceViewModel viewModel) {
        Intrinsics.checkParameterIsNotNull(viewModel, "<set-?>");
        this.viewModel = viewModel;
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false so the list, not the inflater, adds the row to its parent, while
        // the parent still supplies the layout params.
        View holderView = inflater.inflate(R.layout.widget_music_model_layout, parent, false);
        return new ViewHolder(holderView, viewModel);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, @NotNull TopImageWidget bean) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        viewHolder.bind(bean);
    }
}
