package com.evririo.aqara.device.settingWidget.viewBinder;

import com.alibaba.fastjson.JSONArray;
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;

/**
 * A level setting row: the levels it offers (its element's value list) and the value now chosen.
 */
public class SettingLevelEntity extends RecycleActionBean {
    private final JSONArray valueList;
    private String value = "";

    public SettingLevelEntity(JSONArray valueList) {
        this.valueList = valueList;
    }

    public JSONArray getValueList() {
        return valueList;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
