/*
 * Row model for one trigger choice. It wraps a TriggerEntity with a display title, name,
 * description, checked flag and index. fromTrigger builds one from an entity, copying only the
 * trigger name into the title; name, description and index stay unset.
 */
package app.ifttt.automation.ui;

import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;

public class TriggerInfo {
    public TriggerEntity trigger;
    public String title;
    public String name;
    public String description;
    /**
     * Stays -1 until setIndex is called, as on every object from fromTrigger. This keeps an
     * unassigned index apart from position 0.
     */
    public int index = -1;
    public boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public TriggerEntity getTrigger() {
        return trigger;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getDescription() {
        return description;
    }

    public int getIndex() {
        return index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static TriggerInfo fromTrigger(TriggerEntity t) {
        TriggerInfo info = new TriggerInfo();
        info.setTitle(t.getTriggerName());
        info.setTrigger(t);
        return info;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTrigger(TriggerEntity trigger) {
        this.trigger = trigger;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
