/*
 * Binds TitleItem rows of view type 112 by writing the item's title into the row's text view.
 * Items of any other class are ignored.
 */
package camera.cruise.adapter;

import android.widget.TextView;

import camera.recycle.RecycleViewTypeConstants;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabevan.module.camera.R;

import org.jetbrains.annotations.NotNull;

public final class TitleItemDelegate extends com.chad.library.adapter.base.provider.BaseItemProvider<Object> {
   @Override
   public int getItemViewType() {
      return RecycleViewTypeConstants.TITLE_ITEM_TYPE;
   }

   @Override
   public int getLayoutId() {
      return R.layout.camera_cruise_position_edit_title_item;
   }

   @Override
   public void convert(@NotNull BaseViewHolder helper, @NotNull Object item) {
      // The type check lets the provider receive Object items from the shared list; only a
      // TitleItem changes the text.
      if (item instanceof TitleItem) {
         TextView titleView = (TextView)helper.getView(R.id.tv_position_edit_title);
         titleView.setText(((TitleItem)item).getTitle());
      }

   }
}
