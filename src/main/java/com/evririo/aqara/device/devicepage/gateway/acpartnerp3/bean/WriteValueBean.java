package com.evririo.aqara.device.devicepage.gateway.acpartnerp3.bean;

/**
 * One value the AC page asks to write: the subject (device), the view and its version, and the
 * data key with its new value.
 */
public class WriteValueBean {

    public String subjectId;
    public String viewId;
    public String version;
    public String dataKey;
    public String value;

    public String getSubjectId() {
        return subjectId;
    }

    public String getViewId() {
        return viewId;
    }

    public String getVersion() {
        return version;
    }

    public String getDataKey() {
        return dataKey;
    }

    public String getValue() {
        return value;
    }
}
