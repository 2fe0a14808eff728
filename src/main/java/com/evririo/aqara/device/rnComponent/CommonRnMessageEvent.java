/*
 * Holds one message type string; CommonGuideRNActivity's EventBus subscriber reads it through
 * getType and acts on values such as "loadFinish".
 */
package com.evririo.aqara.device.rnComponent;

import androidx.annotation.Keep;

@Keep
public class CommonRnMessageEvent {
    public String msgType;

    public CommonRnMessageEvent(String msgType) {
        this.msgType = msgType;
    }

    public String getType() {
        return this.msgType;
    }

    public void setType(String msgType) {
        this.msgType = msgType;
    }
}
