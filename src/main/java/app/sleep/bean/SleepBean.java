/*
 * Holds the size, two colors, an int value, several strings and their measured text bounds for one
 * item, plus a position RectF. updateValueContent and updateBoundsContents store new non-blank
 * text and measure it with a Paint into the held Rect objects in place, so those rects describe
 * the last text measured. The rest gives value semantics: field-wise equals, hashCode and
 * toString, and copy methods that build a new bean from given or kept values. The no-arg
 * constructor goes through the masked constructor, so every field starts at zero, an empty string
 * or a new rect. Copies hold the same Rect and RectF objects as their source, so measuring into
 * one changes the other.
 */
package app.sleep.bean;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class SleepBean {
    /**
     * Set only through constructors and setters; no method here derives width or height from
     * content.
     */
    public float width;
    public float height;

    public int bgColor;
    public int bgColor2;
    public int value;

    @NotNull
    public String valueContent;
    @NotNull
    public String borderContent;

    /**
     * contentWidth and contentHeight are stored as given; updateValueContent measures text into
     * valueContentRect but does not touch these.
     */
    public float contentWidth;
    public float contentHeight;

    /**
     * Stored and copied as given; no method here computes it.
     */
    @NotNull
    public RectF positionBounds;
    /**
     * Filled in place by updateValueContent through Paint.getTextBounds. The object is not
     * replaced, so anyone holding this Rect sees each new measurement.
     */
    @NotNull
    public Rect valueContentRect;
    /**
     * Filled in place, together with rightContentRect, by updateBoundsContents.
     */
    @NotNull
    public Rect leftContentRect;
    @NotNull
    public Rect rightContentRect;
    @NotNull
    public String leftBoundsContent;
    @NotNull
    public String rightBoundsContent;
    /**
     * Not part of equals, hashCode, toString or any copy; each bean creates its own.
     */
    public final Rect tempRect = new Rect();


    public final int getValue() {
        return this.value;
    }

    @NotNull
    public final String getValueContent() {
        return this.valueContent;
    }

    @NotNull
    public final Rect getValueContentRect() {
        return this.valueContentRect;
    }

    public final float getWidth() {
        return this.width;
    }

    public final void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public final void setBgColor2(int bgColor2) {
        this.bgColor2 = bgColor2;
    }

    public final void setHeight(float height) {
        this.height = height;
    }

    public final void setWidth(float width) {
        this.width = width;
    }

    public final int getBgColor() {
        return this.bgColor;
    }

    public final int getBgColor2() {
        return this.bgColor2;
    }

    @NotNull
    public final String getBorderContent() {
        return this.borderContent;
    }

    public final float getContentHeight() {
        return this.contentHeight;
    }

    public final float getContentWidth() {
        return this.contentWidth;
    }

    public final float getHeight() {
        return this.height;
    }

    @NotNull
    public final String getLeftBoundsContent() {
        return this.leftBoundsContent;
    }

    @NotNull
    public final Rect getLeftContentRect() {
        return this.leftContentRect;
    }

    @NotNull
    public final RectF getPositionBounds() {
        return this.positionBounds;
    }

    @NotNull
    public final String getRightBoundsContent() {
        return this.rightBoundsContent;
    }

    @NotNull
    public final Rect getRightContentRect() {
        return this.rightContentRect;
    }

    /**
     * Kotlin's parameter check throws on null before the field is touched. The same holds for
     * every setter below that takes a String, Rect or RectF.
     */
    public final void setBorderContent(@NotNull String borderContent) {
        Intrinsics.checkNotNullParameter(borderContent, "<set-?>");
        this.borderContent = borderContent;
    }

    public final void setContentWidth(float contentWidth) {
        this.contentWidth = contentWidth;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final void setValueContent(@NotNull String valueContent) {
        Intrinsics.checkNotNullParameter(valueContent, "<set-?>");
        this.valueContent = valueContent;
    }

    public final void setContentHeight(float contentHeight) {
        this.contentHeight = contentHeight;
    }

    /**
     * Replaces the Rect object itself. Later calls to updateBoundsContents measure into the new
     * one, and the old one is no longer updated.
     */
    public final void setRightContentRect(@NotNull Rect rightContentRect) {
        Intrinsics.checkNotNullParameter(rightContentRect, "<set-?>");
        this.rightContentRect = rightContentRect;
    }

    public final void setValueContentRect(@NotNull Rect valueContentRect) {
        Intrinsics.checkNotNullParameter(valueContentRect, "<set-?>");
        this.valueContentRect = valueContentRect;
    }

    public final void setPositionBounds(@NotNull RectF positionBounds) {
        Intrinsics.checkNotNullParameter(positionBounds, "<set-?>");
        this.positionBounds = positionBounds;
    }

    public final void setLeftBoundsContent(@NotNull String leftBoundsContent) {
        Intrinsics.checkNotNullParameter(leftBoundsContent, "<set-?>");
        this.leftBoundsContent = leftBoundsContent;
    }

    public final void setRightBoundsContent(@NotNull String rightBoundsContent) {
        Intrinsics.checkNotNullParameter(rightBoundsContent, "<set-?>");
        this.rightBoundsContent = rightBoundsContent;
    }

    public final void setLeftContentRect(@NotNull Rect leftContentRect) {
        Intrinsics.checkNotNullParameter(leftContentRect, "<set-?>");
        this.leftContentRect = leftContentRect;
    }

    /**
     * Blank content, meaning empty or only whitespace as Kotlin's isBlank defines it, returns
     * early and keeps both valueContent and valueContentRect unchanged. Otherwise the whole string
     * is measured from index 0 to its length. For "7h", getTextBounds covers characters 0 to 2 and
     * writes the result into valueContentRect.
     */
    public final void updateValueContent(@NotNull String content, @NotNull Paint paint) {
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(paint, "paint");
        if (StringsKt.isBlank(content)) {
            return;
        } else {
            this.valueContent = content;
            paint.getTextBounds(this.valueContent, 0, this.valueContent.length(), this.valueContentRect);
        }
    }

    /**
     * Acts only when both strings are non-blank. If either is blank, neither side is stored or
     * measured, so left and right texts and rects always change as a pair, both measured with the
     * same paint.
     */
    public final void updateBoundsContents(@NotNull String leftContent, @NotNull String rightContent, @NotNull Paint paint) {
        Intrinsics.checkNotNullParameter(leftContent, "leftContent");
        Intrinsics.checkNotNullParameter(rightContent, "rightContent");
        Intrinsics.checkNotNullParameter(paint, "paint");
        if (!StringsKt.isBlank(leftContent) && !StringsKt.isBlank(rightContent)) {
            this.leftBoundsContent = leftContent;
            this.rightBoundsContent = rightContent;
            paint.getTextBounds(this.leftBoundsContent, 0, this.leftBoundsContent.length(), this.leftContentRect);
            paint.getTextBounds(this.rightBoundsContent, 0, this.rightBoundsContent.length(), this.rightContentRect);
        }
    }

    /**
     * Checks every reference parameter before assigning any field, so a null argument throws and
     * leaves no half-built bean. Rects and strings are stored as given, not copied.
     */
    public SleepBean(float width, float height, int bgColor, int bgColor2, int value, @NotNull String valueContent, @NotNull String borderContent, float contentWidth, float contentHeight, @NotNull RectF positionBounds, @NotNull Rect valueContentRect, @NotNull Rect leftContentRect, @NotNull Rect rightContentRect, @NotNull String leftBoundsContent, @NotNull String rightBoundsContent) {
        super();
        Intrinsics.checkNotNullParameter(valueContent, "valueContent");
        Intrinsics.checkNotNullParameter(borderContent, "borderContent");
        Intrinsics.checkNotNullParameter(positionBounds, "positionBounds");
        Intrinsics.checkNotNullParameter(valueContentRect, "valueContentRect");
        Intrinsics.checkNotNullParameter(leftContentRect, "leftContentRect");
        Intrinsics.checkNotNullParameter(rightContentRect, "rightContentRect");
        Intrinsics.checkNotNullParameter(leftBoundsContent, "leftBoundsContent");
        Intrinsics.checkNotNullParameter(rightBoundsContent, "rightBoundsContent");
        this.width = width;
        this.height = height;
        this.bgColor = bgColor;
        this.bgColor2 = bgColor2;
        this.value = value;
        this.valueContent = valueContent;
        this.borderContent = borderContent;
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.positionBounds = positionBounds;
        this.valueContentRect = valueContentRect;
        this.leftContentRect = leftContentRect;
        this.rightContentRect = rightContentRect;
        this.leftBoundsContent = leftBoundsContent;
        this.rightBoundsContent = rightBoundsContent;
    }

    // Uses the default value for every parameter whose bit is set in mask
    public SleepBean(float width, float height, int bgColor, int bgColor2, int value,
                     String valueContent, String borderContent, float contentWidth, float contentHeight, RectF positionBounds, Rect valueContentRect,
                     Rect leftContentRect, Rect rightContentRect, String leftBoundsContent, String rightBoundsContent, int mask, DefaultConstructorMarker marker) {
        // Each mask bit swaps one argument for its default: 0, 0F, an empty string, or a new Rect
        // or RectF. The bits run from 1 for width, doubling in parameter order, up to 16384 for
        // rightBoundsContent. For example, mask 96 (32 + 64) replaces only valueContent and
        // borderContent with empty strings. marker is not read.
        this((mask & 1) != 0 ? 0.0F : width,
                (mask & 2) != 0 ? 0.0F : height,
                (mask & 4) != 0 ? 0 : bgColor,
                (mask & 8) != 0 ? 0 : bgColor2,
                (mask & 16) != 0 ? 0 : value,
                (mask & 32) != 0 ? "" : valueContent,
                (mask & 64) != 0 ? "" : borderContent,
                (mask & 128) != 0 ? 0.0F : contentWidth,
                (mask & 256) != 0 ? 0.0F : contentHeight,
                (mask & 512) != 0 ? new RectF() : positionBounds,
                (mask & 1024) != 0 ? new Rect() : valueContentRect,
                (mask & 2048) != 0 ? new Rect() : leftContentRect,
                (mask & 4096) != 0 ? new Rect() : rightContentRect,
                (mask & 8192) != 0 ? "" : leftBoundsContent,
                (mask & 16384) != 0 ? "" : rightBoundsContent);
    }

    public SleepBean() {
        // 32767 is 2^15 - 1, which sets all 15 bits. Every argument, including each null here, is
        // therefore replaced by its default before the main constructor's null checks run.
        this(0.0F, 0.0F, 0, 0, 0, null, null, 0.0F, 0.0F, null, null, null, null, null, null, 32767, null);
    }

    // Copies bean, taking each value whose bit is set in mask from bean itself
    public static SleepBean copy(SleepBean bean, float width, float height, int bgColor, int bgColor2, int value, String valueContent, String borderContent, float contentWidth, float contentHeight, RectF positionBounds, Rect valueContentRect, Rect leftContentRect, Rect rightContentRect, String leftBoundsContent, String rightBoundsContent, int mask, Object marker) {
        // Works the other way round from the masked constructor: a set bit keeps bean's own value,
        // and a clear bit takes the argument. For example, mask 32766, all bits but 1, gives a
        // copy of bean with only width taken from the argument. The result goes through the
        // instance copy, so any reference argument whose bit is clear must be non-null. marker is
        // not read.
        if ((mask & 1) != 0) {
            width = bean.width;
        }

        if ((mask & 2) != 0) {
            height = bean.height;
        }

        if ((mask & 4) != 0) {
            bgColor = bean.bgColor;
        }

        if ((mask & 8) != 0) {
            bgColor2 = bean.bgColor2;
        }

        if ((mask & 16) != 0) {
            value = bean.value;
        }

        if ((mask & 32) != 0) {
            valueContent = bean.valueContent;
        }

        if ((mask & 64) != 0) {
            borderContent = bean.borderContent;
        }

        if ((mask & 128) != 0) {
            contentWidth = bean.contentWidth;
        }

        if ((mask & 256) != 0) {
            contentHeight = bean.contentHeight;
        }

        if ((mask & 512) != 0) {
            positionBounds = bean.positionBounds;
        }

        if ((mask & 1024) != 0) {
            valueContentRect = bean.valueContentRect;
        }

        if ((mask & 2048) != 0) {
            leftContentRect = bean.leftContentRect;
        }

        if ((mask & 4096) != 0) {
            rightContentRect = bean.rightContentRect;
        }

        if ((mask & 8192) != 0) {
            leftBoundsContent = bean.leftBoundsContent;
        }

        if ((mask & 16384) != 0) {
            rightBoundsContent = bean.rightBoundsContent;
        }

        return bean.copy(width, height, bgColor, bgColor2, value, valueContent, borderContent, contentWidth, contentHeight, positionBounds, valueContentRect, leftContentRect, rightContentRect, leftBoundsContent, rightBoundsContent);
    }

    /**
     * Returns the same field as getWidth; each Alias getter below mirrors its plain getter in the
     * same way.
     */
    public final float getWidthAlias() {
        return this.width;
    }

    /**
     * Builds a new bean from exactly these values after the same null checks as the constructor.
     * The Rect and RectF arguments are shared, not cloned, between their owner and the result.
     */
    @NotNull
    public final SleepBean copy(float width, float height, int bgColor, int bgColor2, int value, @NotNull String valueContent, @NotNull String borderContent, float contentWidth, float contentHeight, @NotNull RectF positionBounds, @NotNull Rect valueContentRect, @NotNull Rect leftContentRect, @NotNull Rect rightContentRect, @NotNull String leftBoundsContent, @NotNull String rightBoundsContent) {
        Intrinsics.checkNotNullParameter(valueContent, "valueContent");
        Intrinsics.checkNotNullParameter(borderContent, "borderContent");
        Intrinsics.checkNotNullParameter(positionBounds, "positionBounds");
        Intrinsics.checkNotNullParameter(valueContentRect, "valueContentRect");
        Intrinsics.checkNotNullParameter(leftContentRect, "leftContentRect");
        Intrinsics.checkNotNullParameter(rightContentRect, "rightContentRect");
        Intrinsics.checkNotNullParameter(leftBoundsContent, "leftBoundsContent");
        Intrinsics.checkNotNullParameter(rightBoundsContent, "rightBoundsContent");
        return new SleepBean(width, height, bgColor, bgColor2, value, valueContent, borderContent, contentWidth, contentHeight, positionBounds, valueContentRect, leftContentRect, rightContentRect, leftBoundsContent, rightBoundsContent);
    }


    @NotNull
    public final RectF getPositionBoundsAlias() {
        return this.positionBounds;
    }

    @NotNull
    public final Rect getValueContentRectAlias() {
        return this.valueContentRect;
    }

    @NotNull
    public final Rect getLeftContentRectAlias() {
        return this.leftContentRect;
    }

    @NotNull
    public final Rect getRightContentRectAlias() {
        return this.rightContentRect;
    }

    /**
     * Compares all 15 constructor fields, leaving out tempRect. Floats use Float.compare, so two
     * NaN widths count as equal while 0.0F and -0.0F do not. Strings, Rect and RectF use their own
     * equals through Intrinsics.areEqual, which also accepts two nulls.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof SleepBean) {
                SleepBean bean = (SleepBean) other;
                if (Float.compare(this.width, bean.width) == 0 && Float.compare(this.height, bean.height) == 0 && this.bgColor == bean.bgColor && this.bgColor2 == bean.bgColor2 && this.value == bean.value && Intrinsics.areEqual(this.valueContent, bean.valueContent) && Intrinsics.areEqual(this.borderContent, bean.borderContent) && Float.compare(this.contentWidth, bean.contentWidth) == 0 && Float.compare(this.contentHeight, bean.contentHeight) == 0 && Intrinsics.areEqual(this.positionBounds, bean.positionBounds) && Intrinsics.areEqual(this.valueContentRect, bean.valueContentRect) && Intrinsics.areEqual(this.leftContentRect, bean.leftContentRect) && Intrinsics.areEqual(this.rightContentRect, bean.rightContentRect) && Intrinsics.areEqual(this.leftBoundsContent, bean.leftBoundsContent) && Intrinsics.areEqual(this.rightBoundsContent, bean.rightBoundsContent)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @NotNull
    public final String getLeftBoundsContentAlias() {
        return this.leftBoundsContent;
    }

    @NotNull
    public final String getRightBoundsContentAlias() {
        return this.rightBoundsContent;
    }

    public final float getHeightAlias() {
        return this.height;
    }

    @Override
    public int hashCode() {
        // Combines the same 15 fields as equals, in declaration order, with multiplier 31; null
        // references add 0. Float.hashCode agrees with Float.compare, so beans equal under equals
        // hash alike. Overflow wraps as int arithmetic does.
        int result = ((((Float.hashCode(this.width) * 31 + Float.hashCode(this.height)) * 31 + Integer.hashCode(this.bgColor)) * 31 + Integer.hashCode(this.bgColor2)) * 31 + Integer.hashCode(this.value)) * 31;
        String valueContent = this.valueContent;
        result = (result + (valueContent != null ? valueContent.hashCode() : 0)) * 31;
        String borderContent = this.borderContent;
        result = (((result + (borderContent != null ? borderContent.hashCode() : 0)) * 31 + Float.hashCode(this.contentWidth)) * 31 + Float.hashCode(this.contentHeight)) * 31;
        RectF positionBounds = this.positionBounds;
        result = (result + (positionBounds != null ? positionBounds.hashCode() : 0)) * 31;
        Rect valueContentRect = this.valueContentRect;
        result = (result + (valueContentRect != null ? valueContentRect.hashCode() : 0)) * 31;
        Rect leftContentRect = this.leftContentRect;
        result = (result + (leftContentRect != null ? leftContentRect.hashCode() : 0)) * 31;
        Rect rightContentRect = this.rightContentRect;
        result = (result + (rightContentRect != null ? rightContentRect.hashCode() : 0)) * 31;
        String leftBoundsContent = this.leftBoundsContent;
        result = (result + (leftBoundsContent != null ? leftBoundsContent.hashCode() : 0)) * 31;
        String rightBoundsContent = this.rightBoundsContent;
        return result + (rightBoundsContent != null ? rightBoundsContent.hashCode() : 0);
    }

    public final int getBgColorAlias() {
        return this.bgColor;
    }

    public final int getBgColor2Alias() {
        return this.bgColor2;
    }

    public final int getValueAlias() {
        return this.value;
    }

    @NotNull
    public final String getValueContentAlias() {
        return this.valueContent;
    }

    @NotNull
    public final String getBorderContentAlias() {
        return this.borderContent;
    }

    public final float getContentWidthAlias() {
        return this.contentWidth;
    }

    public final float getContentHeightAlias() {
        return this.contentHeight;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints the same 15 fields as equals, with rects through their own toString; tempRect is
        // left out.
        return "SleepBean(width=" + this.width + ", height=" + this.height + ", bgColor=" + this.bgColor + ", bgColor2=" + this.bgColor2 + ", value=" + this.value + ", valueContent=" + this.valueContent + ", borderContent=" + this.borderContent + ", contentWidth=" + this.contentWidth + ", contentHeight=" + this.contentHeight + ", positionBounds=" + this.positionBounds + ", valueContentRect=" + this.valueContentRect + ", leftContentRect=" + this.leftContentRect + ", rightContentRect=" + this.rightContentRect + ", leftBoundsContent=" + this.leftBoundsContent + ", rightBoundsContent=" + this.rightBoundsContent + ")";
    }
}
