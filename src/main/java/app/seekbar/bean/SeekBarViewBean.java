/*
 * Holds the state of one slider row in a recycler list: bounds, current value, resolution, two
 * icons, main label, unit and a bottom-line flag, exposed through getters and setters over public
 * fields. Every construction path reaches the nine-argument constructor. The mask constructor
 * substitutes defaults before delegating to it, the no-argument constructor calls the mask
 * constructor with every bit set, and copy and copy$default build fresh beans through it. equals,
 * hashCode and toString all cover the same nine fields.
 */
package app.seekbar.bean;

import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 滑杆的bean
 */
public final class SeekBarViewBean extends RecycleActionBean {
    /**
     * 目标最小值
     */
    public int min;

    /**
     * 目标最大值
     */
    public int max;

    /**
     * 目标当前值
     */
    public int value = 0;

    /**
     * 目标分辨率
     */
    public int resolution;

    /**
     * 左边的图标
     */
    @NotNull
    public String leftIcon;

    /**
     * 右边的图标
     */
    @NotNull
    public String rightIcon;

    /**
     * 左侧主信息
     */
    @NotNull
    public String leftMainInfo;

    /**
     * 单位符号
     */
    @NotNull
    public String unit;

    /**
     * 是否显示底部横线
     */
    public boolean isShowBottomLine;

    @NotNull
    public final String getLeftIcon() {
        return this.leftIcon;
    }

    public final void setLeftIcon(@NotNull String leftIcon) {
        this.leftIcon = leftIcon;
    }

    @NotNull
    public final String getRightIcon() {
        return this.rightIcon;
    }

    public final void setRightIcon(@NotNull String rightIcon) {
        this.rightIcon = rightIcon;
    }

    public final int getMax() {
        return this.max;
    }


    public final int getMin() {
        return this.min;
    }


    public final int getValue() {
        return this.value;
    }


    public final int getResolution() {
        return this.resolution;
    }

    @NotNull
    public final String getLeftMainInfo() {
        return this.leftMainInfo;
    }

    public final void setLeftMainInfo(@NotNull String leftMainInfo) {
        this.leftMainInfo = leftMainInfo;
    }

    @NotNull
    public final String getUnit() {
        return this.unit;
    }

    public final void setUnit(@NotNull String unit) {
        this.unit = unit;
    }

    public final boolean isShowBottomLine() {
        return this.isShowBottomLine;
    }

    public final void setShowBottomLine(boolean isShowBottomLine) {
        this.isShowBottomLine = isShowBottomLine;
    }


    /**
     * Stores the value as given; nothing here checks it against min, max or resolution.
     */
    public final void setValue(int value) {
        this.value = value;
    }

    /**
     * Assigns every field directly with no range checks, so a min greater than max, or a value
     * outside the bounds, is stored unchanged.
     */
    public SeekBarViewBean(int min, int max, int resolution, @NotNull String leftIcon,
                           @NotNull String rightIcon, @NotNull String leftMainInfo, @NotNull String unit, int value,
                           boolean isShowBottomLine) {
        super();
        this.min = min;
        this.max = max;
        this.value = value;
        this.resolution = resolution;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.leftMainInfo = leftMainInfo;
        this.unit = unit;
        this.isShowBottomLine = isShowBottomLine;
    }

    // mask 中置位的参数改用默认值
    public SeekBarViewBean(int min, int max, int resolution, String leftIcon, String rightIcon,
                           String leftMainInfo, String unit, int value, boolean isShowBottomLine, int mask,
                           DefaultConstructorMarker marker) {
        // Each mask bit selects one parameter in declaration order, from 1 for min up to 0x100 for
        // isShowBottomLine. A set bit replaces the argument with a default: min 0, max 100,
        // resolution 1, empty strings, value 0 and bottom line shown. For example, mask 0x6 keeps
        // min but forces max to 100 and resolution to 1. The marker argument is never read.
        this((mask & 1) != 0 ? 0 : min, (mask & 2) != 0 ? 100 : max, (mask & 4) != 0 ? 1 : resolution,
                (mask & 8) != 0 ? "" : leftIcon, (mask & 0x10) != 0 ? "" : rightIcon,
                (mask & 0x20) != 0 ? "" : leftMainInfo, (mask & 0x40) != 0 ? "" : unit,
                (mask & 0x80) != 0 ? 0 : value, (mask & 0x100) != 0 ? true : isShowBottomLine);
    }

    /**
     * Alias of getValue; both read the same field.
     */
    public final int getCurrentValue() {
        return this.value;
    }

    /**
     * Alias of isShowBottomLine; both read the same field.
     */
    public final boolean isBottomLineShown() {
        return this.isShowBottomLine;
    }

    public final void setMin(int min) {
        this.min = min;
    }

    public final void setMax(int max) {
        this.max = max;
    }

    public final void setResolution(int resolution) {
        this.resolution = resolution;
    }

    /**
     * 511 is 0x1FF, so all nine mask bits are set and every null and zero passed here is
     * discarded. The bean starts at min 0, max 100, resolution 1, empty strings, value 0 and with
     * the bottom line shown.
     */
    public SeekBarViewBean() {
        this(0, 0, 0, (String) null, (String) null, (String) null, (String) null, 0, false, 511, (DefaultConstructorMarker) null);
    }


    /**
     * Alias of getUnit; both read the same field.
     */
    @NotNull
    public final String getUnitLabel() {
        return this.unit;
    }


    @Override
    public boolean equals(@Nullable Object other) {
        // The same reference returns true at once. Otherwise another SeekBarViewBean is equal only
        // if all nine fields match. Objects.equals is used so two null strings compare equal
        // instead of throwing.
        if (this != other) {
            if (other instanceof SeekBarViewBean) {
                SeekBarViewBean bean = (SeekBarViewBean) other;
                if (this.min == bean.min && this.max == bean.max && this.resolution == bean.resolution
                        && Objects.equals(this.leftIcon, bean.leftIcon)
                        && Objects.equals(this.rightIcon, bean.rightIcon)
                        && Objects.equals(this.leftMainInfo, bean.leftMainInfo)
                        && Objects.equals(this.unit, bean.unit)
                        && this.value == bean.value && this.isShowBottomLine == bean.isShowBottomLine) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }


    @Override
    public int hashCode() {
        // Combines the same nine fields in declaration order with the factor 31, so beans that are
        // equal under equals also hash alike. A null string contributes 0. Each parenthesised step
        // multiplies by 31 after adding a term, which shifts the result before the next field is
        // added.
        int result = Integer.hashCode(this.min);
        result = result * 31 + Integer.hashCode(this.max);
        result = (result * 31 + Integer.hashCode(this.resolution)) * 31;
        String text = this.leftIcon;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.rightIcon;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.leftMainInfo;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.unit;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        result = result + Integer.hashCode(this.value);
        result *= 31;
        result = result + (this.isShowBottomLine ? 1 : 0);
        return result;
    }


    @Override
    @NotNull
    public String toString() {
        return "SeekBarViewBean(min=" + this.min + ", max=" + this.max + ", resolution=" + this.resolution + ", leftIcon=" + this.leftIcon + ", rightIcon=" + this.rightIcon + ", leftMainInfo=" + this.leftMainInfo + ", unit=" + this.unit + ", value=" + this.value + ", isShowBottomLine=" + this.isShowBottomLine + ")";
    }

    /**
     * component1 to component6 return min, max, resolution, leftIcon, rightIcon and leftMainInfo,
     * the first six constructor parameters in order.
     */
    @NotNull
    public final String component4() {
        return this.leftIcon;
    }
    @NotNull
    public final String component5() {
        return this.rightIcon;
    }

    @NotNull
    public final String component6() {
        return this.leftMainInfo;
    }

    /**
     * Always returns a new bean and leaves the receiver unchanged.
     */
    @NotNull
    public final SeekBarViewBean copy(int min, int max, int resolution,
                                      @NotNull String leftIcon, @NotNull String rightIcon,
                                      @NotNull String leftMainInfo, @NotNull String unit, int value,
                                      boolean isShowBottomLine) {
        return new SeekBarViewBean(min, max, resolution, leftIcon,
                rightIcon, leftMainInfo, unit, value, isShowBottomLine);
    }

    // mask 中置位的参数沿用 bean 原有的值
    public static SeekBarViewBean copy$default(SeekBarViewBean bean, int min, int max, int resolution,
                                               String leftIcon, String rightIcon, String leftMainInfo, String unit,
                                               int value, boolean isShowBottomLine, int mask, Object marker) {
        // A set mask bit keeps the bean's own field, and a clear bit takes the passed argument,
        // which is the opposite of the mask constructor. With mask 0x17F every field except value
        // is kept, so the result is the original bean with only value replaced. The marker is
        // never read.
        return bean.copy((mask & 1) != 0 ? bean.min : min, (mask & 2) != 0 ? bean.max : max,
                (mask & 4) != 0 ? bean.resolution : resolution, (mask & 8) != 0 ? bean.leftIcon : leftIcon,
                (mask & 0x10) != 0 ? bean.rightIcon : rightIcon,
                (mask & 0x20) != 0 ? bean.leftMainInfo : leftMainInfo, (mask & 0x40) != 0 ? bean.unit : unit,
                (mask & 0x80) != 0 ? bean.value : value,
                (mask & 0x100) != 0 ? bean.isShowBottomLine : isShowBottomLine);
    }


    public final int component1() {
        return this.min;
    }

    public final int component2() {
        return this.max;
    }

    public final int component3() {
        return this.resolution;
    }


}
