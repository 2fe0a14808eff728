/*
 * Holds a device id, a type string and a time value, all set by the one constructor.
 */
package com.evririo.aqara.device.event;

import androidx.annotation.Keep;

@Keep
public class LockPushEvent {

    public String did;
    public String type;
    public long time;

    public LockPushEvent(String did, String type, long time) {
        this.did = did;
        this.type = type;
        this.time = time;
    }
}
