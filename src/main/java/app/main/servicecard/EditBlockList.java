/*
 * Holds a list of service card items with a type string and a changed flag, in the Kotlin
 * data-class pattern: accessors, componentN, copy and value-based equals and hashCode all read the
 * same three public fields. Constructors, copy and setters reject null for the list and the type
 * through Intrinsics checks. The list is stored by reference, so later edits the caller makes to
 * it show in this object's equality and hash.
 */
package app.main.servicecard;

import com.evririo.aqara.main.bean.MainPageServiceCardItemBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EditBlockList {
   @NotNull
   public List<MainPageServiceCardItemBean> mBlockData;
   @NotNull
   public String type;
   public boolean isChanged;

   @NotNull
   public final List<MainPageServiceCardItemBean> getMBlockData() {
      return this.mBlockData;
   }

   public final void setMBlockData(@NotNull List<MainPageServiceCardItemBean> mBlockData) {
      Intrinsics.checkNotNullParameter(mBlockData, "<set-?>");
      this.mBlockData = mBlockData;
   }

   @NotNull
   public final String getType() {
      return this.type;
   }

   public final void setType(@NotNull String type) {
      Intrinsics.checkNotNullParameter(type, "<set-?>");
      this.type = type;
   }

   public final boolean isChanged() {
      return this.isChanged;
   }

   public final void setChanged(boolean isChanged) {
      this.isChanged = isChanged;
   }

   public EditBlockList(@NotNull List<MainPageServiceCardItemBean> mBlockData, @NotNull String type, boolean isChanged) {
      Intrinsics.checkNotNullParameter(mBlockData, "mBlockData");
      Intrinsics.checkNotNullParameter(type, "type");
      this.mBlockData = mBlockData;
      this.type = type;
      this.isChanged = isChanged;
   }

   // Default-arguments constructor: each set bit of mask replaces that argument with its default.
   public EditBlockList(List mBlockData, String type, boolean isChanged, int mask, DefaultConstructorMarker marker) {
      // Bit 1 has no default here, so mBlockData always passes through as given; bit 2 gives type
      // "" and bit 4 gives isChanged false, so mask 6 keeps only the list.
      this(mBlockData, (mask & 2) != 0 ? "" : type, (mask & 4) != 0 ? false : isChanged);
   }

   @NotNull
   public final List<MainPageServiceCardItemBean> component1() {
      return this.mBlockData;
   }

   @NotNull
   public final String component2() {
      return this.type;
   }

   public final boolean component3() {
      return this.isChanged;
   }

   @NotNull
   public final EditBlockList copy(@NotNull List<MainPageServiceCardItemBean> mBlockData, @NotNull String type, boolean isChanged) {
      Intrinsics.checkNotNullParameter(mBlockData, "mBlockData");
      Intrinsics.checkNotNullParameter(type, "type");
      return new EditBlockList(mBlockData, type, isChanged);
   }

   // Each set bit of mask keeps the source's value for that argument.
   public static EditBlockList copy$default(EditBlockList source, List mBlockData, String type, boolean isChanged, int mask, Object marker) {
      // Mask 5 keeps the source's list and flag but takes the new type, so the result shares the
      // source's list instance.
      if ((mask & 1) != 0) {
         mBlockData = source.mBlockData;
      }

      if ((mask & 2) != 0) {
         type = source.type;
      }

      if ((mask & 4) != 0) {
         isChanged = source.isChanged;
      }

      return source.copy(mBlockData, type, isChanged);
   }

   @Override
   public String toString() {
      return "EditBlockList(mBlockData=" + this.mBlockData + ", type=" + this.type + ", isChanged=" + this.isChanged + ")";
   }

   @Override
   public int hashCode() {
      List blockData = this.mBlockData;
      // The hash is (list hash * 31 + type hash) * 31 + flag; an empty list (hash 1), type "a"
      // (hash 97) and isChanged true give (31 + 97) * 31 + 1 = 3969. Setters change these inputs,
      // so the hash of a mutated instance changes too.
      int result = (blockData != null ? blockData.hashCode() : 0) * 31;
      String typeValue = this.type;
      return (result + (typeValue != null ? typeValue.hashCode() : 0)) * 31 + (this.isChanged ? 1 : 0);
   }

   @Override
   public boolean equals(@Nullable Object other) {
      // The same reference is equal at once; otherwise all three fields must match, with the lists
      // compared element by element through List.equals.
      if (this != other) {
         if (other instanceof EditBlockList) {
            EditBlockList that = (EditBlockList)other;
            if (Intrinsics.areEqual(this.mBlockData, that.mBlockData) && Intrinsics.areEqual(this.type, that.type) && this.isChanged == that.isChanged) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
