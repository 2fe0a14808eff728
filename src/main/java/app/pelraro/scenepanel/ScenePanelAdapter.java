/*
 * Binds scene panel widget beans into list rows through the multitype library. onCreateViewHolder
 * inflates the row layout and hands the shared device view model to each new holder.
 * onBindViewHolder passes the bean to that holder's bind method, so the adapter keeps no per-item
 * state.
 */
package app.pelraro.scenepanel;

import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.scenepanel.ViewHolder;

public final class ScenePanelAdapter extends me.drakeet.multitype.ItemViewBinder<ScenePanelWidgetBean, com.evririo.aqara.device.devicewidgets.scenepanel.ViewHolder> {
    /**
     * Read only when a holder is created, so reassigning it through setViewModel does not change
     * the reference already given to existing holders.
     */
    @org.jetbrains.annotations.NotNull()
    public com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel viewModel;

    @org.jetbrains.annotations.NotNull()

    public final com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel getViewModel() {
        return viewModel;
    }

    public final void setViewModel(@org.jetbrains.annotations.NotNull()
                                           com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public com.evririo.aqara.device.devicewidgets.scenepanel.ViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull()
                                                                                                         android.view.LayoutInflater inflater, @org.jetbrains.annotations.NotNull()
                                                                                                         android.view.ViewGroup parent) {
        // Passing false with the parent lets it supply layout parameters while the list attaches
        // the view itself.
        View view = inflater.inflate(R.layout.widget_scene_panel, parent, false);
        return new ViewHolder(view, viewModel);
    }

    @java.lang.Override()
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull()
                                            com.evririo.aqara.device.devicewidgets.scenepanel.ViewHolder holder, @org.jetbrains.annotations.NotNull()
                                            ScenePanelWidgetBean item) {
        // All per-item work is delegated; this can run many times for one holder as rows are
        // reused.
        holder.bind(item);
    }

    public ScenePanelAdapter(@org.jetbrains.annotations.NotNull()
                                     DeviceViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }
}
