/*
 * Room row type for automation_table, keyed by linkageGroupId, with plain public fields mirrored
 * by getters and setters. Each stored field maps to an explicitly named column, so a Java name and
 * its column name can differ. swiped and showLoading are marked @Ignore and exist only in memory
 * for the list row. isAbnormal turns the abnormal string into a flag. @Keep keeps the class and
 * its members through code shrinking.
 */
package com.evririo.aqara.ifttt.automationpage;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One automation (linkage group) of a position, cached in automation_table.
 */
@Keep
@Entity(tableName = "automation_table")
public class AutomationEntity {

    @ColumnInfo(name = "last_run_time_stamp")
    public int lastRunTimeStamp;

    @ColumnInfo(name = "notify_method")
    public String notifyMethod;

    @ColumnInfo(name = "automation_creator")
    public String autoCreator;

    @ColumnInfo(name = "automation_channel")
    public int channel;

    @ColumnInfo(name = "create_time_stamp")
    public int createTimeStamp;

    @ColumnInfo(name = "is_push_2_local")
    public int isPush2Local;

    @ColumnInfo(name = "automation_notify")
    public int notify;

    @ColumnInfo(name = "linkage_count")
    public int linkageCount;

    @ColumnInfo(name = "create_time")
    public long createTime;

    @ColumnInfo(name = "automation_enable")
    public int enable;

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "linkage_group_id")
    public String linkageGroupId = "";

    @ColumnInfo(name = "automation_name")
    public String name;

    @ColumnInfo(name = "run_count")
    public int runCount;

    @ColumnInfo(name = "create_date")
    public String createDate;

    @ColumnInfo(name = "automation_option")
    public String option;

    @ColumnInfo(name = "abnormal")
    public String abnormal;

    /**
     * The list row's copy/rename/delete actions are swiped open (list state, not stored).
     */
    @Ignore
    public boolean swiped;

    /**
     * The list row shows its loading mark while the switch change is sent (not stored).
     */
    @Ignore
    public boolean showLoading;

    /**
     * Stored in a non-null column and starts as "", like the key.
     */
    @NonNull
    @ColumnInfo(name = "position_id")
    public String positionId = "";

    @ColumnInfo(name = "model")
    public String model;

    public int getLastRunTimeStamp() {
        return lastRunTimeStamp;
    }

    public void setLastRunTimeStamp(int lastRunTimeStamp) {
        this.lastRunTimeStamp = lastRunTimeStamp;
    }

    public String getNotifyMethod() {
        return notifyMethod;
    }

    public void setNotifyMethod(String notifyMethod) {
        this.notifyMethod = notifyMethod;
    }

    public String getAutoCreator() {
        return autoCreator;
    }

    public void setAutoCreator(String autoCreator) {
        this.autoCreator = autoCreator;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getCreateTimeStamp() {
        return createTimeStamp;
    }

    public void setCreateTimeStamp(int createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    public int getIsPush2Local() {
        return isPush2Local;
    }

    public void setIsPush2Local(int isPush2Local) {
        this.isPush2Local = isPush2Local;
    }

    public int getNotify() {
        return notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public int getLinkageCount() {
        return linkageCount;
    }

    public void setLinkageCount(int linkageCount) {
        this.linkageCount = linkageCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    @NonNull
    public String getLinkageGroupId() {
        return linkageGroupId;
    }

    public void setLinkageGroupId(@NonNull String linkageGroupId) {
        this.linkageGroupId = linkageGroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRunCount() {
        return runCount;
    }

    public void setRunCount(int runCount) {
        this.runCount = runCount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getAbnormal() {
        return abnormal;
    }

    public void setAbnormal(String abnormal) {
        this.abnormal = abnormal;
    }

    /**
     * True when the server marks the automation abnormal ("1"), e.g. a device of it is gone.
     */
    public boolean isAbnormal() {
        // The constant comes first, so a null abnormal gives false instead of throwing; any value
        // other than "1" is also false.
        return "1".equals(this.abnormal);
    }

    public boolean isSwiped() {
        return swiped;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setSwiped(boolean swiped) {
        this.swiped = swiped;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    @NonNull
    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(@NonNull String positionId) {
        this.positionId = positionId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
