/*
 * Describes an empty-state display: an image resource id, description text, button label, whether
 * the button shows, a gravity value and a full-page flag. It follows the Kotlin data-class
 * pattern, with accessors, componentN, copy and equals and hashCode over all six public fields.
 * The no-argument constructor goes through the mask constructor so that every field starts at its
 * default, which setters or copy can then change.
 */
package app.main.servicecard;

import com.evririo.aqara.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EmptyBean {
   public int img;
   @NotNull
   public CharSequence desc;
   @NotNull
   public String btnText;
   public boolean isShowBtn;
   public int gravity;
   public boolean ifFullPage;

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

   @NotNull
   public final String getBtnText() {
      return this.btnText;
   }

   public final void setBtnText(@NotNull String btnText) {
      Intrinsics.checkNotNullParameter(btnText, "<set-?>");
      this.btnText = btnText;
   }

   public final boolean isShowBtn() {
      return this.isShowBtn;
   }

   public final void setShowBtn(boolean isShowBtn) {
      this.isShowBtn = isShowBtn;
   }

   public final int getGravity() {
      return this.gravity;
   }

   public final void setGravity(int gravity) {
      this.gravity = gravity;
   }

   public final boolean getIfFullPage() {
      return this.ifFullPage;
   }

   public final void setIfFullPage(boolean ifFullPage) {
      this.ifFullPage = ifFullPage;
   }

   public EmptyBean(int img, @NotNull CharSequence desc, @NotNull String btnText, boolean isShowBtn, int gravity, boolean ifFullPage) {
      Intrinsics.checkNotNullParameter(desc, "desc");
      Intrinsics.checkNotNullParameter(btnText, "btnText");
      this.img = img;
      this.desc = desc;
      this.btnText = btnText;
      this.isShowBtn = isShowBtn;
      this.gravity = gravity;
      this.ifFullPage = ifFullPage;
   }

   // Default-arguments constructor: each set bit of mask replaces that argument with its default.
   public EmptyBean(int img, CharSequence desc, String btnText, boolean isShowBtn, int gravity, boolean ifFullPage, int mask, DefaultConstructorMarker marker) {
      // Each mask bit stands for one parameter in order: 1 sets img to R.mipmap.common_blank, 2
      // sets desc to "" and 4 sets btnText to "", 8 sets isShowBtn to true, 16 sets gravity to 48,
      // and 32 sets ifFullPage to true. Mask 24 therefore keeps the given img, desc, btnText and
      // ifFullPage but forces the button to show and gravity to 48.
      this((mask & 1) != 0 ? R.mipmap.common_blank : img,
              (mask & 2) != 0 ? (CharSequence)"" : desc,
              (mask & 4) != 0 ? "" : btnText,
              (mask & 8) != 0 ? true : isShowBtn,
              (mask & 16) != 0 ? 48 : gravity,
              (mask & 32) != 0 ? true : ifFullPage);
   }

   public final int component1() {
      return this.img;
   }

   @NotNull
   public final CharSequence component2() {
      return this.desc;
   }

   @NotNull
   public final String component3() {
      return this.btnText;
   }

   public final boolean component4() {
      return this.isShowBtn;
   }

   public final int component5() {
      return this.gravity;
   }

   public final boolean component6() {
      return this.ifFullPage;
   }

   @NotNull
   public final EmptyBean copy(int img, @NotNull CharSequence desc, @NotNull String btnText, boolean isShowBtn, int gravity, boolean ifFullPage) {
      Intrinsics.checkNotNullParameter(desc, "desc");
      Intrinsics.checkNotNullParameter(btnText, "btnText");
      return new EmptyBean(img, desc, btnText, isShowBtn, gravity, ifFullPage);
   }

   // Each set bit of mask keeps the source's value for that argument.
   public static EmptyBean copy$default(EmptyBean source, int img, CharSequence desc, String btnText, boolean isShowBtn, int gravity, boolean ifFullPage, int mask, Object marker) {
      // Here a set bit keeps the source's value rather than a default, so mask 62 keeps everything
      // except img and gives a copy that differs only in its image.
      if ((mask & 1) != 0) {
         img = source.img;
      }

      if ((mask & 2) != 0) {
         desc = source.desc;
      }

      if ((mask & 4) != 0) {
         btnText = source.btnText;
      }

      if ((mask & 8) != 0) {
         isShowBtn = source.isShowBtn;
      }

      if ((mask & 16) != 0) {
         gravity = source.gravity;
      }

      if ((mask & 32) != 0) {
         ifFullPage = source.ifFullPage;
      }

      return source.copy(img, desc, btnText, isShowBtn, gravity, ifFullPage);
   }

   @Override
   public String toString() {
      return "EmptyBean(img=" + this.img + ", desc=" + this.desc + ", btnText=" + this.btnText + ", isShowBtn=" + this.isShowBtn + ", gravity=" + this.gravity + ", ifFullPage=" + this.ifFullPage + ")";
   }

   @Override
   public int hashCode() {
      // Fields fold in declaration order: each step multiplies the running value by 31 and adds
      // the next field's hash, with each boolean counted as 1 or 0. Changing any field through a
      // setter changes the result.
      int result = Integer.hashCode(this.img) * 31;
      CharSequence descValue = this.desc;
      result = (result + (descValue != null ? descValue.hashCode() : 0)) * 31;
      String btnTextValue = this.btnText;
      return ((((result + (btnTextValue != null ? btnTextValue.hashCode() : 0)) * 31 + (this.isShowBtn ? 1 : 0)) * 31 + Integer.hashCode(this.gravity)) * 31) + (this.ifFullPage ? 1 : 0);
   }

   @Override
   public boolean equals(@Nullable Object other) {
      // desc is compared with equals, so two descriptions match only as their CharSequence class
      // defines it. A String and a StringBuilder with the same characters are unequal, and two
      // StringBuilders match only when they are the same object.
      if (this != other) {
         if (other instanceof EmptyBean) {
            EmptyBean that = (EmptyBean)other;
            if (this.img == that.img && Intrinsics.areEqual(this.desc, that.desc) && Intrinsics.areEqual(this.btnText, that.btnText) && this.isShowBtn == that.isShowBtn && this.gravity == that.gravity && this.ifFullPage == that.ifFullPage) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public EmptyBean() {
      // Mask 63 sets all six bits, so the 0, null and false arguments are ignored. The object
      // starts with the blank image, empty texts, a visible button, gravity 48 and full page on.
      this(0, (CharSequence)null, (String)null, false, 0, false, 63, (DefaultConstructorMarker)null);
   }
}
