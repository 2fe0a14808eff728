/*
 * Holds one alert setting as seven values: four non-null strings (subject model, name, position
 * name, condition), an int abnormal state, and two flags for low power and trigger. It follows the
 * Kotlin data-class shape: getters and setters, component1 through component7 for destructuring,
 * copy with a static copy$default bridge, and equals, hashCode and toString over all seven fields.
 * Null strings are rejected with Intrinsics checks in the full constructor, in copy and in the
 * string setters. The mask constructor and copy$default both read mask bits in field order, from
 * bit 1 for subjectModel up to bit 64 for isTrigger.
 */
package app.ifttt.alert.constant;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SettingAlertBean {
    @NotNull
    public String subjectModel;
    @NotNull
    public String name;
    @NotNull
    public String positionName;
    @NotNull
    public String condition;
    public int abnormalState;
    public boolean isLowPower;
    public boolean isTrigger;

    @NotNull
    public final String getCondition() {
        return this.condition;
    }

    public final int getAbnormalState() {
        return this.abnormalState;
    }

    public final void setAbnormalState(int abnormalState) {
        this.abnormalState = abnormalState;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final void setName(@NotNull String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    @NotNull
    public final String getPositionName() {
        return this.positionName;
    }

    public final void setPositionName(@NotNull String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.positionName = name;
    }

    public final void setCondition(@NotNull String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.condition = name;
    }

    public final void setSubjectModel(@NotNull String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.subjectModel = name;
    }

    /**
     * The componentN numbering follows the full constructor's argument order, not the order of the
     * methods in the class, so component4 is condition and component5 is abnormalState.
     */
    @NotNull
    public final String component4() {
        return this.condition;
    }

    public final int component5() {
        return this.abnormalState;
    }

    public final boolean isLowPower() {
        return this.isLowPower;
    }

    public final void setLowPower(boolean isLowPower) {
        this.isLowPower = isLowPower;
    }

    public final boolean isTrigger() {
        return this.isTrigger;
    }

    public final void setTrigger(boolean isTrigger) {
        this.isTrigger = isTrigger;
    }

    /**
     * Primary constructor. The mask constructor and copy both end up here, so its null checks
     * apply to them as well.
     */
    public SettingAlertBean(@NotNull String subjectModel, @NotNull String name, @NotNull String positionName, @NotNull String condition, int abnormalState, boolean isLowPower, boolean isTrigger) {
        Intrinsics.checkParameterIsNotNull(subjectModel, "subjectModel");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(positionName, "positionName");
        Intrinsics.checkParameterIsNotNull(condition, "condition");
        this.subjectModel = subjectModel;
        this.name = name;
        this.positionName = positionName;
        this.condition = condition;
        this.abnormalState = abnormalState;
        this.isLowPower = isLowPower;
        this.isTrigger = isTrigger;
    }

    // Kotlin default-argument constructor; bits of mask select the defaults
    public SettingAlertBean(String subjectModel, String name, String positionName, String condition, int abnormalState, boolean isLowPower, boolean isTrigger, int mask, DefaultConstructorMarker marker) {
        // Only bits 1, 2, 4 and 8 are tested, giving an empty string for each string, and bit 32,
        // giving false for isLowPower. Bits 16 and 64 are not read, so abnormalState and isTrigger
        // always come from the arguments. Example: mask 3 passes an empty string for both
        // subjectModel and name, whatever was given for them.
        this((mask & 1) != 0 ? "" : subjectModel,
                (mask & 2) != 0 ? "" : name,
                (mask & 4) != 0 ? "" : positionName,
                (mask & 8) != 0 ? "" : condition,
                abnormalState,
                (mask & 32) != 0 ? false : isLowPower,
                isTrigger);
    }

    /**
     * getSubject reads subjectModel; there is no getSubjectModel, and component1 returns the same
     * field.
     */
    @NotNull
    public final String getSubject() {
        return this.subjectModel;
    }

    // Kotlin default-argument bridge for copy
    public static SettingAlertBean copy$default(SettingAlertBean bean, String subjectModel, String name, String positionName, String condition, int abnormalState, boolean isLowPower, boolean isTrigger, int mask, Object marker) {
        // Each set mask bit replaces the matching argument with the field from bean before copy
        // runs. Example: mask 12 (4 + 8) keeps bean's positionName and condition and takes the
        // other five values from the arguments.
        if ((mask & 1) != 0) {
            subjectModel = bean.subjectModel;
        }

        if ((mask & 2) != 0) {
            name = bean.name;
        }

        if ((mask & 4) != 0) {
            positionName = bean.positionName;
        }

        if ((mask & 8) != 0) {
            condition = bean.condition;
        }

        if ((mask & 16) != 0) {
            abnormalState = bean.abnormalState;
        }

        if ((mask & 32) != 0) {
            isLowPower = bean.isLowPower;
        }

        if ((mask & 64) != 0) {
            isTrigger = bean.isTrigger;
        }

        return bean.copy(subjectModel, name, positionName, condition, abnormalState, isLowPower, isTrigger);
    }

    @NotNull
    public final String component1() {
        return this.subjectModel;
    }

    /**
     * Builds a new instance through the primary constructor; bean itself is not modified.
     */
    @NotNull
    public final SettingAlertBean copy(@NotNull String subjectModel, @NotNull String name, @NotNull String positionName, @NotNull String condition, int abnormalState, boolean isLowPower, boolean isTrigger) {
        Intrinsics.checkParameterIsNotNull(subjectModel, "subjectModel");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(positionName, "positionName");
        Intrinsics.checkParameterIsNotNull(condition, "condition");
        return new SettingAlertBean(subjectModel, name, positionName, condition, abnormalState, isLowPower, isTrigger);
    }

    @NotNull
    public final String component2() {
        return this.name;
    }

    @NotNull
    public final String component3() {
        return this.positionName;
    }

    public final boolean component6() {
        return this.isLowPower;
    }

    public final boolean component7() {
        return this.isTrigger;
    }

    @NotNull
    public String toString() {
        return "SettingAlertBean(subjectModel=" + this.subjectModel + ", name=" + this.name + ", positionName=" + this.positionName + ", condition=" + this.condition + ", abnormalState=" + this.abnormalState + ", isLowPower=" + this.isLowPower + ", isTrigger=" + this.isTrigger + ")";
    }

    /**
     * Folds the seven fields from left to right as result = (result + fieldHash) * 31. A null
     * string counts as 0 and each boolean as 1 or 0. isTrigger is added last with no final
     * multiply. It uses the same fields as equals, so equal beans give equal hashes.
     */
    public int hashCode() {
        String value = this.subjectModel;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.name;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.positionName;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.condition;
        result = ((result + (value != null ? value.hashCode() : 0)) * 31 + Integer.hashCode(this.abnormalState)) * 31;
        result = (result + (this.isLowPower ? 1 : 0)) * 31;
        return result + (this.isTrigger ? 1 : 0);
    }

    /**
     * The same reference returns true at once. Otherwise, other must be a SettingAlertBean whose
     * seven fields all match. Strings are compared with Intrinsics.areEqual, which treats two
     * nulls as equal.
     */
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof SettingAlertBean) {
                SettingAlertBean bean = (SettingAlertBean)other;
                if (Intrinsics.areEqual(this.subjectModel, bean.subjectModel)
                        && Intrinsics.areEqual(this.name, bean.name)
                        && Intrinsics.areEqual(this.positionName, bean.positionName)
                        && Intrinsics.areEqual(this.condition, bean.condition)
                        && this.abnormalState == bean.abnormalState
                        && this.isLowPower == bean.isLowPower
                        && this.isTrigger == bean.isTrigger) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
