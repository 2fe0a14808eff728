/*
 * Mutable model for one SceneCellAdapter row: an icon given either as a URL or as a drawable
 * resource id, a label, and one trigger, action or automation entity chosen by the constructor. No
 * constructor sets both icon forms or more than one entity, but the setters can add more later.
 * SceneCellAdapter checks the action before the trigger for the icon mode, and the trigger before
 * the action for online state.
 */
package app.automation.listener;

import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.automationpage.AutomationEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

public class SceneCellItem {
    /**
     * Stays 0 when a URL constructor is used; the adapter passes both the URL and this id to the
     * icon loader.
     */
    public int iconRes;
    public String iconUrl;
    public String label;
    public TriggerEntity triggerEntity;
    public ActionEntity actionEntity;
    public AutomationEntity automationEntity;
    public Object extra;

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLabel() {
        return label;
    }

    public TriggerEntity getTriggerEntity() {
        return triggerEntity;
    }

    public SceneCellItem(String iconUrl, String label, TriggerEntity triggerEntity) {
        this.iconUrl = iconUrl;
        this.label = label;
        this.triggerEntity = triggerEntity;
    }

    public SceneCellItem(String iconUrl, String label, ActionEntity actionEntity) {
        this.iconUrl = iconUrl;
        this.label = label;
        this.actionEntity = actionEntity;
    }

    /**
     * There is no resource-id form for an automation entity, so such rows always go through the
     * URL argument, which may be null.
     */
    public SceneCellItem(String iconUrl, String label, AutomationEntity automationEntity) {
        this.iconUrl = iconUrl;
        this.label = label;
        this.automationEntity = automationEntity;
    }

    public SceneCellItem(int iconRes, String label, TriggerEntity triggerEntity) {
        this.iconRes = iconRes;
        this.label = label;
        this.triggerEntity = triggerEntity;
    }

    public SceneCellItem(int iconRes, String label, ActionEntity actionEntity) {
        this.iconRes = iconRes;
        this.label = label;
        this.actionEntity = actionEntity;
    }

    public ActionEntity getActionEntity() {
        return actionEntity;
    }

    public void setActionEntity(ActionEntity actionEntity) {
        this.actionEntity = actionEntity;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public AutomationEntity getAutomationEntity() {
        return automationEntity;
    }

    public void setAutomationEntity(AutomationEntity automationEntity) {
        this.automationEntity = automationEntity;
    }

    public void setTriggerEntity(TriggerEntity triggerEntity) {
        this.triggerEntity = triggerEntity;
    }
}
