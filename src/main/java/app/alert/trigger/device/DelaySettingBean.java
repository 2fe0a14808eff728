/*
 * Carries the state of one delay setting: a switch state, whether secondary text is shown, an
 * enabled flag, a title and secondary text, a time value and an alarm flag. The two strings are
 * null-checked on construction, in their setters and in copy. equals compares all seven fields in
 * constructor order, and hashCode folds them with multiplier 31. In the mask constructor and
 * copy$default, bits 1, 2, 4, 8, 16, 32 and 64 map to those seven fields in that order.
 */
package app.alert.trigger.device;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DelaySettingBean {
    public boolean alarm;
    public boolean enable;
    @NotNull
    public String secondaryTxt;
    public boolean showSecondary;
    public boolean switchOn;
    /**
     * Becomes 30 when the bean is built through the mask constructor with bit 32 set, which
     * includes the no-argument constructor.
     */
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

    public final void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public final void setEnable(boolean enable) {
        this.enable = enable;
    }

    public final void setSecondaryTxt(@NotNull String secondaryTxt) {
        Intrinsics.checkParameterIsNotNull(secondaryTxt, "<set-?>");
        this.secondaryTxt = secondaryTxt;
    }

    public final void setShowSecondary(boolean showSecondary) {
        this.showSecondary = showSecondary;
    }

    public final void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public final void setTime(int time) {
        this.time = time;
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    /**
     * Primary constructor; both string checks throw before any field is written.
     */
    public DelaySettingBean(boolean switchOn, boolean showSecondary, boolean enable, @NotNull String title, @NotNull String secondaryTxt, int time, boolean alarm) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(secondaryTxt, "secondaryTxt");
        this.switchOn = switchOn;
        this.showSecondary = showSecondary;
        this.enable = enable;
        this.title = title;
        this.secondaryTxt = secondaryTxt;
        this.time = time;
        this.alarm = alarm;
    }

    /**
     * Defaults for each set bit: false for switchOn, showSecondary and alarm; true for enable;
     * empty strings for title and secondaryTxt; 30 for time. A clear bit keeps the passed
     * argument.
     */
    public DelaySettingBean(boolean switchOn, boolean showSecondary, boolean enable, String title, String secondaryTxt, int time, boolean alarm, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : switchOn, (mask & 2) != 0 ? false : showSecondary, (mask & 4) != 0 ? true : enable, (mask & 8) != 0 ? "" : title, (mask & 16) != 0 ? "" : secondaryTxt, (mask & 32) != 0 ? 30 : time, (mask & 64) != 0 ? false : alarm);
    }

    /**
     * Mask 127 sets all seven bits, so every passed placeholder is ignored. The result has
     * switchOn false, showSecondary false, enable true, empty title and text, time 30 and alarm
     * false.
     */
    public DelaySettingBean() {
        this(false, false, false, null, null, 0, false, 127, null);
    }

    @NotNull
    public static DelaySettingBean copy$default(DelaySettingBean bean, boolean switchOn, boolean showSecondary, boolean enable, String title, String secondaryTxt, int time, boolean alarm, int mask, Object marker) {
        return bean.copy((mask & 1) != 0 ? bean.switchOn : switchOn, (mask & 2) != 0 ? bean.showSecondary : showSecondary, (mask & 4) != 0 ? bean.enable : enable, (mask & 8) != 0 ? bean.title : title, (mask & 16) != 0 ? bean.secondaryTxt : secondaryTxt, (mask & 32) != 0 ? bean.time : time, (mask & 64) != 0 ? bean.alarm : alarm);
    }

    @NotNull
    public final DelaySettingBean copy(boolean switchOn, boolean showSecondary, boolean enable, @NotNull String title, @NotNull String secondaryTxt, int time, boolean alarm) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(secondaryTxt, "secondaryTxt");
        return new DelaySettingBean(switchOn, showSecondary, enable, title, secondaryTxt, time, alarm);
    }

    /**
     * The positional accessors component1 through component7 return the fields in constructor
     * order.
     */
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
    public boolean equals(@Nullable Object other) {
        // Returns true only for the same object or when all seven fields match; any differing
        // field falls through to false.
        if (this != other) {
            if (other instanceof DelaySettingBean) {
                DelaySettingBean delaySettingBean = (DelaySettingBean) other;
                if (this.switchOn == delaySettingBean.switchOn) {
                    if (this.showSecondary == delaySettingBean.showSecondary) {
                        if ((this.enable == delaySettingBean.enable) && Intrinsics.areEqual(this.title, delaySettingBean.title) && Intrinsics.areEqual(this.secondaryTxt, delaySettingBean.secondaryTxt)) {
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
        // Each boolean contributes 1 when true and 0 when false; the reassignments to true leave
        // the value unchanged.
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
        // time is hashed with Integer.hashCode, which is the int itself. For example, time 30 adds
        // 30 before the final multiply by 31.
        int hashCode2 = (((hashCode + (str2 != null ? str2.hashCode() : 0)) * 31) + Integer.hashCode(this.time)) * 31;
        // i starts at 1 and is reset to 0 only when alarm is false, so alarm adds 1 or 0 like the
        // other flags.
        boolean z4 = this.alarm;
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
