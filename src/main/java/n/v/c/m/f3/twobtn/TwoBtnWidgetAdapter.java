/*
 * Binds TwoBtnWidgetBean items in a multitype list to views from the two-button layout. The
 * adapter's view model goes to each new TwoBtnViewHolder, and every bind hands the bean to that
 * holder.
 */
package n.v.c.m.f3.twobtn;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.twobtn.TwoBtnViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import me.drakeet.multitype.ItemViewBinder;

public final class TwoBtnWidgetAdapter extends ItemViewBinder<TwoBtnWidgetBean, TwoBtnViewHolder> {
    /**
     * Unlike the other widget adapters here, this field is nullable and is passed to each holder
     * as it is, null included.
     */
    @Nullable
    public DeviceViewModel viewModel;

    public TwoBtnWidgetAdapter(@Nullable DeviceViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Nullable
    public final DeviceViewModel getViewModel() {
        return this.viewModel;
    }

    public final void setViewModel(@Nullable DeviceViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    @NotNull
    public TwoBtnViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        // attachToRoot is false because the list attaches the item view itself.
        View view = inflater.inflate(R.layout.item_two_btn_widget_layout, parent, false);
        return new TwoBtnViewHolder(view, this.viewModel);
    }

    @Override
    public void onBindViewHolder(@NotNull TwoBtnViewHolder viewHolder, @NotNull TwoBtnWidgetBean bean) {
        viewHolder.bind(bean);
    }
}
