/*
 * Binds plug power items to their views in a multi-type list. onCreateViewHolder inflates the plug
 * control row and builds a PlugPowerViewHolder around it, passing in the adapter's device view
 * model. onBindViewHolder then hands each PlugPowerBean to that holder's bind method. The view
 * model given to the constructor is the one each new holder receives.
 */
package app.device.configview.widget;

import com.evririo.aqara.device.configview.widget.PlugPowerViewHolder;
import android.view.View;

import com.evririo.aqara.R;

public final class PlugPowerAdapter extends me.drakeet.multitype.ItemViewBinder<app.device.configview.widget.PlugPowerBean, com.evririo.aqara.device.configview.widget.PlugPowerViewHolder> {
    @org.jetbrains.annotations.NotNull()
    public com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel viewModel;
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public com.evririo.aqara.device.configview.widget.PlugPowerViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull()
    android.view.LayoutInflater inflater, @org.jetbrains.annotations.NotNull()
    android.view.ViewGroup parent) {
        // attachToRoot is false because the list attaches the row itself; the parent is still
        // passed so the layout's own parameters are applied.
        View view = inflater.inflate(R.layout.item_plug_contro_bean_with_margin, parent, false);
        // The view model reference is handed over at creation time, so a later setViewModel call
        // only reaches holders created after it.
        return new com.evririo.aqara.device.configview.widget.PlugPowerViewHolder(view, viewModel);
    }
    
    @java.lang.Override()
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull()
    com.evririo.aqara.device.configview.widget.PlugPowerViewHolder holder, @org.jetbrains.annotations.NotNull()
    app.device.configview.widget.PlugPowerBean item) {
        // All binding work for an item is left to the holder; the adapter keeps no per-item state.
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
    
    public PlugPowerAdapter(@org.jetbrains.annotations.NotNull()
    com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }
}
