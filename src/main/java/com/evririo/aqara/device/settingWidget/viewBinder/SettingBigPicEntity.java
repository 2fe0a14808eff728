package com.evririo.aqara.device.settingWidget.viewBinder;

import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement;
import com.evririo.aqara.device.settingWidget.bean.SettingWidgetEntity;

/**
 * A big picture row of a settings page, shown from the first UI element of its widget.
 */
public class SettingBigPicEntity extends RecycleActionBean {
    private SettingUIElement uiElement;

    /**
     * Returns null for a widget without UI elements, so no row is added.
     */
    public static SettingBigPicEntity create(SettingWidgetEntity widgetEntity) {
        if (widgetEntity == null || widgetEntity.getUiElement() == null || widgetEntity.getUiElement().isEmpty()) {
            return null;
        }
        SettingBigPicEntity entity = new SettingBigPicEntity();
        entity.uiElement = widgetEntity.getUiElement().get(0);
        return entity;
    }

    public SettingUIElement getUiElement() {
        return uiElement;
    }
}
