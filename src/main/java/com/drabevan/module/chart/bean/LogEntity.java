/*
 * Stores one log record as a Room row in log_table and can also be passed between components as a
 * Parcelable. time_stamp is the primary key, so two logs with the same timestamp map to the same
 * row. The fields marked @Ignore are not stored by Room or written to a Parcel, so they return to
 * their defaults after either trip. The value is kept as text, and the numeric getters and
 * getState parse it on demand.
 */
package com.drabevan.module.chart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import app.chart.ChartConstants;

/**
 * 日志查询接口对应日志列表
 */
@Keep
@Entity(tableName = "log_table")
public class LogEntity implements Parcelable {

    // 发生时间戳
    @ColumnInfo(name = "time_stamp")
    @PrimaryKey()
    public long timeStamp;
    /**
     * Not stored or parceled, so it reads as 0 after loading from the table or a Parcel.
     */
    @Ignore
    public long endTimeStamp;
    /**
     * 如果实体度量单位为时序，当前数据为当前分页内最后一条时，用true标记
     */
    @Ignore
    public boolean isLatestEntity;

    /**
     * 如果实体度量单位为时序，当前数据为当前分页内第一条时，用true标记
     */
    @Ignore
    public boolean isEarliestEntity;
    // 日志来源
    @ColumnInfo(name = "source")
    public String source = "";
    // 日志属性
    @ColumnInfo(name = "attr")
    public String attr = "";
    // 日志属性值
    @ColumnInfo(name = "value")
    public String value = "";
    // 设备did或场景Id
    @NonNull
    @ColumnInfo(name = "subject_id")
    public String subjectId = "";
    // 设备名称
    @ColumnInfo(name = "name_in_log")
    public String name = "";
    // 用来描述状态属性或动作的资源
    @Ignore
    public String resourceId = "";
    /**
     * -1 means no state has been set, and getState then falls back to parsing value.
     */
    @Ignore
    public int state = -1;

    public LogEntity() {
    }

    public LogEntity(long timeStamp, int value) {
        this.timeStamp = timeStamp;
        // The int is stored as decimal text, so getValueInt returns it unchanged.
        this.value = String.valueOf(value);
    }

    public LogEntity(Parcel in) {
        // Fields are read in the order writeToParcel writes them. The ignored fields keep their
        // initial values: endTimeStamp 0, state -1, an empty resourceId and both flags false.
        this.timeStamp = in.readLong();
        this.source = in.readString();
        this.attr = in.readString();
        this.value = in.readString();
        this.subjectId = in.readString();
        this.name = in.readString();
    }

    public String getAttr() {
        return attr;
    }

    /**
     * 结束时间，上报日志结束时间 /毫秒
     */
    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    /**
     * 获取缩短后的结束时间戳
     */
    public long getEndTimeStampShort() {
        // Measured from LAST_SYNC_TIME like getTimeStampShort. With endTimeStamp left at 0 the
        // result is the negative of that constant.
        return endTimeStamp - ChartConstants.LAST_SYNC_TIME;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public int getState() {
        if (this.state == -1) {
            // Example: with state unset, a value of "3" gives 3, while "on" or "2.5" fails to
            // parse and gives 0.
            return getValueInt();
        }
        return this.state;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * 获取缩短后的时间戳
     */
    public long getTimeStampShort() {
        return timeStamp - ChartConstants.LAST_SYNC_TIME;
    }

    public String getValue() {
        return this.value;
    }

    public float getValueFloat() {
        try {
            // A null value throws NullPointerException and a non-numeric one throws
            // NumberFormatException; both are caught, so the method returns 0 instead of throwing.
            return Float.valueOf(this.value);
        } catch (Exception e) {
        }
        return 0f;
    }

    public int getValueInt() {
        try {
            // Only whole-number text parses here: "2.5" gives 0 from this method but 2.5 from
            // getValueFloat.
            return Integer.valueOf(this.value);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 如果实体度量单位为时序，当前数据为当前分页内第一条时，用true标记
     */
    public boolean isEarliestEntity() {
        return isEarliestEntity;
    }

    /**
     * 如果实体度量单位为时序，当前数据为当前分页内最后一条时，用true标记
     */
    public boolean isLatestEntity() {
        return isLatestEntity;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setEarliestEntity(boolean earliestEntity) {
        isEarliestEntity = earliestEntity;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public void setLatestEntity(boolean latestEntity) {
        isLatestEntity = latestEntity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueInt(int value) {
        // Writes decimal text so the value round-trips through getValueInt and getState.
        this.value = String.valueOf(value);
    }

    @Override
    public String toString() {
        // Prints only the persisted columns; the ignored fields are left out.
        return "LogEntity{" +
                "timeStamp=" + timeStamp +
                ", source='" + source + '\'' +
                ", attr='" + attr + '\'' +
                ", value='" + value + '\'' +
                ", subjectId='" + subjectId + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit timestamp into 32 bits by XORing its high and low halves, then mixes in
        // each string field with the multiplier 31, counting a null string as 0.
        int result = (int) (timeStamp ^ (timeStamp >>> 32));
        result = 31 * result + (source != null ? source.hashCode() : 0);
        result = 31 * result + (attr != null ? attr.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (subjectId != null ? subjectId.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    /**
     * hashCode uses the same fields, so equal entities land in the same hash bucket.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof LogEntity) {
            LogEntity other = (LogEntity) obj;
            // Two entities are equal when the timestamp and all five strings match; ignored fields
            // such as state and endTimeStamp play no part. The string fields of this object are
            // dereferenced, so they must be non-null here. They start as empty strings, but the
            // setters and unparceling can assign null.
            return this.timeStamp == other.timeStamp &&
                    this.source.equals(other.source) &&
                    this.attr.equals(other.attr) &&
                    this.value.equals(other.value) &&
                    this.subjectId.equals(other.subjectId) &&
                    this.name.equals(other.name);
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the persisted columns, in the order the Parcel constructor reads them.
        dest.writeLong(this.timeStamp);
        dest.writeString(this.source);
        dest.writeString(this.attr);
        dest.writeString(this.value);
        dest.writeString(this.subjectId);
        dest.writeString(this.name);
    }

    public static final Creator<LogEntity> CREATOR = new Creator<LogEntity>() {
        @Override
        public LogEntity createFromParcel(Parcel source) {
            return new LogEntity(source);
        }

        @Override
        public LogEntity[] newArray(int size) {
            return new LogEntity[size];
        }
    };
}
