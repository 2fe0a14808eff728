/*
 * Mutable holder for one trigger configuration: a name, a description, a position index, a single
 * action item, its trigger list, checked and selected flags, a subject id and an advanced flag.
 */
package app.automation.trigger.bean;

import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;

import java.util.List;

import app.automation.listener.IftttCellItem;

public class TriggerConfigBean {
    public String name;
    public String description;
    /**
     * Starts at -1 rather than 0 until setIndex assigns a position.
     */
    public int index = -1;
    public IftttCellItem action;
    /**
     * Stored and returned by reference, so changes made to the list from getTriggerList are seen
     * by every holder of this bean.
     */
    public List<TriggerEntity> triggerList;
    public boolean checked = false;
    public boolean selected;
    public String subjectId;
    /**
     * No getter is declared, so the value can be read only through the public field.
     */
    public boolean advanced;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public IftttCellItem getAction() {
        return action;
    }

    public void setAction(IftttCellItem action) {
        this.action = action;
    }

    public List<TriggerEntity> getTriggerList() {
        return triggerList;
    }

    public void setTriggerList(List<TriggerEntity> triggerList) {
        this.triggerList = triggerList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setAdvanced(boolean advanced) {
        this.advanced = advanced;
    }
}
