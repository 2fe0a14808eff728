/*
 * Holds one mutable device entry with ten values: two int codes, five strings, a
 * SecurityQueryTriggerEntity and two flags. The primary constructor, the string and entity setters
 * and copy reject null for the reference values through Intrinsics checks. Every field is public,
 * though, so direct assignment bypasses those checks. The mask-taking constructor and copy$default
 * let a caller pass only some values, filling the rest with defaults or with a source item's
 * values before reaching the checked paths. equals and hashCode cover all ten fields, so mutating
 * an item held in a hash-based collection changes its hash.
 */
package app.alert.trigger.device;

import com.evririo.aqara.ifttt.homealert.entity.SecurityQueryTriggerEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TriggerDeviceItem {
    /**
     * subjectType and state are plain int codes with no range check anywhere here; any value,
     * including a negative one, is stored as given.
     */
    public int subjectType;
    public int state;
    @NotNull
    public String iconName;
    @NotNull
    public String subjectModel;
    @NotNull
    public String subjectName;
    @NotNull
    public String subjectId;
    /**
     * selected and matchedDevice both take part in equals and hashCode, so toggling either makes
     * the item unequal to a copy taken earlier.
     */
    public boolean selected;
    @NotNull
    public String conditionName;
    @NotNull
    public SecurityQueryTriggerEntity queryTriggerEntity;
    public boolean matchedDevice;

    /**
     * All six reference parameters are checked before any field is assigned, so a null argument
     * throws and no partly built item escapes.
     */
    public TriggerDeviceItem(int subjectType, int state,
                             @NotNull String iconName,
                             @NotNull String subjectModel,
                             @NotNull String subjectName,
                             @NotNull String subjectId,
                             boolean selected,
                             @NotNull String conditionName,
                             @NotNull SecurityQueryTriggerEntity queryTriggerEntity,
                             boolean matchedDevice) {
        Intrinsics.checkParameterIsNotNull(iconName, "iconName");
        Intrinsics.checkParameterIsNotNull(subjectModel, "subjectModel");
        Intrinsics.checkParameterIsNotNull(subjectName, "subjectName");
        Intrinsics.checkParameterIsNotNull(subjectId, "subjectId");
        Intrinsics.checkParameterIsNotNull(conditionName, "conditionName");
        Intrinsics.checkParameterIsNotNull(queryTriggerEntity, "queryTriggerEntity");
        this.subjectType = subjectType;
        this.state = state;
        this.iconName = iconName;
        this.subjectModel = subjectModel;
        this.subjectName = subjectName;
        this.subjectId = subjectId;
        this.selected = selected;
        this.conditionName = conditionName;
        this.queryTriggerEntity = queryTriggerEntity;
        this.matchedDevice = matchedDevice;
    }

    /**
     * Stores the code without validation; getState, getStateValue and equals see the new value at
     * once.
     */
    public final void setState(int state) {
        this.state = state;
    }

    public final void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    /**
     * The check names the argument "<set-?>" in its failure message rather than subjectId; the
     * other reference setters behave the same way.
     */
    public final void setSubjectId(@NotNull String subjectId) {
        Intrinsics.checkParameterIsNotNull(subjectId, "<set-?>");
        this.subjectId = subjectId;
    }

    public final void setSubjectModel(@NotNull String subjectModel) {
        Intrinsics.checkParameterIsNotNull(subjectModel, "<set-?>");
        this.subjectModel = subjectModel;
    }

    public final void setSubjectName(@NotNull String subjectName) {
        Intrinsics.checkParameterIsNotNull(subjectName, "<set-?>");
        this.subjectName = subjectName;
    }

    @NotNull
    public final String getConditionName() {
        return this.conditionName;
    }

    @NotNull
    public final String getIconName() {
        return this.iconName;
    }

    @NotNull
    public final SecurityQueryTriggerEntity getQueryTriggerEntity() {
        return this.queryTriggerEntity;
    }

    public final int getState() {
        return this.state;
    }

    @NotNull
    public final String getSubjectId() {
        return this.subjectId;
    }

    @NotNull
    public final String getSubjectModel() {
        return this.subjectModel;
    }

    @NotNull
    public final String getSubjectName() {
        return this.subjectName;
    }

    public final int getSubjectType() {
        return this.subjectType;
    }

    /**
     * Returns the same field as isMatchedDeviceFlag.
     */
    public final boolean isMatchedDevice() {
        return this.matchedDevice;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    // Default-argument constructor: each set bit in mask selects the default value for that parameter.
    public TriggerDeviceItem(int subjectType, int state, String iconName, String subjectModel,
                             String subjectName, String subjectId, boolean selected, String conditionName,
                             SecurityQueryTriggerEntity queryTriggerEntity, boolean matchedDevice, int mask,
                             DefaultConstructorMarker marker) {

        // Bits map to parameters in order, 1 for subjectType up to 512 for matchedDevice; ints
        // default to 0, strings to empty text and flags to false. queryTriggerEntity is passed
        // through whatever the mask, so it must be non-null or the primary constructor throws. For
        // example, mask 3 sets subjectType and state to 0 and keeps the other eight given values.
        this((mask & 1) != 0 ? 0 : subjectType,
                (mask & 2) != 0 ? 0 : state,
                (mask & 4) != 0 ? "" : iconName,
                (mask & 8) != 0 ? "" : subjectModel,
                (mask & 16) != 0 ? "" : subjectName,
                (mask & 32) != 0 ? "" : subjectId,
                (mask & 64) != 0 ? false : selected,
                (mask & 128) != 0 ? "" : conditionName,
                queryTriggerEntity, (mask & 512) != 0 ? false : matchedDevice);

    }

    public final void setConditionName(@NotNull String conditionName) {
        Intrinsics.checkParameterIsNotNull(conditionName, "<set-?>");
        this.conditionName = conditionName;
    }

    public final void setIconName(@NotNull String iconName) {
        Intrinsics.checkParameterIsNotNull(iconName, "<set-?>");
        this.iconName = iconName;
    }

    public final void setMatchedDevice(boolean matchedDevice) {
        this.matchedDevice = matchedDevice;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setQueryTriggerEntity(@NotNull SecurityQueryTriggerEntity queryTriggerEntity) {
        Intrinsics.checkParameterIsNotNull(queryTriggerEntity, "<set-?>");
        this.queryTriggerEntity = queryTriggerEntity;
    }

    // Copy with defaults: each set bit in mask keeps the item's current value for that parameter.
    public static TriggerDeviceItem copy$default(TriggerDeviceItem item, int subjectType, int state, String iconName, String subjectModel, String subjectName, String subjectId, boolean selected, String conditionName, SecurityQueryTriggerEntity queryTriggerEntity, boolean matchedDevice, int mask, Object unused) {
        // For example, mask 576 (64 plus 512) keeps the item's selected and matchedDevice and
        // takes the other eight values from the arguments; mask 1023 keeps all ten, giving an item
        // equal to the source. Kept values still pass through copy's null checks.
        return item.copy((mask & 1) != 0 ? item.subjectType : subjectType, (mask & 2) != 0 ? item.state : state, (mask & 4) != 0 ? item.iconName : iconName, (mask & 8) != 0 ? item.subjectModel : subjectModel, (mask & 16) != 0 ? item.subjectName : subjectName, (mask & 32) != 0 ? item.subjectId : subjectId, (mask & 64) != 0 ? item.selected : selected, (mask & 128) != 0 ? item.conditionName : conditionName, (mask & 256) != 0 ? item.queryTriggerEntity : queryTriggerEntity, (mask & 512) != 0 ? item.matchedDevice : matchedDevice);
    }

    /**
     * Returns the same field as getSubjectType; the other getters ending in Value, Field or Text
     * likewise mirror existing accessors.
     */
    public final int getSubjectTypeValue() {
        return this.subjectType;
    }

    @NotNull
    public final TriggerDeviceItem copy(int subjectType, int state,
                                        @NotNull String iconName,
                                        @NotNull String subjectModel,
                                        @NotNull String subjectName,
                                        @NotNull String subjectId,
                                        boolean selected,
                                        @NotNull String conditionName,
                                        @NotNull SecurityQueryTriggerEntity queryTriggerEntity,
                                        boolean matchedDevice) {

        // Builds a new item instead of changing this one; these checks run here and again in the
        // constructor it calls.
        Intrinsics.checkParameterIsNotNull(iconName, "iconName");
        Intrinsics.checkParameterIsNotNull(subjectModel, "subjectModel");
        Intrinsics.checkParameterIsNotNull(subjectName, "subjectName");
        Intrinsics.checkParameterIsNotNull(subjectId, "subjectId");
        Intrinsics.checkParameterIsNotNull(conditionName, "conditionName");
        Intrinsics.checkParameterIsNotNull(queryTriggerEntity, "queryTriggerEntity");
        return new TriggerDeviceItem(subjectType, state,
                iconName, subjectModel,
                subjectName, subjectId,
                selected, conditionName, queryTriggerEntity,
                matchedDevice);

    }

    public final boolean isMatchedDeviceFlag() {
        return this.matchedDevice;
    }

    public final int getStateValue() {
        return this.state;
    }

    @NotNull
    public final String getIconNameValue() {
        return this.iconName;
    }

    @NotNull
    public final String getSubjectModelValue() {
        return this.subjectModel;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Reference identity returns true at once; otherwise other must be a TriggerDeviceItem, so
        // null or another type gives false.
        if (this != other) {
            if (other instanceof TriggerDeviceItem) {
                TriggerDeviceItem item = (TriggerDeviceItem) other;
                // Compares all ten fields: ints and flags by ==, strings and the entity by the
                // null-aware Intrinsics.areEqual, which uses each value's equals, so entity
                // equality depends on SecurityQueryTriggerEntity.equals.
                if ((this.subjectType == item.subjectType && this.state == item.state) && Intrinsics.areEqual(this.iconName, item.iconName) && Intrinsics.areEqual(this.subjectModel, item.subjectModel) && Intrinsics.areEqual(this.subjectName, item.subjectName) && Intrinsics.areEqual(this.subjectId, item.subjectId) && this.selected == item.selected && Intrinsics.areEqual(this.conditionName, item.conditionName) && Intrinsics.areEqual(this.queryTriggerEntity, item.queryTriggerEntity) && this.matchedDevice == item.matchedDevice) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @NotNull
    public final String getSubjectNameValueField() {
        return this.subjectName;
    }

    @NotNull
    public final String getSubjectIdField() {
        return this.subjectId;
    }

    public final boolean isSelectedField() {
        return this.selected;
    }

    @Override
    public int hashCode() {
        // Folds fields in the same order equals compares them, multiplying by 31 after each, so
        // equal items hash equally; int overflow wraps silently. Position sets weight: items
        // differing only in selected hash 29791 (31 cubed) apart modulo 2^32, because three more
        // multiplications follow selected.
        int result = (Integer.hashCode(this.subjectType) * 31 + Integer.hashCode(this.state)) * 31;
        result = (result + (this.iconName != null ? this.iconName.hashCode() : 0)) * 31;
        result = (result + (this.subjectModel != null ? this.subjectModel.hashCode() : 0)) * 31;
        result = (result + (this.subjectName != null ? this.subjectName.hashCode() : 0)) * 31;
        result = (result + (this.subjectId != null ? this.subjectId.hashCode() : 0)) * 31;
        result = (result + (this.selected ? 1 : 0)) * 31;
        result = (result + (this.conditionName != null ? this.conditionName.hashCode() : 0)) * 31;
        result = (result + (this.queryTriggerEntity != null ? this.queryTriggerEntity.hashCode() : 0)) * 31;
        // matchedDevice is added last with no multiplier, so flipping only it changes the hash by
        // exactly 1.
        return result + (this.matchedDevice ? 1 : 0);
    }

    @NotNull
    public final String getConditionNameText() {
        return this.conditionName;
    }

    @NotNull
    public final SecurityQueryTriggerEntity getQueryTriggerEntityText() {
        return this.queryTriggerEntity;
    }

    @Override
    @NotNull
    public String toString() {
        // Labels the output TriggerDeviceItemBean and names the flags isSelect and
        // isMatchedDevice, so searches in logged text must use these labels.
        return "TriggerDeviceItemBean(subjectType=" + this.subjectType + ", state=" + this.state + ", iconName=" + this.iconName + ", subjectModel=" + this.subjectModel + ", subjectName=" + this.subjectName + ", subjectId=" + this.subjectId + ", isSelect=" + this.selected + ", conditionName=" + this.conditionName + ", queryTriggerEntity=" + this.queryTriggerEntity + ", isMatchedDevice=" + this.matchedDevice + ")";
    }
}
