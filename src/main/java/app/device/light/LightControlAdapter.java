/*
 * Renders LightControlWidget items in a multitype list using the light-page ViewHolder. Each
 * holder is inflated from item_light_control_layout, gets the adapter's DeviceViewModel, and then
 * receives its widget through bind. The view model is the one piece of state shared across
 * holders.
 */
package app.device.light;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicepage.light.ViewHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

public final class LightControlAdapter extends ItemViewBinder<LightControlWidget, ViewHolder> {

  /**
   * Handed to each holder when it is created. Replacing it through setViewModel affects only
   * holders created afterwards, because existing holders already hold the earlier reference.
   */
  @NotNull
  public DeviceViewModel viewModel;

  @NotNull
  public final DeviceViewModel getViewModel() {
    return this.viewModel;
  }

  public final void setViewModel(@NotNull DeviceViewModel viewModel) {
    Intrinsics.checkParameterIsNotNull(viewModel, "<set-?>");
    this.viewModel = viewModel;
  }

  public LightControlAdapter(@NotNull DeviceViewModel viewModel) {
    super();
    Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");
    this.viewModel = viewModel;
  }

  @Override
  @NotNull
  public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    View view = inflater.inflate(R.layout.item_light_control_layout, parent, false);
    Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…ol_layout, parent, false)");
    return new ViewHolder(view, this.viewModel);
  }

  @Override
  public void onBindViewHolder(@NotNull ViewHolder viewHolder, @NotNull LightControlWidget bean) {
    Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
    Intrinsics.checkParameterIsNotNull(bean, "bean");
    viewHolder.bind(bean);
  }

}
