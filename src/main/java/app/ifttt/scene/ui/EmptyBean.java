/*
 * Holds four display values: an image resource id, a description, a button label and a flag for
 * showing the button. All four properties are mutable. equals, hashCode, toString and the
 * component accessors all work over the same four fields in the same order. The mask constructor
 * fills unset arguments with defaults, and copy$default fills them from an existing bean's current
 * values.
 */
package app.ifttt.scene.ui;

import com.evririo.aqara.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmptyBean {
    public int imageRes;
    @NotNull
    public CharSequence desc;
    @NotNull
    public String btnText;
    public boolean showBtn;

    @NotNull
    public final String getBtnText() {
        return this.btnText;
    }

    @NotNull
    public final CharSequence getDesc() {
        return this.desc;
    }

    public final int getImage() {
        return this.imageRes;
    }

    public final boolean isShowBtn() {
        return this.showBtn;
    }

    public final void setBtnText(@NotNull String btnText) {
        this.btnText = btnText;
    }

    public final void setDesc(@NotNull CharSequence desc) {
        this.desc = desc;
    }

    public final void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public final void setShowBtn(boolean showBtn) {
        this.showBtn = showBtn;
    }

    public EmptyBean(int imageRes, @NotNull CharSequence desc, @NotNull String btnText, boolean showBtn) {
        this.imageRes = imageRes;
        this.desc = desc;
        this.btnText = btnText;
        this.showBtn = showBtn;
    }

    // Each set bit in the mask replaces the matching argument with its default value.
    public EmptyBean(int imageRes, CharSequence desc, String btnText, boolean showBtn, int mask, DefaultConstructorMarker marker) {
        // For example, mask 15 sets bits 1, 2, 4 and 8. That yields the abnormaly_blankpage
        // drawable, an empty desc and label, and showBtn false.
        this((mask & 1) != 0 ? R.drawable.abnormaly_blankpage : imageRes, (mask & 2) != 0 ? "" : desc,
                (mask & 4) != 0 ? "" : btnText, (mask & 8) != 0 ? false : showBtn);
    }

    public EmptyBean() {
        // Mask 15 asks for every default, so the nulls passed for desc and btnText are replaced by
        // empty strings and never stored.
        this(0, null, null, false, 15, null);
    }

    // Each set bit in the mask keeps the current value of the matching property.
    public static EmptyBean copy$default(EmptyBean bean, int imageRes, CharSequence desc, String btnText, boolean showBtn,
            int mask, Object marker) {
        // For example, mask 14 keeps desc, btnText and showBtn from bean and takes only the new
        // imageRes.
        return bean.copy((mask & 1) != 0 ? bean.imageRes : imageRes, (mask & 2) != 0 ? bean.desc : desc,
                (mask & 4) != 0 ? bean.btnText : btnText, (mask & 8) != 0 ? bean.showBtn : showBtn);
    }

    public final int component1() {
        return this.imageRes;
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
        return this.showBtn;
    }

    @NotNull
    public final EmptyBean copy(int imageRes, @NotNull CharSequence desc, @NotNull String btnText, boolean showBtn) {
        return new EmptyBean(imageRes, desc, btnText, showBtn);
    }

    @Override
    @NotNull
    public String toString() {
        // The image field is labelled img and the flag isShowBtn here, not by their field names.
        return "EmptyBean(img=" + this.imageRes + ", desc=" + this.desc + ", btnText=" + this.btnText + ", isShowBtn=" + this.showBtn + ")";
    }

    @Override
    public int hashCode() {
        // Folds the four fields with multiplier 31 in the same order equals compares them, so
        // equal beans hash alike; a null desc or btnText adds 0. Example: imageRes 1, null strings
        // and showBtn true give (1*31+0)*31 = 961, then (961+0)*31+1 = 29792.
        int imageRes = Integer.hashCode(this.imageRes);
        int hash = ((imageRes * 31) + (desc != null ? desc.hashCode() : 0)) * 31;
        hash = ((hash + (btnText != null ? btnText.hashCode() : 0)) * 31) + (this.showBtn ? 1 : 0);
        return hash;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Identity returns true at once. Otherwise the other object must be an EmptyBean with
        // every field equal, where Intrinsics.areEqual treats a null field as equal only to null.
        if (this != other) {
            if (other instanceof EmptyBean) {
                EmptyBean that = (EmptyBean) other;
                if (this.imageRes != that.imageRes || !Intrinsics.areEqual(this.desc, that.desc) || !Intrinsics.areEqual(this.btnText, that.btnText) || this.showBtn != that.showBtn) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }
}
