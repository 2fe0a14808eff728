/*
 * Holds one automation trigger or condition, as filled from JSON by fastjson or built by the edit
 * pages, and passes it between screens as a Parcelable. Device presence is kept twice: the
 * combined status code and the separate isOnline, isNotExist and isRemoved flags. setStatus
 * rewrites the flags from the code, setIsOnline and setIsNotExist keep each other opposite, and
 * isOnline() and isRemoved() read status first, falling back to the flags only while status is
 * still -1. Two instances are equal when subjectId and triggerDefinitionId match, and update
 * copies another instance's fields into this one while keeping the same params list.
 */
package com.evririo.aqara.ifttt.automationeditpage;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * 触发器或者条件Entity
 */

public class TriggerEntity implements Parcelable {

    public int delayTimeUnit;                  // 延时时间单位.
    public String beginTimeBand = "";          // 开始生效的时间范围.
    public int serialNum;                      // 触发器的serialNum
    public String triggerDefinitionId = "";    // 触发器的ID.
    public String subjectName = "";            // 触发器名.
    public int appIdAssignType;                // triggerDefinition的分配类型
    public String group;                       // 触发器的分组.
    /**
     * The timer screen reads and writes only the first entry, whose value has the form "<time>* *
     * <days>".
     */
    public List<TriggerParams> params = new ArrayList<>(); // 触发器使用的参数.
    public int isNotExist;             // 是否不存在 0==存在 1==不存在
    public int isRemoved;              // 是否被删除.
    public String conditionId;         // 条件的ID.
    public String subjectModel = ""; // 触发器设备的型号.
    public String subjectId = "";          // 触发器设备的ID.
    public int delayType;                      // 延时类型.
    public String triggerName = "";            // 条件名.
    public String endTimeBand = "";            // 失效的时间范围.
    public int delayTime;                      // 延时时间.
    public int isOpen;
    public int isOnline = 1;                       // 设备是否在线 1==在线, 0 == 不在线
    /**
     * -1 means no status has been set, which makes isOnline() and isRemoved() fall back to the
     * separate flags.
     */
    public int status = -1;                 // 设备状态，0不存在，1在线，2已删除
    public int subjectType = 0;

    /**
     * Compares only subjectId and triggerDefinitionId; a null subjectId or definition id here
     * makes the result false, even against the same object.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null || !(obj instanceof TriggerEntity)) {
            return false;
        }
        if (subjectId == null) {
            return false;
        }
        if (triggerDefinitionId == null) {
            return false;
        }
        TriggerEntity target = (TriggerEntity) obj;
        // Timer triggers keep the default empty subjectId, so two of them with the same definition
        // id count as equal.
        if (subjectId.equals(target.subjectId) && triggerDefinitionId.equals(target.triggerDefinitionId)) {
            return true;
        }
        return false;
    }

    public int getAppIdAssignType() {
        return appIdAssignType;
    }

    public String getBeginTimeBand() {
        return beginTimeBand;
    }

    public String getConditionId() {
        return conditionId;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public int getDelayTimeUnit() {
        return delayTimeUnit;
    }

    public int getDelayType() {
        return delayType;
    }

    public String getEndTimeBand() {
        return endTimeBand;
    }

    public String getGroup() {
        return group;
    }

    public int getIsNotExist() {
        return isNotExist;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public int getIsRemoved() {
        return isRemoved;
    }

    public List<TriggerParams> getParams() {
        return params;
    }

    public int getSerialNum() {
        return serialNum;
    }

    /**
     * Alias for getStatus under another property name.
     */
    public int getState() {
        return getStatus();
    }

    /**
     * Binds the getter to the JSON key "status".
     */
    @JSONField(name = "status")
    public int getStatus() {
        return status;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectModel() {
        return subjectModel;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public String getTriggerDefinitionId() {
        return triggerDefinitionId;
    }

    public String getTriggerName() {
        return triggerName;
    }

    /**
     * Example: status 2 makes this false whatever isOnline holds, while status -1 with isOnline 1
     * makes it true.
     */
    public boolean isOnline() {
        if (status != -1) { // 优先取status
            return status == 1;
        } else {
            return isOnline == 1;
        }
    }

    public boolean isRemoved() {
        if (status != -1) { // 优先取status
            return status == 2;
        } else {
            return isRemoved == 1;
        }
    }

    public void setAppIdAssignType(int appIdAssignType) {
        this.appIdAssignType = appIdAssignType;
    }

    public void setBeginTimeBand(String beginTimeBand) {
        this.beginTimeBand = beginTimeBand;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setDelayTimeUnit(int delayTimeUnit) {
        this.delayTimeUnit = delayTimeUnit;
    }

    public void setDelayType(int delayType) {
        this.delayType = delayType;
    }

    public void setEndTimeBand(String endTimeBand) {
        this.endTimeBand = endTimeBand;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Keeps isOnline opposite: 0 gives online 1, and any other value gives 0; status is left as it
     * is.
     */
    public void setIsNotExist(int isNotExist) {
        this.isNotExist = isNotExist;
        this.isOnline = isNotExist == 0 ? 1 : 0;
    }

    /**
     * Only exactly 1 counts as online; any other value sets isNotExist to 1.
     */
    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
        this.isNotExist = isOnline == 1 ? 0 : 1;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setIsRemoved(int isRemoved) {
        this.isRemoved = isRemoved;
    }

    public void setParams(List<TriggerParams> params) {
        this.params = params;
    }

    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }

    /**
     * Alias for setStatus, so the flags are synced the same way.
     */
    public void setState(int state) {
        setStatus(state);
    }

    /**
     * Codes 0, 1 and 2 rewrite all three flags (status 2 gives isNotExist 1, isOnline 0, isRemoved
     * 1); any other code, -1 included, is stored but leaves the flags unchanged.
     */
    @JSONField(name = "status")
    public void setStatus(int status) {
        if (status == 0) {
            isNotExist = 1;
            isOnline = 0;
            isRemoved = 0;
        } else if (status == 1) {
            isNotExist = 0;
            isOnline = 1;
            isRemoved = 0;
        } else if (status == 2) {
            isNotExist = 1;
            isOnline = 0;
            isRemoved = 1;
        }
        this.status = status;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectModel(String subjectModel) {
        this.subjectModel = subjectModel;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    public void setTriggerDefinitionId(String triggerDefinitionId) {
        this.triggerDefinitionId = triggerDefinitionId;
    }

    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
    }

    @Override
    public String toString() {
        return "TriggerEntity{" +
                "delayTimeUnit=" + delayTimeUnit +
                ", beginTimeBand='" + beginTimeBand + '\'' +
                ", serialNum=" + serialNum +
                ", triggerDefinitionId='" + triggerDefinitionId + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", appIdAssignType=" + appIdAssignType +
                ", params=" + params +
                ", isNotExist=" + isNotExist +
                ", isRemoved=" + isRemoved +
                ", conditionId='" + conditionId + '\'' +
                ", subjectModel='" + subjectModel + '\'' +
                ", subjectId='" + subjectId + '\'' +
                ", delayType=" + delayType +
                ", triggerName='" + triggerName + '\'' +
                ", endTimeBand='" + endTimeBand + '\'' +
                ", delayTime=" + delayTime +
                ", isOpen=" + isOpen +
                ", isOnline=" + isOnline +
                ", status=" + status +
                ", subjectType=" + subjectType +
                '}';
    }

    /**
     * Copies the descriptive, delay, time band and presence fields from target; subjectName,
     * conditionId, isOpen, isNotExist and isRemoved keep this object's values.
     */
    public void update(TriggerEntity target) {
        if (target == null) {
            return;
        }
        this.triggerName = target.getTriggerName();
        this.subjectModel = target.getSubjectModel();
        this.triggerDefinitionId = target.getTriggerDefinitionId();
        this.appIdAssignType = target.getAppIdAssignType();
        this.beginTimeBand = target.getBeginTimeBand();
        this.endTimeBand = target.getEndTimeBand();

        this.subjectId = target.getSubjectId();
        this.subjectModel = target.getSubjectModel();
        this.group = target.getGroup();
        this.delayType = target.getDelayType();
        this.delayTime = target.getDelayTime();
        this.delayTimeUnit = target.getDelayTimeUnit();
        this.serialNum = target.getSerialNum();
        this.isOnline = target.getIsOnline();
        this.status = target.getStatus();
        this.subjectType = target.getSubjectType();

        // Clears and refills the existing list instead of sharing target's, so a list obtained
        // earlier through getParams sees the new entries.
        this.params.clear();
        this.params.addAll(target.getParams());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field by field; a new field has to be
     * added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.delayTimeUnit);
        dest.writeString(this.beginTimeBand);
        dest.writeInt(this.serialNum);
        dest.writeString(this.triggerDefinitionId);
        dest.writeString(this.subjectName);
        dest.writeInt(this.appIdAssignType);
        dest.writeString(this.group);
        dest.writeTypedList(this.params);
        dest.writeInt(this.isNotExist);
        dest.writeInt(this.isRemoved);
        dest.writeString(this.conditionId);
        dest.writeString(this.subjectModel);
        dest.writeString(this.subjectId);
        dest.writeInt(this.delayType);
        dest.writeString(this.triggerName);
        dest.writeString(this.endTimeBand);
        dest.writeInt(this.delayTime);
        dest.writeInt(this.isOpen);
        dest.writeInt(this.isOnline);
        dest.writeInt(this.status);
        dest.writeInt(this.subjectType);
    }

    public TriggerEntity() {
    }

    /**
     * readString may return null, so string fields can come back null even though they default to
     * "".
     */
    public TriggerEntity(Parcel in) {
        this.delayTimeUnit = in.readInt();
        this.beginTimeBand = in.readString();
        this.serialNum = in.readInt();
        this.triggerDefinitionId = in.readString();
        this.subjectName = in.readString();
        this.appIdAssignType = in.readInt();
        this.group = in.readString();
        // Needs TriggerParams.CREATOR to rebuild each entry written by writeTypedList.
        this.params = in.createTypedArrayList(TriggerParams.CREATOR);
        this.isNotExist = in.readInt();
        this.isRemoved = in.readInt();
        this.conditionId = in.readString();
        this.subjectModel = in.readString();
        this.subjectId = in.readString();
        this.delayType = in.readInt();
        this.triggerName = in.readString();
        this.endTimeBand = in.readString();
        this.delayTime = in.readInt();
        this.isOpen = in.readInt();
        this.isOnline = in.readInt();
        this.status = in.readInt();
        this.subjectType = in.readInt();
    }

    /**
     * Lets Intent extras such as the "value" extra read by TimerSettingActivity rebuild a
     * TriggerEntity through the Parcel constructor.
     */
    public static final Parcelable.Creator<TriggerEntity> CREATOR = new Parcelable.Creator<TriggerEntity>() {
        @Override
        public TriggerEntity createFromParcel(Parcel source) {
            return new TriggerEntity(source);
        }

        @Override
        public TriggerEntity[] newArray(int size) {
            return new TriggerEntity[size];
        }
    };
}
