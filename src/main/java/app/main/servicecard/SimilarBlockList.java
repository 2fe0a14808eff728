/*
 * Holds a list of service card items with an edit-mode flag and a changed flag, in the Kotlin
 * data-class pattern: accessors, componentN, copy and value-based equals and hashCode all read the
 * three public fields. Only the list is null-checked, and both flags default to false when the
 * mask constructor leaves them out. The list is stored by reference, so the object's equality and
 * hash follow later edits to it.
 */
package app.main.servicecard;

import com.evririo.aqara.main.bean.MainPageServiceCardItemBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SimilarBlockList {
   @NotNull
   public List<MainPageServiceCardItemBean> mBlockData;
   public boolean isEditMode;
   public boolean isChanged;

   @NotNull
   public final List<MainPageServiceCardItemBean> getMBlockData() {
      return this.mBlockData;
   }

   public final void setMBlockData(@NotNull List<MainPageServiceCardItemBean> mBlockData) {
      Intrinsics.checkNotNullParameter(mBlockData, "<set-?>");
      this.mBlockData = mBlockData;
   }

   public final boolean isEditMode() {
      return this.isEditMode;
   }

   public final void setEditMode(boolean isEditMode) {
      this.isEditMode = isEditMode;
   }

   public final boolean isChanged() {
      return this.isChanged;
   }

   public final void setChanged(boolean isChanged) {
      this.isChanged = isChanged;
   }

   public SimilarBlockList(@NotNull List<MainPageServiceCardItemBean> mBlockData, boolean isEditMode, boolean isChanged) {
      Intrinsics.checkNotNullParameter(mBlockData, "mBlockData");
      this.mBlockData = mBlockData;
      this.isEditMode = isEditMode;
      this.isChanged = isChanged;
   }

   // Default-arguments constructor: each set bit of mask replaces that argument with its default.
   public SimilarBlockList(List mBlockData, boolean isEditMode, boolean isChanged, int mask, DefaultConstructorMarker marker) {
      // Bit 1 has no default, so the list always passes through; bits 2 and 4 each reset one flag
      // to false, so mask 6 gives the list with both flags off.
      this(mBlockData, (mask & 2) != 0 ? false : isEditMode, (mask & 4) != 0 ? false : isChanged);
   }

   @NotNull
   public final List<MainPageServiceCardItemBean> component1() {
      return this.mBlockData;
   }

   public final boolean component2() {
      return this.isEditMode;
   }

   public final boolean component3() {
      return this.isChanged;
   }

   @NotNull
   public final SimilarBlockList copy(@NotNull List<MainPageServiceCardItemBean> mBlockData, boolean isEditMode, boolean isChanged) {
      Intrinsics.checkNotNullParameter(mBlockData, "mBlockData");
      return new SimilarBlockList(mBlockData, isEditMode, isChanged);
   }

   // Each set bit of mask keeps the source's value for that argument.
   public static SimilarBlockList copy$default(SimilarBlockList source, List mBlockData, boolean isEditMode, boolean isChanged, int mask, Object marker) {
      // Set bits keep the source's values; mask 1 shares the source's list while taking the given
      // flags.
      if ((mask & 1) != 0) {
         mBlockData = source.mBlockData;
      }

      if ((mask & 2) != 0) {
         isEditMode = source.isEditMode;
      }

      if ((mask & 4) != 0) {
         isChanged = source.isChanged;
      }

      return source.copy(mBlockData, isEditMode, isChanged);
   }

   @Override
   public String toString() {
      return "SimilarBlockList(mBlockData=" + this.mBlockData + ", isEditMode=" + this.isEditMode + ", isChanged=" + this.isChanged + ")";
   }

   @Override
   public int hashCode() {
      List blockData = this.mBlockData;
      int result = (blockData != null ? blockData.hashCode() : 0) * 31;
      // The hash folds the list hash, isEditMode and isChanged with a factor of 31; an empty list
      // (hash 1) with edit mode on and isChanged off gives (31 + 1) * 31 + 0 = 992.
      result = (result + (this.isEditMode ? 1 : 0)) * 31;
      return result + (this.isChanged ? 1 : 0);
   }

   @Override
   public boolean equals(@Nullable Object other) {
      // The same reference returns true at once; otherwise the other object must be a
      // SimilarBlockList whose list is equal by List.equals and whose two flags both match.
      if (this != other) {
         if (other instanceof SimilarBlockList) {
            SimilarBlockList that = (SimilarBlockList)other;
            if (Intrinsics.areEqual(this.mBlockData, that.mBlockData) && this.isEditMode == that.isEditMode && this.isChanged == that.isChanged) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
