/*
 * Carries the details of one alarm log entry and can be passed between Android components as a
 * Parcelable. ServiceAlarmLog holds one of these, and the list binder reads its fields to build
 * row text. writeToParcel and the Parcel constructor cover the thirteen fields from linkageId to
 * msgId in the same order. triggerResourceValue, serviceName and paramBeans are not part of the
 * parceled form, so after a round trip through a Parcel they are null.
 */
package com.evririo.aqara.ifttt.servicealarm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.evririo.aqara.ifttt.automationeditpage.TriggerParams;

import java.util.List;

@Keep
public class LogMessages implements Parcelable {

    /**
     * Android finds the Parcelable factory through this static field; createFromParcel rebuilds an
     * instance through the Parcel constructor.
     */
    public static final Creator<LogMessages> CREATOR = new Creator<LogMessages>() {
        @Override
        public LogMessages createFromParcel(Parcel source) {
            return new LogMessages(source);
        }

        @Override
        public LogMessages[] newArray(int size) {
            return new LogMessages[size];
        }
    };
    public String linkageId;
    public long timestamp;
    public String triggerSubjectModel;
    public String triggerSubjectName;
    public String positionName;
    /**
     * ServiceAlarmListBinder shows this name when it is not empty and falls back to positionName
     * otherwise.
     */
    public String triggerPositionName;
    public String positionId;
    /**
     * ServiceAlarmListBinder multiplies this by 1000 before formatting it, so it is held in
     * seconds; a value of 60 becomes 60000.
     */
    public long triggerTime;
    public String triggerDefinitionName;
    public String triggerDefinitionId;
    public String timeZone;
    public String userId;
    public String msgId;
    public String triggerResourceValue;

    public String serviceName;

    /**
     * ServiceAlarmLog copies the first entry's paramValue into its value and passes the whole list
     * to the trigger text formatter.
     */
    public List<TriggerParams> paramBeans;

    /**
     * The three names start as empty strings because the list binder appends them to a
     * StringBuilder, where a null String would appear as the text "null".
     */
    public LogMessages() {
        triggerSubjectName = "";
        positionName = "";
        triggerPositionName = "";
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, so any field added or moved
     * must change both methods together.
     */
    public LogMessages(Parcel source) {
        this.linkageId = source.readString();
        this.timestamp = source.readLong();
        this.triggerSubjectModel = source.readString();
        this.triggerSubjectName = source.readString();
        this.positionName = source.readString();
        this.triggerPositionName = source.readString();
        this.positionId = source.readString();
        this.triggerTime = source.readLong();
        this.triggerDefinitionName = source.readString();
        this.triggerDefinitionId = source.readString();
        this.timeZone = source.readString();
        this.userId = source.readString();
        this.msgId = source.readString();
    }

    public String getLinkageId() {
        return linkageId;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTriggerSubjectName() {
        return triggerSubjectName;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getTriggerPositionName() {
        return triggerPositionName;
    }

    public void setTriggerPositionName(String triggerPositionName) {
        this.triggerPositionName = triggerPositionName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTriggerSubjectModel() {
        return triggerSubjectModel;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public String getTriggerDefinitionName() {
        return triggerDefinitionName;
    }

    public String getTriggerDefinitionId() {
        return triggerDefinitionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTriggerSubjectModel(String triggerSubjectModel) {
        this.triggerSubjectModel = triggerSubjectModel;
    }

    public void setTriggerSubjectName(String triggerSubjectName) {
        this.triggerSubjectName = triggerSubjectName;
    }

    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }

    public void setTriggerDefinitionName(String triggerDefinitionName) {
        this.triggerDefinitionName = triggerDefinitionName;
    }

    public void setTriggerDefinitionId(String triggerDefinitionId) {
        this.triggerDefinitionId = triggerDefinitionId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence must stay in step with the Parcel constructor, which reads the same fields
        // back in this order.
        dest.writeString(this.linkageId);
        dest.writeLong(this.timestamp);
        dest.writeString(this.triggerSubjectModel);
        dest.writeString(this.triggerSubjectName);
        dest.writeString(this.positionName);
        dest.writeString(this.triggerPositionName);
        dest.writeString(this.positionId);
        dest.writeLong(this.triggerTime);
        dest.writeString(this.triggerDefinitionName);
        dest.writeString(this.triggerDefinitionId);
        dest.writeString(this.timeZone);
        dest.writeString(this.userId);
        dest.writeString(this.msgId);
    }
}
