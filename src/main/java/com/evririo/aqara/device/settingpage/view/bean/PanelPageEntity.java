/*
 * Holds a panel page's device id, a flag for showing a loading page, a value map that is null
 * until set, and a UI element created up front.
 */
package com.evririo.aqara.device.settingpage.view.bean;

import android.util.ArrayMap;

import androidx.annotation.Keep;

import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement;

@Keep
public class PanelPageEntity {
    public String did;

    public boolean showLoadingPage;
    public ArrayMap<String, WidgetData> valueList;
    public SettingUIElement mUIElement = new SettingUIElement();
}
