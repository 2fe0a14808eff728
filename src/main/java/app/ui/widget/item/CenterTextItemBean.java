/*
 * A list row model holding a centred text, its color, a row height and a flag for wrapping the
 * height to the text. It is written in the shape of a Kotlin data class, with value equality,
 * hashCode, toString, componentN accessors and copy. The no-argument constructor goes through the
 * mask constructor with all four bits set, giving color 0, empty text, height 0 and wrap false.
 * copy$default fills each argument whose mask bit is set from the source bean, and then copy
 * builds the new instance.
 */
package app.ui.widget.item;

import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CenterTextItemBean extends RecycleActionBean {
    public int centerTextColor;
    @NotNull
    public String centerText;
    public int itemHeight;
    public boolean wrapTextHeight;

    public CenterTextItemBean() {
        // Mask 15 has bits 1, 2, 4 and 8 set, so every argument is replaced by its default and the
        // null text passed here never reaches the field.
        this(0, null, 0, false, 15, null);
    }

    /**
     * Stores the arguments as given; the null check on text happens only in setCenterText and
     * copy.
     */
    public CenterTextItemBean(int centerTextColor, @NotNull String centerText, int itemHeight, boolean wrapTextHeight) {
        this.centerTextColor = centerTextColor;
        this.centerText = centerText;
        this.itemHeight = itemHeight;
        this.wrapTextHeight = wrapTextHeight;
    }

    public final int getCenterTextColor() {
        return this.centerTextColor;
    }

    public final void setCenterTextColor(int color) {
        this.centerTextColor = color;
    }

    @NotNull
    public final String getCenterText() {
        return this.centerText;
    }

    public final void setCenterText(@NotNull String centerText) {
        // A null argument makes checkNotNullParameter throw before the field is changed.
        Intrinsics.checkNotNullParameter(centerText, "<set-?>");
        this.centerText = centerText;
    }

    public final int getItemHeight() {
        return this.itemHeight;
    }

    public final void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public final boolean isWrapTextHeight() {
        return this.wrapTextHeight;
    }

    public final void setWrapTextHeight(boolean wrapTextHeight) {
        this.wrapTextHeight = wrapTextHeight;
    }

    public CenterTextItemBean(int centerTextColor, String centerText, int itemHeight, boolean wrapTextHeight, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 selects the color default, bit 2 the text default "", bit 4 the height default and
        // bit 8 the wrap default. For example, mask 2 with a null text gives centerText "" and
        // keeps the other three arguments.
        this((mask & 1) != 0 ? 0 : centerTextColor, (mask & 2) != 0 ? "" : centerText, (mask & 4) != 0 ? 0 : itemHeight, (mask & 8) != 0 ? false : wrapTextHeight);
    }

    public static CenterTextItemBean copy$default(CenterTextItemBean centerTextItemBean, int centerTextColor, String centerText, int itemHeight, boolean wrapTextHeight, int mask, Object marker) {
        // For example, mask 5 keeps the source's color and height, and takes the passed text and
        // wrap flag.
        if ((mask & 1) != 0) {
            centerTextColor = centerTextItemBean.centerTextColor;
        }
        if ((mask & 2) != 0) {
            centerText = centerTextItemBean.centerText;
        }
        if ((mask & 4) != 0) {
            itemHeight = centerTextItemBean.itemHeight;
        }
        if ((mask & 8) != 0) {
            wrapTextHeight = centerTextItemBean.wrapTextHeight;
        }
        return centerTextItemBean.copy(centerTextColor, centerText, itemHeight, wrapTextHeight);
    }

    @NotNull
    public final CenterTextItemBean copy(int centerTextColor, @NotNull String centerText, int itemHeight, boolean wrapTextHeight) {
        // Rejects a null text through checkNotNullParameter before the copy is built.
        Intrinsics.checkNotNullParameter(centerText, "centerText");
        return new CenterTextItemBean(centerTextColor, centerText, itemHeight, wrapTextHeight);
    }

    public final int component1() {
        return this.centerTextColor;
    }

    @NotNull
    public final String component2() {
        return this.centerText;
    }

    public final int component3() {
        return this.itemHeight;
    }

    public final boolean component4() {
        return this.wrapTextHeight;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // The same instance returns true at once. Otherwise the other object must be a
        // CenterTextItemBean with equal color, text (compared null-safely), height and flag; state
        // from RecycleActionBean is not compared.
        if (this != obj) {
            if (obj instanceof CenterTextItemBean) {
                CenterTextItemBean centerTextItemBean = (CenterTextItemBean) obj;
                return this.centerTextColor == centerTextItemBean.centerTextColor && Intrinsics.areEqual(this.centerText, centerTextItemBean.centerText) && this.itemHeight == centerTextItemBean.itemHeight && this.wrapTextHeight == centerTextItemBean.wrapTextHeight;
            }
            return false;
        }
        return true;
    }

    @Override
    @NotNull
    public String toString() {
        return "CenterTextItemBean(centerTextColor=" + this.centerTextColor + ", centerText=" + this.centerText + ", itemHeight=" + this.itemHeight + ", wrapTextHeight=" + this.wrapTextHeight + ')';
    }

    @Override
    public int hashCode() {
        // The fields are combined with multiplier 31 in field order; a null text counts as 0 and a
        // true wrap flag adds 1. For color 0, text "", height 0 and wrap true: ((0*31 + 0)*31 +
        // 0)*31 + 1 = 1.
        int hashCode = Integer.hashCode(this.centerTextColor) * 31;
        String centerText = this.centerText;
        int hashCode2 = (((hashCode + (centerText != null ? centerText.hashCode() : 0)) * 31) + Integer.hashCode(this.itemHeight)) * 31;
        int wrapHash = this.wrapTextHeight ? 1 : 0;
        if (wrapHash != 0) {
            wrapHash = 1;
        }
        return hashCode2 + wrapHash;
    }
}
