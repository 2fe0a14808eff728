/*
 * Holds a title row's text and view type. The no-argument constructor uses TITLE_ITEM_TYPE 112,
 * which TitleItemDelegate binds, and the int constructor accepts any type.
 */
package camera.cruise.adapter;

import camera.recycle.RecycleViewTypeConstants;

import com.drabevan.external.model.entity.RecycleActionBean;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TitleItem extends RecycleActionBean {
   public int itemType;
   @NotNull
   public String title;

   @Override
   public int getItemType() {
      return this.itemType;
   }

   @NotNull
   public final String getTitle() {
      return this.title;
   }

   @Override
   public void setItemType(int itemType) {
      this.itemType = itemType;
   }

   public final void setTitle(@NotNull String title) {
      this.title = title;
   }

   public TitleItem(int itemType) {
      this.itemType = itemType;
      // Set here because the field is @NotNull and no constructor takes a title; callers fill it
      // with setTitle.
      this.title = "";
   }

   // Bit 1 of mask selects the default item type.
   public TitleItem(int itemType, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? RecycleViewTypeConstants.TITLE_ITEM_TYPE : itemType);
   }

   public TitleItem() {
      this(0, 1, (DefaultConstructorMarker)null);
   }
}
