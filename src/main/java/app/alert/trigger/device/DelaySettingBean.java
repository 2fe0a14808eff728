package app.alert.trigger.device;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Value type for one delay setting row; all seven fields take part in equals and hashCode.
 */
public final class DelaySettingBean {
    public boolean alarm;
    public boolean enable;
    @NotNull
    public String secondaryTxt;
    public boolean showSecondary;
    public boolean switchOn;
    public int time;
    @NotNull
    public String title;

    public final boolean isAlarm() {
        return this.alarm;
    }

    public final boolean isEnable() {
        return this.enable;
    }

    @NotNull
    public final String getSecondaryTxt() {
        return this.secondaryTxt;
    }

    public final boolean isShowSecondary() {
        return this.showSecondary;
    }

    public final boolean isSwitchOn() {
        return this.switchOn;
    }

    public final int getTime() {
        return this.time;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final void setAlarm(boolean z) {
        this.alarm = z;
    }

    public final void setEnable(boolean z) {
        this.enable = z;
    }

    public final void setSecondaryTxt(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.secondaryTxt = str;
    }

    public final void setShowSecondary(boolean z) {
        this.showSecondary = z;
    }

    public final void setSwitchOn(boolean z) {
        this.switchOn = z;
    }

    public final void setTime(int i) {
        this.time = i;
    }

    public final void setTitle(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.title = str;
    }

    /**
     * The parameter order is switchOn, showSecondary, enable, title, secondaryTxt, time, alarm,
     * which is not the order the fields are declared in.
     */
    public DelaySettingBean(boolean z, boolean z2, boolean z3, @NotNull String str, @NotNull String str2, int i, boolean z4) {
        Intrinsics.checkParameterIsNotNull(str, "title");
        Intrinsics.checkParameterIsNotNull(str2, "secondaryTxt");
        this.switchOn = z;
        this.showSecondary = z2;
        this.enable = z3;
        this.title = str;
        this.secondaryTxt = str2;
        this.time = i;
        this.alarm = z4;
    }

    /**
     * Each set bit of the mask replaces one argument with its default: bit 1 switchOn false, bit 2
     * showSecondary false, bit 4 enable true, bit 8 title "", bit 16 secondaryTxt "", bit 32 time
     * 30, bit 64 alarm false.
     */
    public DelaySettingBean(boolean z, boolean z2, boolean z3, String str, String str2, int i, boolean z4, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this((i2 & 1) != 0 ? false : z, (i2 & 2) != 0 ? false : z2, (i2 & 4) != 0 ? true : z3, (i2 & 8) != 0 ? "" : str, (i2 & 16) != 0 ? "" : str2, (i2 & 32) != 0 ? 30 : i, (i2 & 64) != 0 ? false : z4);
    }

    /**
     * Mask 127 sets all seven bits, so the result has enable true, time 30, empty strings and
     * every other flag false.
     */
    public DelaySettingBean() {
        this(false, false, false, null, null, 0, false, 127, null);
    }

    /**
     * Each set bit keeps the source bean's value for that field; a clear bit takes the argument.
     * The bits map to fields in the same order as the defaults constructor.
     */
    @NotNull
    public static DelaySettingBean copy$default(DelaySettingBean delaySettingBean, boolean z, boolean z2, boolean z3, String str, String str2, int i, boolean z4, int i2, Object obj) {
        DelaySettingBean delaySettingBean2 = delaySettingBean;
        int i3 = i2;
        return delaySettingBean.copy((i3 & 1) != 0 ? delaySettingBean2.switchOn : z, (i3 & 2) != 0 ? delaySettingBean2.showSecondary : z2, (i3 & 4) != 0 ? delaySettingBean2.enable : z3, (i3 & 8) != 0 ? delaySettingBean2.title : str, (i3 & 16) != 0 ? delaySettingBean2.secondaryTxt : str2, (i3 & 32) != 0 ? delaySettingBean2.time : i, (i3 & 64) != 0 ? delaySettingBean2.alarm : z4);
    }

    @NotNull
    public final DelaySettingBean copy(boolean z, boolean z2, boolean z3, @NotNull String str, @NotNull String str2, int i, boolean z4) {
        Intrinsics.checkParameterIsNotNull(str, "title");
        Intrinsics.checkParameterIsNotNull(str2, "secondaryTxt");
        return new DelaySettingBean(z, z2, z3, str, str2, i, z4);
    }

    public final boolean component1() {
        return this.switchOn;
    }

    public final boolean component2() {
        return this.showSecondary;
    }

    public final boolean component3() {
        return this.enable;
    }

    @NotNull
    public final String component4() {
        return this.title;
    }

    @NotNull
    public final String component5() {
        return this.secondaryTxt;
    }

    public final int component6() {
        return this.time;
    }

    public final boolean component7() {
        return this.alarm;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof DelaySettingBean) {
                DelaySettingBean delaySettingBean = (DelaySettingBean) obj;
                if (this.switchOn == delaySettingBean.switchOn) {
                    if (this.showSecondary == delaySettingBean.showSecondary) {
                        if ((this.enable == delaySettingBean.enable) && Intrinsics.areEqual((Object) this.title, (Object) delaySettingBean.title) && Intrinsics.areEqual((Object) this.secondaryTxt, (Object) delaySettingBean.secondaryTxt)) {
                            if (this.time == delaySettingBean.time) {
                                if (this.alarm == delaySettingBean.alarm) {
                                    return true;
                                }
                            }
                            return false;
                        }
                        return false;
                    }
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each boolean counts as 1 or 0, and the running total is multiplied by 31 before the next
        // field is added. For example, with switchOn true and the other two flags false, the total
        // after the three flags is ((1*31+0)*31+0)*31 = 29791.
        boolean z = this.switchOn;
        int i = 1;
        if (z) {
            z = true;
        }
        int i2 = z ? 1 : 0;
        int i3 = i2 * 31;
        boolean z2 = this.showSecondary;
        if (z2) {
            z2 = true;
        }
        int i4 = (i3 + (z2 ? 1 : 0)) * 31;
        boolean z3 = this.enable;
        if (z3) {
            z3 = true;
        }
        int i5 = (i4 + (z3 ? 1 : 0)) * 31;
        String str = this.title;
        int hashCode = (i5 + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.secondaryTxt;
        int hashCode2 = (((hashCode + (str2 != null ? str2.hashCode() : 0)) * 31) + Integer.hashCode(this.time)) * 31;
        boolean z4 = this.alarm;
        // A true alarm adds 1 and a false alarm adds 0.
        if (!z4) {
            i = z4 ? 1 : 0;
        }
        return hashCode2 + i;
    }

    @Override
    @NotNull
    public String toString() {
        return "DelaySettingBean(isSwitchOn=" + this.switchOn + ", isShowSecondary=" + this.showSecondary + ", isEnable=" + this.enable + ", title=" + this.title + ", secondaryTxt=" + this.secondaryTxt + ", time=" + this.time + ", isAlarm=" + this.alarm + ")";
    }
}
