/*
 * Supplies rows for GroupStatusListBean items in a multitype list. Each new ViewHolder is built
 * from the vertical group list layout and receives the DeviceViewModel held here. Binding passes
 * each group bean to the holder's bind, so all display logic lives in the holder. Replacing the
 * model through setViewModel affects only holders created afterwards.
 */
package n.v.c.m.f3.grouplist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.grouplist.GroupStatusListBean;
import com.evririo.aqara.device.devicewidgets.grouplist.ViewHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 组列表适配器
 */
public final class GroupListAdapter extends ItemViewBinder<GroupStatusListBean, ViewHolder> {
    /**
     * A non-null model handed to each created holder; the constructor and the setter throw on
     * null.
     */
    @NotNull
    public DeviceViewModel viewModel;

    public GroupListAdapter(@NotNull DeviceViewModel viewModel) {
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
        View root = inflater.inflate(R.layout.widget_show_vertical_group_list_layout, parent, false);
        // Throws if inflation returned null, so the holder never receives a null root.
        Intrinsics.checkNotNullExpressionValue(root, "root");
        return new ViewHolder(root, viewModel);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, @NotNull GroupStatusListBean group) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(group, "group");
        holder.bind(group);
    }
}
