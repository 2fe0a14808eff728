/*
 * Binds rolling curtain items to their views in a multi-type list. onCreateViewHolder inflates the
 * rolling curtain widget layout and wraps it in a RollingViewHolder together with the adapter's
 * device view model. onBindViewHolder then passes each RollingCurtainBean to that holder's bind
 * method.
 */
package app.device.configview.widget;

import com.evririo.aqara.device.configview.widget.RollingViewHolder;
import android.view.View;

import com.evririo.aqara.R;

public final class RollingCurtainAdapter extends me.drakeet.multitype.ItemViewBinder<app.device.configview.widget.RollingCurtainBean, com.evririo.aqara.device.configview.widget.RollingViewHolder> {
    @org.jetbrains.annotations.NotNull()
    public com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel viewModel;
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public com.evririo.aqara.device.configview.widget.RollingViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull()
    android.view.LayoutInflater inflater, @org.jetbrains.annotations.NotNull()
    android.view.ViewGroup parent) {
        // Inflated without attaching, because the list adds the row to the parent itself; the
        // parent still supplies layout parameters.
        View view = inflater.inflate(R.layout.widget_rolling_curtain_layout, parent, false);
        // The view model is passed by reference at creation time, so replacing it with
        // setViewModel only reaches holders created afterwards.
        return new com.evririo.aqara.device.configview.widget.RollingViewHolder(view, viewModel);
    }
    
    @java.lang.Override()
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull()
    com.evririo.aqara.device.configview.widget.RollingViewHolder holder, @org.jetbrains.annotations.NotNull()
    app.device.configview.widget.RollingCurtainBean item) {
        // Binding is delegated entirely to the holder.
        holder.bind(item);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel getViewModel() {
        return viewModel;
    }
    
    public final void setViewModel(@org.jetbrains.annotations.NotNull()
    com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel viewModel) {
        this.viewModel = viewModel;
    }
    
    public RollingCurtainAdapter(@org.jetbrains.annotations.NotNull()
    com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel viewModel) {
        super();
        // Stored here for use by every holder this adapter creates.
        this.viewModel = viewModel;
    }
}
