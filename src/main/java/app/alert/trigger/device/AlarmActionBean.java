/*
 * Holds an icon URL and an alarm name as a value object. Both strings are checked for null on the
 * constructor, the setters and copy. Equality and hashing compare both fields, and copies are
 * built through the checked constructor. The mask-taking constructor and copy$default fill in
 * omitted arguments: bit 1 stands for the icon URL and bit 2 for the alarm name.
 */
package app.alert.trigger.device;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AlarmActionBean {
    @NotNull
    public String iconUrl;
    @NotNull
    public String alarmName;

    /**
     * The Kotlin null checks throw before any field is assigned, so a null argument never leaves a
     * half-built object.
     */
    public AlarmActionBean(@NotNull String iconUrl, @NotNull String alarmName) {
        Intrinsics.checkParameterIsNotNull(iconUrl, "iconUrl");
        Intrinsics.checkParameterIsNotNull(alarmName, "alarmName");
        this.iconUrl = iconUrl;
        this.alarmName = alarmName;
    }

    public final void setAlarmName(@NotNull String alarmName) {
        Intrinsics.checkParameterIsNotNull(alarmName, "<set-?>");
        this.alarmName = alarmName;
    }

    public final void setIconUrl(@NotNull String iconUrl) {
        Intrinsics.checkParameterIsNotNull(iconUrl, "<set-?>");
        this.iconUrl = iconUrl;
    }

    @NotNull
    public final String getAlarmName() {
        return this.alarmName;
    }

    @NotNull
    public final String getIconUrl() {
        return this.iconUrl;
    }

    /**
     * Each set mask bit replaces its argument with an empty string. Mask 1 drops iconUrl, 2 drops
     * alarmName and 3 drops both; the no-argument constructor passes 3.
     */
    public AlarmActionBean(String iconUrl, String alarmName, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : iconUrl, (mask & 2) != 0 ? "" : alarmName);
    }

    public AlarmActionBean() {
        this(null, null, 3, null);
    }

    @NotNull
    public static AlarmActionBean copy$default(AlarmActionBean bean, String iconUrl, String alarmName, int mask, Object marker) {
        if ((mask & 1) != 0) {
            iconUrl = bean.iconUrl;
        }
        if ((mask & 2) != 0) {
            alarmName = bean.alarmName;
        }
        return bean.copy(iconUrl, alarmName);
    }

    @NotNull
    public final String component1() {
        return this.iconUrl;
    }

    @NotNull
    public final AlarmActionBean copy(@NotNull String iconUrl, @NotNull String alarmName) {
        Intrinsics.checkParameterIsNotNull(iconUrl, "iconUrl");
        Intrinsics.checkParameterIsNotNull(alarmName, "alarmName");
        return new AlarmActionBean(iconUrl, alarmName);
    }

    @NotNull
    public final String component2() {
        return this.alarmName;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof AlarmActionBean) {
                AlarmActionBean alarmActionBean = (AlarmActionBean) other;
                if (Intrinsics.areEqual(this.iconUrl, alarmActionBean.iconUrl) && Intrinsics.areEqual(this.alarmName, alarmActionBean.alarmName)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.iconUrl;
        // Uses the usual 31-multiplier combination, and a null field counts as 0. If iconUrl
        // hashes to h and alarmName to a, the result is h*31 + a.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.alarmName;
        int i = 0;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    @NotNull
    public String toString() {
        return "AlarmActionVBean(iconUrl=" + this.iconUrl + ", alarmName=" + this.alarmName + ")";
    }
}
