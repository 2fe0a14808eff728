/*
 * Holds the data for one centred menu row: label text, text colour, gravity, and whether a top
 * spacer and a bottom divider show. Every constructor path ends in the five-argument one, which
 * fixes itemType at 7 so that CenterMenuDelegate binds the item; setItemType can change that
 * afterwards.
 */
package camera.cruise.adapter;

import com.drabevan.external.model.entity.RecycleActionBean;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CenterMenuItem extends RecycleActionBean {
   /**
    * Starts as 7 from the main constructor, and any other value routes the item away from
    * CenterMenuDelegate.
    */
   public int itemType;
   @NotNull
   public String centerText;
   public int textColor;
   public int gravity;
   public boolean showTopSpace;
   public boolean showBottomLine;

   @Override
   public int getItemType() {
      return this.itemType;
   }

   @Override
   public void setItemType(int itemType) {
      this.itemType = itemType;
   }

   @NotNull
   public final String getCenterText() {
      return this.centerText;
   }

   public final void setCenterText(@NotNull String centerText) {
      this.centerText = centerText;
   }

   public final int getTextColor() {
      return this.textColor;
   }

   public final void setTextColor(int textColor) {
      this.textColor = textColor;
   }

   public final int getGravity() {
      return this.gravity;
   }

   public final void setGravity(int gravity) {
      this.gravity = gravity;
   }

   public final boolean isShowTopSpace() {
      return this.showTopSpace;
   }

   public final void setShowTopSpace(boolean showTopSpace) {
      this.showTopSpace = showTopSpace;
   }

   public final boolean isShowBottomLine() {
      return this.showBottomLine;
   }

   public final void setShowBottomLine(boolean showBottomLine) {
      this.showBottomLine = showBottomLine;
   }

   public CenterMenuItem(@NotNull String centerText, int textColor, int gravity, boolean showTopSpace, boolean showBottomLine) {
      super();
      this.centerText = centerText;
      this.textColor = textColor;
      this.gravity = gravity;
      this.showTopSpace = showTopSpace;
      this.showBottomLine = showBottomLine;
      // Set last and unconditionally, so no argument can choose the type; callers change it only
      // through setItemType.
      this.itemType = 7;
   }

   // Each set bit of mask selects the default for the matching argument.
   public CenterMenuItem(String centerText, int textColor, int gravity, boolean showTopSpace, boolean showBottomLine, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? "" : centerText,
              (mask & 2) != 0 ? 0 : textColor,
              (mask & 4) != 0 ? 17 : gravity,
              (mask & 8) != 0 ? false : showTopSpace,
              (mask & 16) != 0 ? false : showBottomLine);
   }

   public CenterMenuItem() {
      // Mask 31 sets all five low bits, so every argument takes its default: empty text, colour 0,
      // gravity 17 and both flags false. The null text passed in is never stored.
      this((String)null, 0, 0, false, false, 31, (DefaultConstructorMarker)null);
   }
}
