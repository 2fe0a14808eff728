/*
 * Represents one service alarm log entry: a plain message string plus an optional structured
 * LogMessages. It builds a readable line by putting a formatted timestamp before a trigger
 * description produced by TriggerTextFormatter. The result is cached in alarmLogDescription, and
 * setMessages clears the cache so the next call rebuilds it.
 */
package com.evririo.aqara.ifttt.servicealarm.bean;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.core.common.base.context.AppContext;
import lib.app.core.base.time.DateUtils;
import app.ifttt.describe.TriggerTextFormatter;

@Keep
public class ServiceAlarmLog {

    public String linkageId;
    public String message;
    public String timeStamp;
    public LogMessages messages;
    public int messageType;
    public String alarmLogDescription;


    /**
     * Returns the cached text when present, the raw message when there is no structured data, and
     * otherwise builds and caches the text. The context is used only when the text is built, not
     * on later calls that hit the cache.
     */
    public String getAlarmLogDescription(Context context) {
        if (!TextUtils.isEmpty(alarmLogDescription)) {
            return alarmLogDescription;
        }
        if (messages == null) {
            return message;
        }
        // Only the first parameter gets its paramValue copied into its value before the list goes
        // to the formatter.
        if (messages.paramBeans != null && messages.paramBeans.size() > 0) {
            messages.paramBeans.get(0).setValue(messages.paramBeans.get(0).paramValue);
        }
        String time = DateUtils.formatTimestamp(context, messages.getTimestamp());
        // The result is the formatted timestamp followed directly by the trigger description, with
        // no separator added here.
        alarmLogDescription = time + (TriggerTextFormatter.INSTANCE.describeTrigger(context, messages.getTriggerDefinitionId(), messages.getTriggerDefinitionName(), messages.getTriggerSubjectModel(), messages.getTriggerSubjectName(), 1, messages.paramBeans));
        return alarmLogDescription;
    }


    /**
     * Unlike getAlarmLogDescription, this version ignores any cached text and rebuilds it on every
     * call using the application context, overwriting the cache.
     */
    public String getAlarmLogDescriptionWithAutomation() {
        if (messages == null) {
            return message;
        }
        if (messages.paramBeans != null && messages.paramBeans.size() > 0) {
            messages.paramBeans.get(0).setValue(messages.paramBeans.get(0).paramValue);
        }
        String time = DateUtils.formatTimestamp(AppContext.get(), messages.getTimestamp());
        alarmLogDescription = time + (TriggerTextFormatter.INSTANCE.describeTrigger(AppContext.get(), messages.getTriggerDefinitionId(), messages.getTriggerDefinitionName(), messages.getTriggerSubjectModel(), messages.getTriggerSubjectName(), 1, messages.paramBeans));
        return alarmLogDescription;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public String getMessage() {
        return message;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public LogMessages getMessages() {
        return messages;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMessages(LogMessages messages) {
        this.messages = messages;
        // Dropping the cache makes the next getAlarmLogDescription call build its text from the
        // new messages.
        this.alarmLogDescription = null;
    }
}
