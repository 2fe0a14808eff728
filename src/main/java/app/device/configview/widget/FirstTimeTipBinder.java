/*
 * Adapts SharedVisibilityWidget items for a multitype list using the first-time tip layout; each
 * FirstTimeTipViewHolder is built with this binder's DeviceViewModel and filled by its own bind.
 * Apart from creation and binding, the binder runs the holder's detach routine on recycling rather
 * than on window detachment.
 */
package app.device.configview.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.configview.widget.FirstTimeTipViewHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class FirstTimeTipBinder extends me.drakeet.multitype.ItemViewBinder<SharedVisibilityWidget, FirstTimeTipViewHolder> {
   @NotNull
   public DeviceViewModel viewModel;

   @Override
   public void onViewDetachedFromWindow(@NotNull FirstTimeTipViewHolder holder) {
      // A plain window detach runs only the base behavior; the holder's own detach routine is not
      // called here.
      Intrinsics.checkParameterIsNotNull(holder, "holder");
      super.onViewDetachedFromWindow(holder);
   }

   @Override
   public void onViewRecycled(@NotNull FirstTimeTipViewHolder holder) {
      Intrinsics.checkParameterIsNotNull(holder, "holder");
      // After the base recycle step, the holder's onViewDetachedFromWindow runs, so that routine
      // runs each time the holder is recycled before it is reused for another item.
      super.onViewRecycled(holder);
      holder.onViewDetachedFromWindow();
   }

   @Override
   @NotNull
   public FirstTimeTipViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      // attachToRoot is false because the RecyclerView attaches the row itself; the parent only
      // supplies layout parameters.
      View view = inflater.inflate(R.layout.layout_first_time_tip_widget, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(view, "view");
      return new FirstTimeTipViewHolder(view, this.viewModel);
   }

   @Override
   public void onBindViewHolder(@NotNull FirstTimeTipViewHolder p0, @NotNull SharedVisibilityWidget p1) {
      Intrinsics.checkParameterIsNotNull(p0, "p0");
      Intrinsics.checkParameterIsNotNull(p1, "p1");
      p0.bind(p1);
   }

   @NotNull
   public final DeviceViewModel getViewModel() {
      return this.viewModel;
   }

   /**
    * Only holders created after this call receive the new view model.
    */
   public final void setViewModel(@NotNull DeviceViewModel viewModel) {
      Intrinsics.checkParameterIsNotNull(viewModel, "<set-?>");
      this.viewModel = viewModel;
   }

   public FirstTimeTipBinder(@NotNull DeviceViewModel viewModel) {
      super();
      Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");

      this.viewModel = viewModel;
   }
}
