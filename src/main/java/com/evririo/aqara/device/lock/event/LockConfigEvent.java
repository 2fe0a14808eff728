package com.evririo.aqara.device.lock.event;

import androidx.annotation.Keep;

/**
 * A lock setting changed on the choose page (LockConfigChooseActivity): the setting's key
 * ("detect_way", "detect_range", "detect_time", "snap_time", "spk_vol" ...) and the label of the
 * value now chosen.
 */
@Keep
public class LockConfigEvent {
    public java.lang.String key;
    public java.lang.String value;

    public LockConfigEvent(java.lang.String key, java.lang.String value) {
        this.key = key;
        this.value = value;
    }

    public java.lang.String getKey() {
        return this.key;
    }

    public java.lang.String getValue() {
        return this.value;
    }
}
