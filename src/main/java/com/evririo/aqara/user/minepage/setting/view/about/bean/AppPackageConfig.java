package com.evririo.aqara.user.minepage.setting.view.about.bean;

/**
 * A key/value setting of an app package, e.g. "lowestVersion".
 */
public class AppPackageConfig {
    public String key;
    public String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
