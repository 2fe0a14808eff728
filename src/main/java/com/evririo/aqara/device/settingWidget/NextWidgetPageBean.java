/*
 * Holds what the next settings level needs, mapped to and from JSON. Parsing fills it through the
 * no-argument constructor and the setters. NextWidgetPageFragment builds it with the six-argument
 * constructor. deviceName is the only field that constructor leaves out, so it stays null unless
 * setDeviceName is called before serialising.
 */
package com.evririo.aqara.device.settingWidget;

import com.evririo.aqara.device.settingWidget.bean.SettingConfigUIEntity;
import com.evririo.aqara.device.settingWidget.bean.SettingWidgetEntity;

import java.util.List;

/**
 * What a setting row hands the next level of the setting page (as JSON under PageRouter's
 * EXTRA_OBJECT_KEY): the device, the row's title as the page title, the config version, the
 * row's child widgets and the page's whole config.
 */
public class NextWidgetPageBean {
    /**
     * Id of the device; the next page copies it into its device info.
     */
    private String did;
    private String model;
    private String title;
    /**
     * Version of the setting config, handed on to the next page as its version.
     */
    private String version;
    /**
     * The child widgets the next page lists; the list is stored as given, not copied.
     */
    private List<SettingWidgetEntity> widgetEntities;
    /**
     * The whole config of the page the row belongs to, not only the row's part.
     */
    private SettingConfigUIEntity configUIEntity;
    private String deviceName;

    /**
     * Lets JSON parsing create the bean before filling its fields through the setters.
     */
    public NextWidgetPageBean() {
    }

    /**
     * deviceName is not a parameter; set it separately if the next page needs the name.
     */
    public NextWidgetPageBean(String did, String model, String title, String version,
                              List<SettingWidgetEntity> widgetEntities, SettingConfigUIEntity configUIEntity) {
        this.did = did;
        this.model = model;
        this.title = title;
        this.version = version;
        this.widgetEntities = widgetEntities;
        this.configUIEntity = configUIEntity;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<SettingWidgetEntity> getWidgetEntities() {
        return widgetEntities;
    }

    public void setWidgetEntities(List<SettingWidgetEntity> widgetEntities) {
        this.widgetEntities = widgetEntities;
    }

    public SettingConfigUIEntity getConfigUIEntity() {
        return configUIEntity;
    }

    public void setConfigUIEntity(SettingConfigUIEntity configUIEntity) {
        this.configUIEntity = configUIEntity;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
