/*
 * Holds one timestamped log record that is stored in the Room table log_table and drawn as a point
 * on a chart. The timestamp is the primary key, so the table holds at most one row per timestamp
 * value. Fields marked @Ignore are never stored and only carry chart state, such as padding, dash
 * and highlight flags, an end time and an explicit state. Records cross process boundaries through
 * Parcelable, which carries only the stored columns plus the two chart flags. The getters ending
 * in Short turn absolute times into offsets from the shared static ChartConstants.lastUpdateTime,
 * and getRealTimeStamp turns an offset back into an absolute time.
 */
package com.evririo.aqara.device.lock.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import app.device.chart.ChartConstants;
import app.device.util2.FastClickHelper;

@Keep
@Entity(tableName = "log_table")
public class LogEntity implements Parcelable {

    @ColumnInfo(name = "source")
    public String source = "";

    @ColumnInfo(name = "attr")
    public String attr = "";

    @ColumnInfo(name = "value")
    public String value = "";

    @NonNull
    @ColumnInfo(name = "subject_id")
    public String subjectId = "";

    @ColumnInfo(name = "name_in_log")
    public String name = "";

    /**
     * Room uses this as the primary key, so a second record with the same timestamp clashes with
     * the first one on insert.
     */
    @PrimaryKey
    @ColumnInfo(name = "time_stamp")
    public long timeStamp;

    @Ignore
    public boolean isPadding = false;    //是否是填充实体，也就是留白

    @Ignore
    public int isDrawDash = 0;   // 是否要在折线图上渲染打点 0-不渲染 1-渲染

    @Ignore
    public int isShowHighlight = 1;   // 是否要在折线图上渲染Highlight 0-不渲染 1-渲染

    @Ignore
    public String resourceId = "";

    /**
     * Set separately from timeStamp and read by getEndTimeStampShort. It is not persisted,
     * parcelled or copied.
     */
    @Ignore
    public long endTimeStamp;

    /**
     * -1 means unset, and getState then derives the state from value instead.
     */
    @Ignore
    public int state = -1;

    @Ignore
    public boolean isEarliestEntity;  // 是否是最早的记录

    @Ignore
    public boolean isLatestEntity;  // 是否是最新的记录

    @Ignore
    public String supplementEntityValue;  // 这个是来存储补点的记录

    public LogEntity() {

    }

    /**
     * Stores the int as its decimal text, so new LogEntity(t, 3) holds value "3".
     */
    public LogEntity(long timeStamp, int value) {
        this.timeStamp = timeStamp;
        this.value = String.valueOf(value);
    }

    /**
     * Copies timestamp, attr, resourceId, source, state, name, value and padding. subjectId, the
     * dash and highlight flags, endTimeStamp, the earliest and latest flags and
     * supplementEntityValue keep their defaults. The raw state field is copied rather than
     * getState(), so a -1 stays -1 and the copy keeps deriving its state from value.
     */
    public LogEntity copyEntity() {
        LogEntity copy = new LogEntity();
        copy.setTimeStamp(this.timeStamp);
        copy.setAttr(this.attr);
        copy.resourceId = this.resourceId;
        copy.setSource(this.source);
        copy.setState(this.state);
        copy.setName(this.name);
        copy.setValue(this.value);
        copy.setPadding(this.isPadding);
        return copy;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them, so any change to one method
     * must be mirrored in the other. Ignored fields such as state and isPadding come back at their
     * defaults.
     */
    public LogEntity(Parcel in) {
        timeStamp = in.readLong();
        source = in.readString();
        attr = in.readString();
        value = in.readString();
        subjectId = in.readString();
        name = in.readString();
        isDrawDash = in.readInt();
        isShowHighlight = in.readInt();
    }

    public static final Creator<LogEntity> CREATOR = new Creator<LogEntity>() {
        @Override
        public LogEntity createFromParcel(Parcel in) {
            return new LogEntity(in);
        }

        @Override
        public LogEntity[] newArray(int size) {
            return new LogEntity[size];
        }
    };

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getValue() {
        return value;
    }

    public String getSource() {
        return source;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public boolean isPadding() {
        return isPadding;
    }

    public String getAttr() {
        return attr;
    }

    /**
     * Only exactly 1 counts as true. Any other int, including 2, reads as false.
     */
    public boolean isDrawDash() {
        return isDrawDash == 1;
    }

    public boolean isShowHighlight() {
        return isShowHighlight == 1;
    }

    public int getValueInt() {
        return FastClickHelper.parseInt(value);
    }

    public float getValueFloat() {
        return FastClickHelper.parseFloat(value);
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setPadding(boolean padding) {
        isPadding = padding;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setDrawDash(int drawDash) {
        isDrawDash = drawDash;
    }

    public void setIsShowHighlight(int showHighlight) {
        isShowHighlight = showHighlight;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueInt(int value) {
        this.value = String.valueOf(value);
    }

    /**
     * Gives an offset from the shared ChartConstants.lastUpdateTime. For example, a timeStamp of
     * 1000500 with lastUpdateTime 1000000 gives 500.
     */
    public long getTimeStampShort() {
        return this.timeStamp - ChartConstants.lastUpdateTime;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public long getEndTimeStampShort() {
        return this.endTimeStamp - ChartConstants.lastUpdateTime;
    }

    /**
     * Uses the argument and ignores this record's own timestamp. It undoes getTimeStampShort only
     * while lastUpdateTime is unchanged: 500 + 1000000 gives back 1000500.
     */
    public long getRealTimeStamp(long timeStamp) {
        return timeStamp + ChartConstants.lastUpdateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * 未设置state时由value换算得到
     */
    public int getState() {
        // For example, with state still -1 and value "3", this returns 3.
        if (this.state == -1) {
            return getValueInt();
        }
        return state;
    }

    public boolean isEarliestEntity() {
        return isEarliestEntity;
    }

    public void setEarliestEntity(boolean earliestEntity) {
        isEarliestEntity = earliestEntity;
    }

    public boolean isLatestEntity() {
        return isLatestEntity;
    }

    public void setLatestEntity(boolean latestEntity) {
        isLatestEntity = latestEntity;
    }

    public String getSupplementEntityValue() {
        return supplementEntityValue;
    }

    public void setSupplementEntityValue(String supplementEntityValue) {
        this.supplementEntityValue = supplementEntityValue;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Compares the timestamp and the five stored strings. The @Ignore chart fields are left
        // out, so a padding copy equals its source.
        if (obj instanceof LogEntity) {
            LogEntity other = (LogEntity) obj;
            return this.timeStamp == other.timeStamp && this.source.equals(other.source)
                    && this.attr.equals(other.attr) && this.value.equals(other.value)
                    && this.subjectId.equals(other.subjectId) && this.name.equals(other.name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit timestamp into 32 bits by XOR-ing its high and low halves. It hashes
        // the same fields that equals compares, which keeps the two consistent.
        int result = (int) (timeStamp ^ (timeStamp >>> 32));
        result = 31 * result + (source != null ? source.hashCode() : 0);
        result = 31 * result + (attr != null ? attr.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (subjectId != null ? subjectId.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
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
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order here defines the wire layout that LogEntity(Parcel) reads back.
        dest.writeLong(timeStamp);
        dest.writeString(source);
        dest.writeString(attr);
        dest.writeString(value);
        dest.writeString(subjectId);
        dest.writeString(name);
        dest.writeInt(isDrawDash);
        dest.writeInt(isShowHighlight);
    }
}
