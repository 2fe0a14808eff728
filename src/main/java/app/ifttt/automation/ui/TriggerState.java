/*
 * Pairs a TriggerEntity with a list index and a checked flag. The presenter's bindTrigger takes
 * one together with an IftttCellItem.
 */
package app.ifttt.automation.ui;

import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;

public class TriggerState {
    public TriggerEntity trigger;
    /**
     * Defaults to 0, unlike TriggerInfo's -1, so an unset index cannot be told apart from the
     * first position.
     */
    public int index;
    public boolean checked = false;

    public TriggerState() {}

    public void setTrigger(TriggerEntity trigger) {
        this.trigger = trigger;
    }

    public TriggerEntity getTrigger() {
        return trigger;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getIndex() {
        return index;
    }

    public TriggerState(TriggerEntity trigger) {
        this.trigger = trigger;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
