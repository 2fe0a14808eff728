/*
 * Mutable holder that pairs a setting's display name and value with its SettingWidgetEntity. Its
 * fields are public as well as reachable through getters and setters, nothing is validated, and
 * the no-argument constructor leaves all three fields null.
 */
package app.device.settingwidget.model;

import com.evririo.aqara.device.settingWidget.bean.SettingWidgetEntity;

public class SettingWidgetInfo {
    public String name;
    public String value;
    public SettingWidgetEntity entity;

    public SettingWidgetInfo() {
    }

    /**
     * Stores the given references as they are, nulls included.
     */
    public SettingWidgetInfo(String name, String value, SettingWidgetEntity entity) {
        this.name = name;
        this.value = value;
        this.entity = entity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setEntity(SettingWidgetEntity entity) {
        this.entity = entity;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public SettingWidgetEntity getEntity() {
        return entity;
    }
}
