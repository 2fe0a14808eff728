/*
 * Holds a list row with a delete-button flag and an expanded flag. The no-argument constructor
 * gives it view type 1200 from ActionItemTypes, while the int constructor takes any type.
 */
package camera.cruise.adapter;

import com.drabevan.external.model.entity.RecycleActionBean;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SlideMenuItem extends RecycleActionBean {
   public int itemType;
   public boolean showDeleteButton;
   public boolean expanded;

   @Override
   public int getItemType() {
      return this.itemType;
   }

   @Override
   public void setItemType(int itemType) {
      this.itemType = itemType;
   }

   public final boolean isShowDeleteButton() {
      return this.showDeleteButton;
   }

   public final void setShowDeleteButton(boolean showDeleteButton) {
      this.showDeleteButton = showDeleteButton;
   }

   public final boolean isExpanded() {
      return this.expanded;
   }

   public final void setExpanded(boolean expanded) {
      this.expanded = expanded;
   }

   public SlideMenuItem(int itemType) {
      this.itemType = itemType;
   }

   // Bit 1 of mask selects the default item type.
   public SlideMenuItem(int itemType, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? ActionItemTypes.ACTION_ITEM_TYPE : itemType);
   }

   public SlideMenuItem() {
      // Mask 1 selects the default, so the 0 passed as itemType is discarded and the item gets
      // type 1200.
      this(0, 1, (DefaultConstructorMarker)null);
   }
}
