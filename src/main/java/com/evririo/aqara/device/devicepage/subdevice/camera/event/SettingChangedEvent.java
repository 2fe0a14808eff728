package com.evririo.aqara.device.devicepage.subdevice.camera.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Posted on the EventBus after a camera setting was saved, so open setting pages merge the new
 * values into their cached props: values are top-level props, childValues are fields of the
 * object prop named childKey.
 */
public class SettingChangedEvent {

    private Map<String, Object> values = new HashMap<>();
    private String childKey;
    private Map<String, Object> childValues = new HashMap<>();

    public Map<String, Object> getValues() {
        return values;
    }

    public void putValue(String key, Object value) {
        values.put(key, value);
    }

    public String getChildKey() {
        return childKey;
    }

    public Map<String, Object> getChildValues() {
        return childValues;
    }

    public void setChildValues(String childKey, Map<String, Object> childValues) {
        this.childKey = childKey;
        this.childValues = childValues;
    }
}
