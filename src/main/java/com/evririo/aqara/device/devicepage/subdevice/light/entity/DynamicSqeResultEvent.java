package com.evririo.aqara.device.devicepage.subdevice.light.entity;

/**
 * The result of setting a dynamic sequence (light states) on a device, as the device reports it:
 * the device, the sequence action and its state ("0" still in progress, "1" done, else failed).
 * Posted on the event bus; SequenceSetLoadingFragment waits for it.
 */
public class DynamicSqeResultEvent {
    public String did;
    public String actionId;
    public String state;

    public DynamicSqeResultEvent(String did, String actionId, String state) {
        this.did = did;
        this.actionId = actionId;
        this.state = state;
    }

    public String getDid() {
        return did;
    }

    public String getActionId() {
        return actionId;
    }

    public String getState() {
        return state;
    }
}
