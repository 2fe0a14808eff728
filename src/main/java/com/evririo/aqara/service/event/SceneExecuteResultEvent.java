/*
 * Holds the outcome of one scene execution as public fields, with getters and setters that read
 * and write those fields directly; no value is checked or converted.
 */
package com.evririo.aqara.service.event;

import androidx.annotation.Keep;

@Keep
public class SceneExecuteResultEvent {

    public String executeCode;
    public String userId;
    /**
     * executeResult is 0 until it is set, so a newly built event cannot be told apart from one
     * that was given 0.
     */
    public int executeResult;
    public String triggerCode;
    public String messageType;
    /**
     * timeStamp is stored as text and is never parsed here.
     */
    public String timeStamp;

    public String getExecuteCode() {
        return executeCode;
    }

    public void setExecuteCode(String executeCode) {
        this.executeCode = executeCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getExecuteResult() {
        return executeResult;
    }

    public void setExecuteResult(int executeResult) {
        this.executeResult = executeResult;
    }

    public String getTriggerCode() {
        return triggerCode;
    }

    public void setTriggerCode(String triggerCode) {
        this.triggerCode = triggerCode;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

}
