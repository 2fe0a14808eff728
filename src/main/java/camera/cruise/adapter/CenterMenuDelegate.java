/*
 * Binds CenterMenuItem rows in a multi-type BaseQuickAdapter list. The adapter sends rows of view
 * type 7 to this provider. convert then copies the item's text, text colour and two visibility
 * flags onto the row's views.
 */
package camera.cruise.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabevan.module.camera.R;

import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.annotations.NotNull;

public final class CenterMenuDelegate extends com.chad.library.adapter.base.provider.BaseItemProvider<Object> {
   @Override
   public int getItemViewType() {
      // Must match the itemType 7 that CenterMenuItem's constructor sets, or those items never
      // reach this provider.
      return 7;
   }

   @Override
   public int getLayoutId() {
      return R.layout.camera_recycle_view_item_center_menu;
   }

   @Override
   public void convert(@NotNull BaseViewHolder helper, @NotNull Object item) {
      if (item instanceof CenterMenuItem) {
         TextView menu = (TextView)helper.getView(R.id.tv_menu);
         CenterMenuItem centerMenuItem = (CenterMenuItem)item;
         menu.setText(centerMenuItem.getCenterText());
         Sdk27PropertiesKt.setTextColor(menu, centerMenuItem.getTextColor());
         View view;
         // Both branches set visibility because row views are recycled, so a row left GONE by one
         // item would otherwise stay GONE for the next.
         if (centerMenuItem.isShowTopSpace()) {
            view = helper.getView(R.id.view_top_space);
            view.setVisibility(View.VISIBLE);
         } else {
            view = helper.getView(R.id.view_top_space);
            view.setVisibility(View.GONE);
         }

         if (centerMenuItem.isShowBottomLine()) {
            view = helper.getView(R.id.view_line_bottom);
            view.setVisibility(View.VISIBLE);
         } else {
            view = helper.getView(R.id.view_line_bottom);
            view.setVisibility(View.GONE);
         }
      }

   }
}
