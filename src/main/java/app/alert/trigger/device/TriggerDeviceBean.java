package app.alert.trigger.device;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Value type for one trigger device row: an action title, a device name, an icon URL and an
 * editable flag. All four fields take part in equals and hashCode.
 */
public final class TriggerDeviceBean {
    @NotNull
    public String actionTitle;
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

    public final void setActionTitle(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.actionTitle = str;
    }

    public final void setDeviceName(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.deviceName = str;
    }

    public final void setEditable(boolean z) {
        this.editable = z;
    }

    public final void setIconUrl(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.iconUrl = str;
    }

    public TriggerDeviceBean(@NotNull String str, @NotNull String str2, @NotNull String str3, boolean z) {
        Intrinsics.checkParameterIsNotNull(str, "actionTitle");
        Intrinsics.checkParameterIsNotNull(str2, "deviceName");
        Intrinsics.checkParameterIsNotNull(str3, "iconUrl");
        this.actionTitle = str;
        this.deviceName = str2;
        this.iconUrl = str3;
        this.editable = z;
    }

    /**
     * Each set bit replaces one argument with its default: bit 1 actionTitle "", bit 2 deviceName
     * "", bit 4 iconUrl "", bit 8 editable true.
     */
    public TriggerDeviceBean(String str, String str2, String str3, boolean z, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? "" : str2, (i & 4) != 0 ? "" : str3, (i & 8) != 0 ? true : z);
    }

    /**
     * Mask 15 sets all four bits, so the false passed here is replaced and the bean starts as
     * editable with three empty strings.
     */
    public TriggerDeviceBean() {
        this(null, null, null, false, 15, null);
    }

    /**
     * Each set bit keeps the source bean's field; a clear bit takes the argument, with the bits in
     * the same order as the defaults constructor.
     */
    @NotNull
    public static TriggerDeviceBean copy$default(TriggerDeviceBean triggerDeviceBean, String str, String str2, String str3, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            str = triggerDeviceBean.actionTitle;
        }
        if ((i & 2) != 0) {
            str2 = triggerDeviceBean.deviceName;
        }
        if ((i & 4) != 0) {
            str3 = triggerDeviceBean.iconUrl;
        }
        if ((i & 8) != 0) {
            z = triggerDeviceBean.editable;
        }
        return triggerDeviceBean.copy(str, str2, str3, z);
    }

    @NotNull
    public final String component1() {
        return this.actionTitle;
    }

    @NotNull
    public final TriggerDeviceBean copy(@NotNull String str, @NotNull String str2, @NotNull String str3, boolean z) {
        Intrinsics.checkParameterIsNotNull(str, "actionTitle");
        Intrinsics.checkParameterIsNotNull(str2, "deviceName");
        Intrinsics.checkParameterIsNotNull(str3, "iconUrl");
        return new TriggerDeviceBean(str, str2, str3, z);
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
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof TriggerDeviceBean) {
                TriggerDeviceBean triggerDeviceBean = (TriggerDeviceBean) obj;
                if (Intrinsics.areEqual((Object) this.actionTitle, (Object) triggerDeviceBean.actionTitle) && Intrinsics.areEqual((Object) this.deviceName, (Object) triggerDeviceBean.deviceName) && Intrinsics.areEqual((Object) this.iconUrl, (Object) triggerDeviceBean.iconUrl)) {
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
