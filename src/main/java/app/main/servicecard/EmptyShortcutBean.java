/*
 * Pairs a drawable id with a description for an empty shortcut view, in the Kotlin data-class
 * pattern of accessors, componentN, copy and value equality over both public fields; the
 * no-argument constructor gives both fields their defaults.
 */
package app.main.servicecard;

import com.evririo.aqara.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EmptyShortcutBean {
   public int img;
   @NotNull
   public CharSequence desc;

   public final int getImg() {
      return this.img;
   }

   public final void setImg(int img) {
      this.img = img;
   }

   @NotNull
   public final CharSequence getDesc() {
      return this.desc;
   }

   public final void setDesc(@NotNull CharSequence desc) {
      Intrinsics.checkNotNullParameter(desc, "<set-?>");
      this.desc = desc;
   }

   public EmptyShortcutBean(int img, @NotNull CharSequence desc) {
      Intrinsics.checkNotNullParameter(desc, "desc");
      this.img = img;
      this.desc = desc;
   }

   // Default-arguments constructor: each set bit of mask replaces that argument with its default.
   public EmptyShortcutBean(int img, CharSequence desc, int mask, DefaultConstructorMarker marker) {
      // Bit 1 replaces img with R.drawable.shortcut_blankpage and bit 2 replaces desc with "", so
      // mask 2 keeps a given img but clears the text.
      this((mask & 1) != 0 ? R.drawable.shortcut_blankpage : img, (mask & 2) != 0 ? (CharSequence)"" : desc);
   }

   public final int component1() {
      return this.img;
   }

   @NotNull
   public final CharSequence component2() {
      return this.desc;
   }

   @NotNull
   public final EmptyShortcutBean copy(int img, @NotNull CharSequence desc) {
      Intrinsics.checkNotNullParameter(desc, "desc");
      return new EmptyShortcutBean(img, desc);
   }

   // Each set bit of mask keeps the source's value for that argument.
   public static EmptyShortcutBean copy$default(EmptyShortcutBean source, int img, CharSequence desc, int mask, Object marker) {
      // Mask 1 keeps the source image and takes the new desc; mask 3 gives an equal copy that
      // shares the source's desc object.
      if ((mask & 1) != 0) {
         img = source.img;
      }

      if ((mask & 2) != 0) {
         desc = source.desc;
      }

      return source.copy(img, desc);
   }

   @Override
   public String toString() {
      return "EmptyShortcutBean(img=" + this.img + ", desc=" + this.desc + ")";
   }

   @Override
   public int hashCode() {
      // The hash is img's hash times 31 plus desc's hash, so img 1 with desc "a" gives 1 * 31 + 97
      // = 128.
      int result = Integer.hashCode(this.img) * 31;
      CharSequence descValue = this.desc;
      return result + (descValue != null ? descValue.hashCode() : 0);
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this != other) {
         if (other instanceof EmptyShortcutBean) {
            EmptyShortcutBean that = (EmptyShortcutBean)other;
            if (this.img == that.img && Intrinsics.areEqual(this.desc, that.desc)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public EmptyShortcutBean() {
      // Mask 3 sets both bits, so the 0 and null passed here never reach the fields.
      this(0, (CharSequence)null, 3, (DefaultConstructorMarker)null);
   }
}
