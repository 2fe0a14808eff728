/*
 * Adapts DualStateItemWidget items for a multitype list using the curtain button card layout; each
 * new MultiButtonViewHolderV1 receives this binder's DeviceViewModel, and binding hands the widget
 * to the holder's bind.
 */
package app.device.configview.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.configview.widget.MultiButtonViewHolderV1;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class MultiButtonV1Binder extends me.drakeet.multitype.ItemViewBinder<DualStateItemWidget, MultiButtonViewHolderV1> {
   @NotNull
   public DeviceViewModel viewModel;

   @Override
   @NotNull
   public MultiButtonViewHolderV1 onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      // The parent only supplies layout parameters; attachToRoot is false because the RecyclerView
      // adds the row itself.
      View view = inflater.inflate(R.layout.curtain_btn_card_layout, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(view, "view");
      return new MultiButtonViewHolderV1(view, this.viewModel);
   }

   @Override
   public void onBindViewHolder(@NotNull MultiButtonViewHolderV1 p0, @NotNull DualStateItemWidget p1) {
      Intrinsics.checkParameterIsNotNull(p0, "p0");
      Intrinsics.checkParameterIsNotNull(p1, "p1");
      p0.bind(p1);
   }

   @NotNull
   public final DeviceViewModel getViewModel() {
      return this.viewModel;
   }

   /**
    * Holders already built keep the view model given to their constructor; only later rows see
    * this one.
    */
   public final void setViewModel(@NotNull DeviceViewModel viewModel) {
      Intrinsics.checkParameterIsNotNull(viewModel, "<set-?>");
      this.viewModel = viewModel;
   }

   public MultiButtonV1Binder(@NotNull DeviceViewModel viewModel) {
      super();
      // Null is rejected immediately, so every holder built later gets a non-null view model.
      Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");

      this.viewModel = viewModel;
   }
}
