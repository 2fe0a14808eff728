/*
 * Holds one guard log entry and turns its attached trigger messages into readable text. Most
 * fields are plain values filled through public setters or direct field access.
 * getAlarmLogDescription is the only method with logic: it hands the messages' trigger definition,
 * subject and parameter list to TriggerTextFormatter. GuardViewBinder builds its sentence from
 * triggerDefinitionName plus paramValue, while GuardBottomViewBinder calls getAlarmLogDescription,
 * so the two list rows read different fields for the trigger text.
 */
package com.evririo.aqara.alarming.event;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.evririo.aqara.ifttt.servicealarm.bean.LogMessages;

import java.io.Serializable;

import app.ifttt.describe.TriggerTextFormatter;

@Keep
public class GuardEvent implements Serializable {

    public String          date;
    public String          detailDate;
    public String          linkageId;
    public String          linkageName;
    public String          messageType;
    public String          positionId;
    public String          positionName;
    /**
     * Stored as a long but set from a String through setTimeStamp, where empty input leaves 0.
     */
    public long            timeStamp;
    public String          timeZone;
    public String          triggerDefinitionName;
    public String          triggerPositionId;
    public String          triggerPositionName;
    public String          triggerSubjectName;
    public int             triggerSubjectType;
    public String          userId;
    /**
     * Source for getAlarmLogDescription; when null, the description is an empty string.
     */
    public LogMessages     messages;
    /**
     * Optional value that GuardViewBinder appends after triggerDefinitionName; a null or empty
     * value adds nothing.
     */
    public String   paramValue;

    /**
     * Returns an empty string when messages is null. Otherwise it calls setValue on the first
     * parameter bean with that bean's own paramValue before formatting. Only index 0 is touched,
     * later beans pass through unchanged, and a null or empty list skips the step.
     */
    public String getAlarmLogDescription(Context context) {
        if (messages == null)
            return "";
        else {
            if (messages.paramBeans != null && messages.paramBeans.size() > 0) {
                messages.paramBeans.get(0).setValue(messages.paramBeans.get(0).paramValue);
            }
            // The formatter gets the trigger definition and subject fields held in messages, not
            // this event's own triggerDefinitionName or triggerSubjectName fields.
            return TriggerTextFormatter.INSTANCE.describeTrigger(
                    context,
                    messages.triggerDefinitionId,
                    messages.triggerDefinitionName,
                    messages.triggerSubjectModel,
                    messages.triggerSubjectName,
                    1,
                    messages.paramBeans);
        }
    }

    public String getDate() {
        return date;
    }

    public String getDetailDate() {
        return detailDate;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public String getLinkageName() {
        return linkageName;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTriggerDefinitionName() {
        return triggerDefinitionName;
    }

    public String getTriggerPositionId() {
        return triggerPositionId;
    }

    public String getTriggerPositionName() {
        return triggerPositionName;
    }

    public String getTriggerSubjectName() {
        return triggerSubjectName;
    }

    public int getTriggerSubjectType() {
        return triggerSubjectType;
    }

    public String getUserId() {
        return userId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDetailDate(String detailDate) {
        this.detailDate = detailDate;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public void setLinkageName(String linkageName) {
        this.linkageName = linkageName;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    /**
     * Parses a decimal string, so "42" stores 42L. Null or empty input gives 0, and non-numeric
     * text makes Long.parseLong throw NumberFormatException.
     */
    public void setTimeStamp(String timeStamp) {
        if (TextUtils.isEmpty(timeStamp)) {
            this.timeStamp = 0;
        } else {
            this.timeStamp = Long.parseLong(timeStamp);
        }
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTriggerDefinitionName(String triggerDefinitionName) {
        this.triggerDefinitionName = triggerDefinitionName;
    }

    public void setTriggerPositionId(String triggerPositionId) {
        this.triggerPositionId = triggerPositionId;
    }

    public void setTriggerPositionName(String triggerPositionName) {
        this.triggerPositionName = triggerPositionName;
    }

    public void setTriggerSubjectName(String triggerSubjectName) {
        this.triggerSubjectName = triggerSubjectName;
    }

    public void setTriggerSubjectType(int triggerSubjectType) {
        this.triggerSubjectType = triggerSubjectType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
