/*
 * Data holder for a channel choosing page. The UI element and widget entity are created up front,
 * while valueList stays null until assigned, and @Keep protects the class from code shrinking.
 */
package com.evririo.aqara.device.settingpage.view.bean;

import android.util.ArrayMap;

import androidx.annotation.Keep;

import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement;
import com.evririo.aqara.device.settingWidget.bean.SettingWidgetEntity;

@Keep
public class ChannelChoosePageEntity {
    public String title;
    public String model;
    public String did;
    public SettingUIElement mUIElement = new SettingUIElement();

    public SettingWidgetEntity mSettingWidgetEntity = new SettingWidgetEntity();

    public ArrayMap<String, WidgetData> valueList;
}
