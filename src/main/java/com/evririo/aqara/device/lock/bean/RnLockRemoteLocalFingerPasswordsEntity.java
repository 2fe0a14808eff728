/*
 * Holds one lock credential entry for display: a typed value with a display name, an optional
 * group, an enable flag and, for scheduled entries, a start/end window plus a weekly repeat
 * pattern. Identity rests on type and typeValue alone, so equals and hashCode make lists and sets
 * treat entries that share those two fields as one entry. getRepeatDataText and
 * getWeekTimeDateText read the schedule fields and fetch localized strings through AppContext, so
 * the app context must be ready before they run.
 */
package com.evririo.aqara.device.lock.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evririo.aqara.R;

import app.core.common.base.context.AppContext;
import app.device.util2.DateUtils3;

import java.io.Serializable;
import java.util.Objects;

/**
 * 远程本地密码管理实体
 */
public class RnLockRemoteLocalFingerPasswordsEntity implements Serializable {

    /**
     * Defaults to an empty string, so an instance built with the no-arg constructor has no null
     * device id until it is set.
     */
    public String deviceId = "";
    public int type;
    /**
     * typeGroupId 普通用户群组id
     */
    public String typeGroupId;

    /**
     * typeGroup 普通用户群组
     */
    public String typeGroup;
    /**
     * typeValue 真实ID
     */
    public String typeValue;
    /**
     * typeName 用户类型名称
     */
    public String typeName = "";
    /**
     * userCode 编号ID
     */
    public String userCode;
    /**
     * validRange 有效时间
     */
    public String validRange = "";

    /**
     * 用来判断是否开启
     */
    public boolean enable = true;

    /**
     * 普通用户使用
     */
    public String typeGroupName = "";

    /**
     * 普通用户使用
     */
    public int typeLevel;

    /**
     * 普通用户使用
     * 开始时间
     */
    public long startTime = 0;
    /**
     * 普通用户使用
     * 结束时间
     */
    public long endTime = 0;
    /**
     * 普通用户使用
     * 重复类型 1每天重复
     * 2指定天数
     */
    public int repeatType;
    /**
     * 普通用户使用
     * 重复的天数
     * 每个元素代表一天，选中为1
     */
    public int[] repeatValue = new int[32];

    /**
     * The schedule fields keep their defaults: startTime and endTime stay 0, repeatType stays 0
     * (which getRepeatDataText shows as every day), and repeatValue is a fresh 32-slot array.
     * Neither constructor sets typeLevel.
     */
    public RnLockRemoteLocalFingerPasswordsEntity(String deviceId, int type, String typeGroupId, String typeGroup, String typeValue, String typeName, String userCode, String validRange, boolean enable, String typeGroupName) {
        this.deviceId = deviceId;
        this.type = type;
        this.typeGroupId = typeGroupId;
        this.typeValue = typeValue;
        this.typeName = typeName;
        this.userCode = userCode;
        this.validRange = validRange;
        this.enable = enable;
        this.typeGroupName = typeGroupName;
        this.typeGroup = typeGroup;
    }

    /**
     * 周期性密码
     */
    public RnLockRemoteLocalFingerPasswordsEntity(String deviceId, int type, String typeGroupId, String typeGroup, String typeValue, String typeName, String userCode, String validRange, boolean enable, String typeGroupName, long startTime, long endTime, int repeatType, int[] repeatValue) {
        this.deviceId = deviceId;
        this.type = type;
        this.typeGroupId = typeGroupId;
        this.typeValue = typeValue;
        this.typeName = typeName;
        this.userCode = userCode;
        this.validRange = validRange;
        this.enable = enable;
        this.typeGroupName = typeGroupName;
        this.typeGroup = typeGroup;
        this.startTime = startTime;
        this.endTime = endTime;
        this.repeatType = repeatType;
        // The caller's array is kept by reference, not copied, so later changes to that array show
        // up in this entity.
        this.repeatValue = repeatValue;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTypeGroup() {
        return typeGroup;
    }

    public void setTypeGroup(String typeGroup) {
        this.typeGroup = typeGroup;
    }

    public int getTypeLevel() {
        return typeLevel;
    }

    public void setTypeLevel(int typeLevel) {
        this.typeLevel = typeLevel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeGroupId() {
        return typeGroupId;
    }

    public void setTypeGroupId(String typeGroupId) {
        this.typeGroupId = typeGroupId;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getValidRange() {
        return validRange;
    }

    public void setValidRange(String validRange) {
        this.validRange = validRange;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getTypeGroupName() {
        return typeGroupName;
    }

    public void setTypeGroupName(String typeGroupName) {
        this.typeGroupName = typeGroupName;
    }

    public RnLockRemoteLocalFingerPasswordsEntity() {
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public int[] getRepeatValue() {
        return repeatValue;
    }

    public void setRepeatValue(int[] repeatValue) {
        this.repeatValue = repeatValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || RnLockRemoteLocalFingerPasswordsEntity.class != obj.getClass()) return false;

        RnLockRemoteLocalFingerPasswordsEntity that = (RnLockRemoteLocalFingerPasswordsEntity) obj;
        // Only type and typeValue take part, which matches hashCode. Two entries that differ only
        // in name, group, enable flag or schedule are equal.
        return this.type == that.type && this.typeValue.equals(that.typeValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, typeValue);
    }

    @NonNull
    @Override
    public String toString() {
        // Example: group name "Family" and type name "Card 1" give "Family-Card 1". An empty or
        // null group name gives just the type name.
        return TextUtils.isEmpty(typeGroupName) ? typeName : typeGroupName + "-" + typeName;
    }

    /**
     * Builds the repeat label. repeatType 1 gives the every-day string, 2 gives the chosen days,
     * and any other value also falls back to every day.
     */
    public String getRepeatDataText() {
        String result;
        String[] repeatDays = AppContext.get().getResources().getStringArray(R.array.repeat_days);
        if (repeatType == 1) {
            return AppContext.get().getString(R.string.everyday);
        } else if (repeatType == 2) {
            StringBuilder builder = new StringBuilder();
            // 存储真正选中的工作日
            int workday = 0;
            // 存储真正选中的周末
            int wordDayOff = 0;
            // Only the first seven slots of repeatValue are read. Slots 0 and 6 go to the weekend
            // counter and slots 1 to 5 to the workday counter.
            for (int i = 0; i < 7; i++) {
                if (repeatValue[i] == 1) {
                    if (i == 0 || i == 6) {
                        wordDayOff++;
                    } else {
                        workday++;
                    }
                    if (builder.length() > 0) {
                        builder.append('、');
                    }
                    // Slot 0 is counted but its name is held back and added after the loop, so it
                    // is always listed last. Example: slots 0, 1 and 3 set give
                    // repeatDays[1]、repeatDays[3]、repeatDays[0].
                    if (i != 0) {
                        builder.append(repeatDays[i]);
                    }
                }
            }
            if (repeatValue[0] == 1) {
                if (builder.length() > 0) {
                    builder.append('、');
                }
                builder.append(repeatDays[0]);
            }
            // Full selections collapse to one word. All seven slots read as every day, only slots
            // 0 and 6 as weekend, and only slots 1 to 5 as every workday. Any other mix returns
            // the joined list, which is empty when no slot is set.
            if (wordDayOff == 2 && workday == 5) {
                result = AppContext.get().getString(R.string.everyday);
            } else if (wordDayOff == 2 && workday == 0) {
                result = AppContext.get().getString(R.string.weekend);
            } else if (wordDayOff == 0 && workday == 5) {
                result = AppContext.get().getString(R.string.doorlock_every_work_day);
            } else {
                result = builder.toString();
            }
        } else {
            result = AppContext.get().getString(R.string.everyday);
        }
        return result;
    }

    /**
     * Formats the window as start date~end date, then start time~end time. isShow true puts " | "
     * between the two halves, and false puts three spaces.
     */
    public String getWeekTimeDateText(boolean isShow) {
        String startD = DateUtils3.formatDate(AppContext.get(), startTime);
        String endD = DateUtils3.formatDate(AppContext.get(), endTime);
        String startT = DateUtils3.formatTime(startTime);
        String endT = DateUtils3.formatTime(endTime);
        if (isShow) {
            return String.format("%s~%s | %s~%s", startD, endD, startT, endT);
        } else {
            return String.format("%s~%s   %s~%s", startD, endD, startT, endT);
        }
    }
}
