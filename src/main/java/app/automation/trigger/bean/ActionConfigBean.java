/*
 * Mutable holder for an action configuration: a mode number, enabled, active and selected flags,
 * and the action items and trigger conditions it applies to. The lists are stored by reference as
 * given.
 */
package app.automation.trigger.bean;

import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;

import java.util.List;

import app.automation.listener.IftttCellItem;

public class ActionConfigBean {
    public int mode;
    public boolean enabled;
    /**
     * active and selected start false. enabled and mode keep the Java defaults, false and 0, and
     * both lists start as null.
     */
    public boolean active = false;
    public boolean selected = false;
    public List<IftttCellItem> actions;
    public List<TriggerEntity> conditions;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setConditions(List<TriggerEntity> conditions) {
        this.conditions = conditions;
    }

    public List<TriggerEntity> getConditions() {
        return this.conditions;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        return active;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getMode() {
        return mode;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public List<IftttCellItem> getActions() {
        return actions;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActions(List<IftttCellItem> cellItems) {
        this.actions = cellItems;
    }
}
