/*
 * Holds a mutable heading entry: a title, a secondary title and three display flags. Null checks
 * in the constructor, both string setters and copy keep the two strings non-null, though the
 * public fields can still be assigned directly. The no-argument constructor routes through the
 * mask constructor to give empty strings and false flags, and copy$default builds a copy that
 * keeps chosen values from an existing item. equals and hashCode use all five fields.
 */
package app.alert.trigger.device;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TriggerTitleDevice {
    @NotNull
    public String title;
    @NotNull
    public String secondaryTitle;
    public boolean showSecondaryTitle;
    public boolean showIcon;
    public boolean showQa;

    /**
     * Rejects a null title or secondaryTitle before assigning, so a failed call leaves no object
     * behind.
     */
    public TriggerTitleDevice(@NotNull String title, @NotNull String secondaryTitle,
                              boolean showSecondaryTitle,
                              boolean showIcon, boolean showQa) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(secondaryTitle, "secondaryTitle");
        this.title = title;
        this.secondaryTitle = secondaryTitle;
        this.showSecondaryTitle = showSecondaryTitle;
        this.showIcon = showIcon;
        this.showQa = showQa;
    }

    /**
     * Failure message names the argument "<set-?>"; the flag setters take primitives and need no
     * check.
     */
    public final void setSecondaryTitle(@NotNull String secondaryTitle) {
        Intrinsics.checkParameterIsNotNull(secondaryTitle, "<set-?>");
        this.secondaryTitle = secondaryTitle;
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    public final void setShowSecondaryTitle(boolean showSecondaryTitle) {
        this.showSecondaryTitle = showSecondaryTitle;
    }

    @NotNull
    public final String getSecondaryTitle() {
        return this.secondaryTitle;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final boolean isShowIcon() {
        return this.showIcon;
    }

    public final boolean isShowQa() {
        return this.showQa;
    }

    public final boolean isShowSecondaryTitle() {
        return this.showSecondaryTitle;
    }

    // Default-argument constructor: each set bit in mask selects the default value for that parameter.
    public TriggerTitleDevice(String title, String secondaryTitle, boolean showSecondaryTitle, boolean showIcon, boolean showQa, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2, 4, 8 and 16 map to title, secondaryTitle, showSecondaryTitle, showIcon and
        // showQa, and a set bit gives empty text or false. An argument whose bit is set is never
        // read, so it may be null.
        this((mask & 1) != 0 ? "" : title,
                (mask & 2) != 0 ? "" : secondaryTitle,
                (mask & 4) != 0 ? false : showSecondaryTitle,
                (mask & 8) != 0 ? false : showIcon,
                (mask & 16) != 0 ? false : showQa);
    }

    public final void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public final void setShowQa(boolean showQa) {
        this.showQa = showQa;
    }

    public TriggerTitleDevice() {
        // Mask 31 is binary 11111, setting all five bits, so each null and false argument is
        // replaced by its default and the null-checked constructor accepts the result.
        this(null, null, false, false, false, 31, null);
    }

    // Copy with defaults: each set bit in mask keeps the item's current value for that parameter.
    public static TriggerTitleDevice copy$default(TriggerTitleDevice item, String title, String secondaryTitle, boolean showSecondaryTitle, boolean showIcon, boolean showQa, int mask, Object unused) {
        // For example, mask 4 keeps the item's showSecondaryTitle and takes the other four values
        // from the arguments; mask 31 reproduces an item equal to the source.
        return item.copy((mask & 1) != 0 ? item.title : title, (mask & 2) != 0 ? item.secondaryTitle : secondaryTitle, (mask & 4) != 0 ? item.showSecondaryTitle : showSecondaryTitle, (mask & 8) != 0 ? item.showIcon : showIcon, (mask & 16) != 0 ? item.showQa : showQa);
    }

    /**
     * Same field as getTitle; the other getters ending in Value or Flag likewise mirror existing
     * accessors.
     */
    @NotNull
    public final String getTitleValue() {
        return this.title;
    }

    /**
     * Returns a new object and leaves this one unchanged, so holders of the old reference see no
     * change.
     */
    @NotNull
    public final TriggerTitleDevice copy(@NotNull String title, @NotNull String secondaryTitle, boolean showSecondaryTitle, boolean showIcon, boolean showQa) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(secondaryTitle, "secondaryTitle");
        return new TriggerTitleDevice(title, secondaryTitle, showSecondaryTitle, showIcon, showQa);
    }

    @NotNull
    public final String getSecondaryTitleValue() {
        return this.secondaryTitle;
    }

    public final boolean isShowSecondaryTitleFlag() {
        return this.showSecondaryTitle;
    }

    public final boolean isShowIconFlag() {
        return this.showIcon;
    }

    public final boolean isShowQaFlag() {
        return this.showQa;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Identity short-circuits to true; null or any object that is not a TriggerTitleDevice
        // yields false.
        if (this != other) {
            if (other instanceof TriggerTitleDevice) {
                TriggerTitleDevice item = (TriggerTitleDevice) other;
                // Both strings go through the null-aware Intrinsics.areEqual, while the three
                // flags compare by ==.
                if (Intrinsics.areEqual(this.title, item.title) && Intrinsics.areEqual(this.secondaryTitle, item.secondaryTitle) && this.showSecondaryTitle == item.showSecondaryTitle && this.showIcon == item.showIcon && this.showQa == item.showQa) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Combines fields in the order equals compares them, multiplying by 31 after each, with
        // int overflow wrapping. Items differing only in showIcon hash exactly 31 apart modulo
        // 2^32, because one multiplication follows showIcon before showQa is added.
        int result = (this.title != null ? this.title.hashCode() : 0) * 31;
        result = (result + (this.secondaryTitle != null ? this.secondaryTitle.hashCode() : 0)) * 31;
        result = (result + (this.showSecondaryTitle ? 1 : 0)) * 31;
        result = (result + (this.showIcon ? 1 : 0)) * 31;
        return result + (this.showQa ? 1 : 0);
    }

    @Override
    @NotNull
    public String toString() {
        // The output is labelled TriggerTitleDeviceBean and uses isShow-prefixed flag names rather
        // than the field names.
        return "TriggerTitleDeviceBean(title=" + this.title + ", secondaryTitle=" + this.secondaryTitle + ", isShowSecondaryTitle=" + this.showSecondaryTitle + ", isShowIcon=" + this.showIcon + ", isShowQa=" + this.showQa + ")";
    }
}
