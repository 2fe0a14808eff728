/*
 * Holds a single-choice settings page's title, device id, model, version, value map, UI element
 * and config UI entity. update fills the device fields, the value map and the config entity from a
 * SettingPageViewModel, and leaves title and version untouched.
 */
package com.evririo.aqara.device.settingpage.view.bean;

import android.util.ArrayMap;

import androidx.annotation.Keep;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.device.settingWidget.SettingPageViewModel;
import com.evririo.aqara.device.settingWidget.bean.SettingConfigUIEntity;
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement;

@Keep
public class SingleChooseEntity {
    public String title;
    public String did;
    public String model;
    public String version;
    public ArrayMap<String, WidgetData> valueList;
    public SettingUIElement mUIElement = new SettingUIElement();
    public SettingConfigUIEntity mSettingConfigUIEntity;

    /**
     * Prints every field except mSettingConfigUIEntity.
     */
    @Override
    public String toString() {
        return "SingleChooseEntity{" +
                "did='" + did + '\'' +
                ", title='" + title + '\'' +
                ", model='" + model + '\'' +
                ", version='" + version + '\'' +
                ", valueList=" + valueList +
                ", mUIElement=" + mUIElement +
                '}';
    }

    public void update(SettingPageViewModel viewModel){
        BaseDeviceEntity baseDeviceInfo = viewModel.getMBaseDeviceInfo();
        // With no base device info nothing is changed, including the config entity, even though
        // the view model could still supply one.
        if(baseDeviceInfo == null){
            return;
        }
        this.valueList = baseDeviceInfo.getDeviceDatakeyDataMap();
        this.mSettingConfigUIEntity =viewModel.getMConfigUIEntity();
        this.did = baseDeviceInfo.getDid();
        this.model = baseDeviceInfo.getModel();

    }
}
