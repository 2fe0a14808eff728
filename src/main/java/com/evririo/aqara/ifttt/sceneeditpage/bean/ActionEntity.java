/*
 * Holds one scene action tied to a subject by subjectId, and serves three roles at once: a Room
 * row in ifttt_device_table, an object bound by fastjson, and a Parcelable passed between Android
 * components. Only the fields marked with ColumnInfo are stored in the table; fields marked Ignore
 * live only in memory, JSON and parcels. setStatus turns a single status code into the isOnline,
 * isNotExist, isRemoved and state flags, and isOnline() reads two of those flags back. update
 * copies another entity's data into this one but keeps this object's own list instances, and
 * getParamById searches the ActionParams list that each action carries.
 */
package com.evririo.aqara.ifttt.sceneeditpage.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * subjectId is the primary key, so the table holds at most one row per subject id.
 */
@Entity(tableName = "ifttt_device_table")
@Keep
public class ActionEntity implements Parcelable {

    /**
     * Defaults to -1. Ignore keeps this field out of the table, and the same holds for every field
     * below that is marked Ignore.
     */
    @Ignore
    public int serialNum = -1;
    @ColumnInfo(name = "subject_name")
    public String subjectName = "";
    @ColumnInfo(name = "subject_model")
    public String subjectModel = "";
    @ColumnInfo(name = "action_definition_id")
    public String actionDefinitionId = "";

    /**
     * Defaults to an empty string rather than null. update overwrites it, so copying another
     * entity also changes which row this object maps to.
     */
    @ColumnInfo(name = "subject_id")
    @PrimaryKey
    @NotNull
    public String subjectId = "";

    @ColumnInfo(name = "subject_type")
    public int subjectType = 0;
    @ColumnInfo(name = "action_name")
    public String actionName = "";
    /**
     * The three delay values are strings that default to "0". They go through parcels and update
     * but are never stored in the table.
     */
    @Ignore
    public String delayType = "0";
    @Ignore
    public String delayTime = "0";
    @Ignore
    public String delayTimeUnit = "0";

    /**
     * These static constants are not Room columns. They are string identifiers for comparison
     * elsewhere and are not written to parcels.
     */
    public static final String TYPE_ALERT_V1 = "app.alert.v1";
    public static final String TYPE_IFTTT_V1 = "app.ifttt.v1";
    public static final String TYPE_CARD_V1 = "app.ifttt.service_alert";
    public static final String AD_ALERT = "AD.app.alert.msg";
    public static final String TYPE_PUSH_ALARM = "app.push_alarm";
    public static final String TYPE_DELAY = "AD.delay";
    public static final String ALARM_TIME_ID = "app.alarm.time.id";
    public static final String ALARM_TIME_MODEL = "app.alarm.time.model";
    /**
     * serialize = false keeps this flag out of fastjson output, and Ignore keeps it out of the
     * table. setStatus and setIsOnline write it, and isOnline() reads it.
     */
    @JSONField(serialize = false)
    @Ignore
    public int isOnline;
    @Ignore
    public int isNotExist;
    @Ignore
    public int isRemoved;
    /**
     * Holds the raw code that setStatus receives. Only 0, 1 and 2 also change the derived flags.
     */
    @Ignore
    public int status;
    @Ignore
    public int isOpen = 1;
    /**
     * params and rules start as empty mutable lists. update clears and refills these lists in
     * place, and getParamById iterates over params without a null check.
     */
    @Ignore
    public List<ActionParams> params = new ArrayList<>();
    @Ignore
    public List<String> rules = new ArrayList<>();
    @Ignore
    public String beginTimeBand = "";
    @Ignore
    public String endTimeBand = "";
    @ColumnInfo(name = "icon_name")
    public String iconName;
    @Ignore
    public String iconId = "";
    @ColumnInfo(name = "position_id")
    public String positionId;
    @ColumnInfo(name = "position_name")
    public String positionName;
    @Ignore
    public String sceneId = "";
    @Ignore
    public String showGroup;
    @Ignore
    public String group;
    /**
     * Defaults to -1. update copies it from the other entity.
     */
    @Ignore
    public int type = -1;
    /**
     * A stored column that setStatus writes together with isOnline. getState returns status, not
     * this field.
     */
    @ColumnInfo(name = "state")
    public int state;
    @ColumnInfo(name = "trigger_type")
    public int triggerType;

    @Ignore
    public boolean isMatchedDevice;

    public ActionEntity() {
    }

    /**
     * Sets only the definition id and the name. subjectId stays "", so every entity built this way
     * shares the same primary key until setSubjectId runs.
     */
    public ActionEntity(String actionDefinitionId, String actionName) {
        this.actionDefinitionId = actionDefinitionId;
        this.actionName = actionName;
    }

    /**
     * Reads fields in exactly the order that writeToParcel writes them. Adding, removing or moving
     * a field on one side without the other shifts every later value. The final int becomes
     * isMatchedDevice, and any nonzero value counts as true.
     */
    public ActionEntity(Parcel in) {
        serialNum = in.readInt();
        subjectName = in.readString();
        subjectModel = in.readString();
        actionDefinitionId = in.readString();
        subjectId = in.readString();
        subjectType = in.readInt();
        actionName = in.readString();
        delayType = in.readString();
        delayTime = in.readString();
        delayTimeUnit = in.readString();
        isOnline = in.readInt();
        isNotExist = in.readInt();
        isRemoved = in.readInt();
        status = in.readInt();
        isOpen = in.readInt();
        // Builds each element through ActionParams.CREATOR, so each parameter goes through the
        // ActionParams parcel constructor.
        params = in.createTypedArrayList(ActionParams.CREATOR);
        rules = in.createStringArrayList();
        beginTimeBand = in.readString();
        endTimeBand = in.readString();
        iconId = in.readString();
        sceneId = in.readString();
        showGroup = in.readString();
        group = in.readString();
        type = in.readInt();
        iconName = in.readString();
        positionId = in.readString();
        positionName = in.readString();
        state = in.readInt();
        triggerType = in.readInt();
        isMatchedDevice = in.readInt() != 0;
    }

    public static final Creator<ActionEntity> CREATOR = new Creator<ActionEntity>() {
        @Override
        public ActionEntity createFromParcel(Parcel in) {
            return new ActionEntity(in);
        }

        @Override
        public ActionEntity[] newArray(int size) {
            return new ActionEntity[size];
        }
    };

    public String getDelayType() {
        return delayType;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public String getDelayTimeUnit() {
        return delayTimeUnit;
    }

    public String getSubjectName() {
        return subjectName;
    }

    /**
     * Returns true if either flag is 1. After setStatus(1) both flags are 1, and after
     * setStatus(0) or setStatus(2) both are 0. setIsOnline changes only isOnline, so a state of 1
     * still reports online after setIsOnline(0).
     */
    public boolean isOnline() {
        return isOnline == 1 || state == 1;
    }


    public int getIsNotExist() {
        return isNotExist;
    }

    public int getIsRemoved() {
        return isRemoved;
    }

    /**
     * Returns true only when the flag is exactly 1.
     */
    public boolean isRemoved() {
        return isRemoved == 1;
    }

    public List<ActionParams> getParams() {
        return params;
    }

    public String getSubjectModel() {
        return subjectModel;
    }

    public List<String> getRules() {
        return rules;
    }

    public String getBeginTimeBand() {
        return beginTimeBand;
    }

    public String getEndTimeBand() {
        return endTimeBand;
    }

    /**
     * Naming both the getter and the setter "status" makes fastjson read and write that JSON key
     * through them. Parsing an entity from JSON therefore runs setStatus and fills in the derived
     * flags.
     */
    @JSONField(name = "status")
    public int getStatus() {
        return status;
    }

    public String getSubjectId() {
        return subjectId;
    }

    /**
     * Example: status 2 gives isNotExist 1, isOnline 0, state 0 and isRemoved 1. Any other code,
     * such as 5, only stores status and leaves the four flags as they were.
     */
    @JSONField(name = "status")
    public void setStatus(int status) {
        if (status == 0) {
            this.isNotExist = 1;
            this.isOnline = 0;
            this.state = 0;
            this.isRemoved = 0;
        } else if (status == 1) {
            this.isNotExist = 0;
            this.isOnline = 1;
            this.state = 1;
            this.isRemoved = 0;
        } else if (status == 2) {
            this.isNotExist = 1;
            this.isOnline = 0;
            this.state = 0;
            this.isRemoved = 1;
        }
        this.status = status;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getActionDefinitionId() {
        return actionDefinitionId;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public String getActionName() {
        return actionName;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setSubjectModel(String subjectModel) {
        this.subjectModel = subjectModel;
    }

    public void setDelayType(String delayType) {
        this.delayType = delayType;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public void setDelayTimeUnit(String delayTimeUnit) {
        this.delayTimeUnit = delayTimeUnit;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * isNotExist becomes 0 only when the argument is 1. Any other value, such as 0 or 2, sets it
     * to 1. state and isRemoved are not touched.
     */
    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
        isNotExist = isOnline == 1 ? 0 : 1;
    }

    public void setIsNotExist(int isNotExist) {
        this.isNotExist = isNotExist;
    }

    public void setIsRemoved(int isRemoved) {
        this.isRemoved = isRemoved;
    }

    public void setParams(List<ActionParams> params) {
        this.params = params;
    }

    public void setRules(List<String> rules) {
        this.rules = rules;
    }

    public void setBeginTimeBand(String beginTimeBand) {
        this.beginTimeBand = beginTimeBand;
    }

    public void setEndTimeBand(String endTimeBand) {
        this.endTimeBand = endTimeBand;
    }

    public void setActionDefinitionId(String actionDefinitionId) {
        this.actionDefinitionId = actionDefinitionId;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    /**
     * Returns the first param whose id matches. TextUtils.equals treats two nulls as equal. If
     * nothing matches, the result is null, so callers must check for it.
     */
    public ActionParams getParamById(String paramId) {
        ActionParams actionParams = null;
        for (ActionParams param : params) {
            if (TextUtils.equals(param.getParamId(), paramId)) {
                actionParams = param;
                break;
            }
        }
        return actionParams;
    }

    /**
     * Copies identity, delay, params, rules, time band, type, position, trigger type, state and
     * the matched flag from the given entity. serialNum, icon, scene, group, isOpen, status and
     * the online flags stay as they were. The lists are refilled in place, so anything already
     * holding this entity's lists sees the new contents, and both entities share the same
     * ActionParams objects.
     */
    public void update(ActionEntity actionEntity) {
        actionName = actionEntity.getActionName();
        subjectModel = actionEntity.getSubjectModel();
        subjectId = actionEntity.getSubjectId();
        subjectName = actionEntity.getSubjectName();
        actionDefinitionId = actionEntity.getActionDefinitionId();
        delayTime = actionEntity.getDelayTime();
        delayTimeUnit = actionEntity.getDelayTimeUnit();
        delayType = actionEntity.getDelayType();
        params.clear();
        params.addAll(actionEntity.getParams());
        rules.clear();
        rules.addAll(actionEntity.getRules());
        beginTimeBand = actionEntity.getBeginTimeBand();
        endTimeBand = actionEntity.getEndTimeBand();
        subjectType = actionEntity.getSubjectType();
        type = actionEntity.getType();
        positionId = actionEntity.getPositionId();
        positionName = actionEntity.getPositionName();
        triggerType = actionEntity.getTriggerType();
        // state is assigned directly, not through setStatus, so isOnline and isNotExist are not
        // recomputed from it.
        state = actionEntity.state;
        triggerType = actionEntity.triggerType;
        isMatchedDevice = actionEntity.isMatchedDevice;
    }

    public int getSerialNum() {
        return serialNum;
    }

    public String getShowGroup() {
        return showGroup;
    }

    public String getGroup() {
        return group;
    }

    public String getIconId() {
        return iconId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }

    public void setShowGroup(String showGroup) {
        this.showGroup = showGroup;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Goes through setStatus, so setState(1) sets status, state and the online flags. getState
     * then returns status, which is 1.
     */
    public void setState(int state) {
        setStatus(state);
    }

    public int getState() {
        return status;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    @NonNull
    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(@NonNull String positionId) {
        this.positionId = positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    public boolean isMatchedDevice() {
        return isMatchedDevice;
    }

    public void setMatchedDevice(boolean matchedDevice) {
        isMatchedDevice = matchedDevice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field for field. The boolean is written as
     * 1 or 0 because it is read back as an int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serialNum);
        dest.writeString(subjectName);
        dest.writeString(subjectModel);
        dest.writeString(actionDefinitionId);
        dest.writeString(subjectId);
        dest.writeInt(subjectType);
        dest.writeString(actionName);
        dest.writeString(delayType);
        dest.writeString(delayTime);
        dest.writeString(delayTimeUnit);
        dest.writeInt(isOnline);
        dest.writeInt(isNotExist);
        dest.writeInt(isRemoved);
        dest.writeInt(status);
        dest.writeInt(isOpen);
        dest.writeTypedList(params);
        dest.writeStringList(rules);
        dest.writeString(beginTimeBand);
        dest.writeString(endTimeBand);
        dest.writeString(iconId);
        dest.writeString(sceneId);
        dest.writeString(showGroup);
        dest.writeString(group);
        dest.writeInt(type);
        dest.writeString(iconName);
        dest.writeString(positionId);
        dest.writeString(positionName);
        dest.writeInt(state);
        dest.writeInt(triggerType);
        dest.writeInt(isMatchedDevice ? 1 : 0);
    }
}
