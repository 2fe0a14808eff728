package com.evririo.aqara.device.devicewidgets;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The icon of a UI element: a default icon, a static icon, and the data key whose value names the
 * icon to show.
 */
@Keep
public class Icon {

    /**
     * Bound to the JSON key "default", which cannot be a Java field name.
     */
    @JSONField(name = "default")
    public String defaultVal = "";

    /**
     * Bound to the JSON key "static", which cannot be a Java field name.
     */
    @JSONField(name = "static")
    public String staticVal = "";

    public String key = "";

    public String getDefaultVal() {
        return defaultVal;
    }

    public void setDefaultVal(String defaultVal) {
        this.defaultVal = defaultVal;
    }

    public String getStaticVal() {
        return staticVal;
    }

    public void setStaticVal(String staticVal) {
        this.staticVal = staticVal;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "Icon{" +
                "defaultVal='" + defaultVal + '\'' +
                ", staticVal='" + staticVal + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
