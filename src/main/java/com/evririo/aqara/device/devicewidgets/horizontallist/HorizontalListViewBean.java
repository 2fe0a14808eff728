package com.evririo.aqara.device.devicewidgets.horizontallist;

import com.alibaba.fastjson.JSONArray;
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement;
import com.evririo.aqara.device.settingWidget.bean.SettingWidgetEntity;

/**
 * Row of a setting page that shows the value list of its element as a horizontal list of
 * choices. The action is the element's data key and value the device's current value, so a tap
 * reports the data key with the chosen entry's value.
 */
public class HorizontalListViewBean extends RecycleActionBean {

    public JSONArray valueList = new JSONArray();

    public String value = "";

    /**
     * Built from the widget's first UI element; null when the widget has none.
     */
    public static HorizontalListViewBean create(SettingWidgetEntity widgetEntity) {
        if (widgetEntity == null || widgetEntity.uiElement == null || widgetEntity.uiElement.isEmpty()) {
            return null;
        }
        SettingUIElement element = widgetEntity.uiElement.get(0);
        HorizontalListViewBean bean = new HorizontalListViewBean();
        bean.valueList = element.getValueList();
        bean.action = element.getDataKey();
        bean.data = widgetEntity;
        return bean;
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
