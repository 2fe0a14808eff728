/*
 * Adapts DualStateWidget items for a multitype list: each new row inflates the multi button layout
 * and gets a MultiButtonViewHolder holding this binder's DeviceViewModel, and each bind passes the
 * widget to that holder.
 */
package app.device.configview.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.configview.widget.MultiButtonViewHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class MultiButtonBinder extends me.drakeet.multitype.ItemViewBinder<DualStateWidget, MultiButtonViewHolder> {
   @NotNull
   public DeviceViewModel viewModel;

   @Override
   @NotNull
   public MultiButtonViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      // The inflated row is not attached to the parent here, since the RecyclerView attaches it
      // itself.
      View view = inflater.inflate(R.layout.item_multi_button_view_binder, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(view, "view");
      return new MultiButtonViewHolder(view, this.viewModel);
   }

   @Override
   public void onBindViewHolder(@NotNull MultiButtonViewHolder p0, @NotNull DualStateWidget p1) {
      Intrinsics.checkParameterIsNotNull(p0, "p0");
      Intrinsics.checkParameterIsNotNull(p1, "p1");
      p0.bind(p1);
   }

   @NotNull
   public final DeviceViewModel getViewModel() {
      return this.viewModel;
   }

   /**
    * A replaced view model reaches only holders created afterwards; existing holders keep their
    * own.
    */
   public final void setViewModel(@NotNull DeviceViewModel viewModel) {
      Intrinsics.checkParameterIsNotNull(viewModel, "<set-?>");
      this.viewModel = viewModel;
   }

   public MultiButtonBinder(@NotNull DeviceViewModel viewModel) {
      super();
      // A null view model throws here at once rather than when a holder is first created.
      Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");

      this.viewModel = viewModel;
   }
}
