package app.alert.trigger.device;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Value type pairing an icon URL with an alarm name; equality and hashing use both fields.
 */
public final class AlarmActionBean {
    @NotNull
    public String iconUrl;
    @NotNull
    public String alarmName;

    public AlarmActionBean(@NotNull String iconUrl2, @NotNull String alarmName2) {
        Intrinsics.checkParameterIsNotNull(iconUrl2, "iconUrl");
        Intrinsics.checkParameterIsNotNull(alarmName2, "alarmName");
        this.iconUrl = iconUrl2;
        this.alarmName = alarmName2;
    }

    public final void setAlarmName(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.alarmName = str;
    }

    public final void setIconUrl(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.iconUrl = str;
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
     * Each set bit of the mask marks an omitted argument that becomes "": bit 1 is iconUrl and bit
     * 2 is alarmName.
     */
    public AlarmActionBean(String str, String str2, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? "" : str2);
    }

    /**
     * Mask 3 omits both arguments, so this builds a bean with two empty strings.
     */
    public AlarmActionBean() {
        this(null, null, 3, null);
    }

    /**
     * Fields whose bit is set in the mask are taken from the source bean; the others come from the
     * arguments.
     */
    @NotNull
    public static AlarmActionBean copy$default(AlarmActionBean alarmActionBean, String str, String str2, int i, Object obj) {
        if ((i & 1) != 0) {
            str = alarmActionBean.iconUrl;
        }
        if ((i & 2) != 0) {
            str2 = alarmActionBean.alarmName;
        }
        return alarmActionBean.copy(str, str2);
    }

    @NotNull
    public final String component1() {
        return this.iconUrl;
    }

    @NotNull
    public final AlarmActionBean copy(@NotNull String str, @NotNull String str2) {
        Intrinsics.checkParameterIsNotNull(str, "iconUrl");
        Intrinsics.checkParameterIsNotNull(str2, "alarmName");
        return new AlarmActionBean(str, str2);
    }

    @NotNull
    public final String component2() {
        return this.alarmName;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof AlarmActionBean) {
                AlarmActionBean alarmActionBean = (AlarmActionBean) obj;
                if (Intrinsics.areEqual((Object) this.iconUrl, (Object) alarmActionBean.iconUrl) && Intrinsics.areEqual((Object) this.alarmName, (Object) alarmActionBean.alarmName)) {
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
        // The label reads "AlarmActionVBean", which differs from the class name.
        return "AlarmActionVBean(iconUrl=" + this.iconUrl + ", alarmName=" + this.alarmName + ")";
    }
}
