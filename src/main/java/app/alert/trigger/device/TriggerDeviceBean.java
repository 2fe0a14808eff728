/*
 * Describes a trigger device entry by action title, device name, icon URL and an editable flag.
 * The three strings are null-checked in the constructor, the setters and copy, so a bean built and
 * changed through them keeps non-null strings. Equality compares all four fields, and hashCode
 * folds them in the same order with multiplier 31. In the defaulting constructor and copy$default,
 * mask bits 1, 2, 4 and 8 map to actionTitle, deviceName, iconUrl and editable.
 */
package app.alert.trigger.device;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TriggerDeviceBean {
    @NotNull
    public String actionTitle;
    /**
     * Becomes true through the mask constructor when bit 8 is set, so a bean made with the
     * no-argument constructor is editable.
     */
    public boolean editable;
    @NotNull
    public String deviceName;
    @NotNull
    public String iconUrl;

    @NotNull
    public final String getActionTitle() {
        return this.actionTitle;
    }

    @NotNull
    public final String getDeviceName() {
        return this.deviceName;
    }

    public final boolean isEditable() {
        return this.editable;
    }

    @NotNull
    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final void setActionTitle(@NotNull String actionTitle) {
        Intrinsics.checkParameterIsNotNull(actionTitle, "<set-?>");
        this.actionTitle = actionTitle;
    }

    public final void setDeviceName(@NotNull String deviceName) {
        Intrinsics.checkParameterIsNotNull(deviceName, "<set-?>");
        this.deviceName = deviceName;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final void setIconUrl(@NotNull String iconUrl) {
        Intrinsics.checkParameterIsNotNull(iconUrl, "<set-?>");
        this.iconUrl = iconUrl;
    }

    /**
     * Each check throws on null before anything is assigned, so a rejected call writes no field.
     */
    public TriggerDeviceBean(@NotNull String actionTitle, @NotNull String deviceName, @NotNull String iconUrl, boolean editable) {
        Intrinsics.checkParameterIsNotNull(actionTitle, "actionTitle");
        Intrinsics.checkParameterIsNotNull(deviceName, "deviceName");
        Intrinsics.checkParameterIsNotNull(iconUrl, "iconUrl");
        this.actionTitle = actionTitle;
        this.deviceName = deviceName;
        this.iconUrl = iconUrl;
        this.editable = editable;
    }

    public TriggerDeviceBean(String actionTitle, String deviceName, String iconUrl, boolean editable, int mask, DefaultConstructorMarker marker) {
        // Set bits replace arguments with defaults: an empty string for each of the three strings
        // and true for editable. Mask 15 sets all four bits.
        this((mask & 1) != 0 ? "" : actionTitle, (mask & 2) != 0 ? "" : deviceName, (mask & 4) != 0 ? "" : iconUrl, (mask & 8) != 0 ? true : editable);
    }

    /**
     * Mask 15 gives an empty actionTitle, deviceName and iconUrl with editable true; the nulls and
     * false passed here are never used.
     */
    public TriggerDeviceBean() {
        this(null, null, null, false, 15, null);
    }

    @NotNull
    public static TriggerDeviceBean copy$default(TriggerDeviceBean bean, String actionTitle, String deviceName, String iconUrl, boolean editable, int mask, Object marker) {
        if ((mask & 1) != 0) {
            actionTitle = bean.actionTitle;
        }
        if ((mask & 2) != 0) {
            deviceName = bean.deviceName;
        }
        if ((mask & 4) != 0) {
            iconUrl = bean.iconUrl;
        }
        if ((mask & 8) != 0) {
            editable = bean.editable;
        }
        return bean.copy(actionTitle, deviceName, iconUrl, editable);
    }

    /**
     * Positional accessor for the first constructor parameter; component2 to component4 follow in
     * order.
     */
    @NotNull
    public final String component1() {
        return this.actionTitle;
    }

    @NotNull
    public final TriggerDeviceBean copy(@NotNull String actionTitle, @NotNull String deviceName, @NotNull String iconUrl, boolean editable) {
        Intrinsics.checkParameterIsNotNull(actionTitle, "actionTitle");
        Intrinsics.checkParameterIsNotNull(deviceName, "deviceName");
        Intrinsics.checkParameterIsNotNull(iconUrl, "iconUrl");
        return new TriggerDeviceBean(actionTitle, deviceName, iconUrl, editable);
    }

    @NotNull
    public final String component2() {
        return this.deviceName;
    }

    @NotNull
    public final String component3() {
        return this.iconUrl;
    }

    public final boolean component4() {
        return this.editable;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof TriggerDeviceBean) {
                TriggerDeviceBean triggerDeviceBean = (TriggerDeviceBean) other;
                // The three strings are compared first, and editable is checked only when they all
                // match; any mismatch returns false.
                if (Intrinsics.areEqual(this.actionTitle, triggerDeviceBean.actionTitle) && Intrinsics.areEqual(this.deviceName, triggerDeviceBean.deviceName) && Intrinsics.areEqual(this.iconUrl, triggerDeviceBean.iconUrl)) {
                    if (this.editable == triggerDeviceBean.editable) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.actionTitle;
        int i = 0;
        // Null strings count as 0. The running value is multiplied by 31 before each next field,
        // and editable adds 1 or 0 at the end.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.deviceName;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.iconUrl;
        if (str3 != null) {
            i = str3.hashCode();
        }
        int i2 = (hashCode2 + i) * 31;
        boolean z = this.editable;
        if (z) {
            z = true;
        }
        return i2 + (z ? 1 : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "TriggerDeviceBean(actionTitle=" + this.actionTitle + ", deviceName=" + this.deviceName + ", iconUrl=" + this.iconUrl + ", editable=" + this.editable + ")";
    }
}
