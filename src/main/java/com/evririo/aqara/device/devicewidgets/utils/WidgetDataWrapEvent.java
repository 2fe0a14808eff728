/*
 * Plain data holder that pairs a list of WidgetData with the subjectId it belongs to, plus a flag
 * saying whether controls and the UI need refreshing. The fields are public, so the getters and
 * setters are only one way to reach them.
 */
package com.evririo.aqara.device.devicewidgets.utils;

import androidx.annotation.Keep;

import com.evririo.aqara.device.devicewidgets.WidgetData;

import java.util.List;

@Keep
public class WidgetDataWrapEvent {

    public List<WidgetData> data;
    public String subjectId;
    /**
     * 是否需要更新控件和UI界面
     */
    public boolean isNeedUpdate = false;

    public List<WidgetData> getData() {
        return data;
    }

    public void setData(List<WidgetData> data) {
        this.data = data;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        isNeedUpdate = needUpdate;
    }
}
