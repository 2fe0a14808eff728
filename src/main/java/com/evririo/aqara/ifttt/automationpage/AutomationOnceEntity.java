package com.evririo.aqara.ifttt.automationpage;

import app.ui.widget.item.CellItem;

/**
 * The execute-once row of the automation editor: whether the automation runs only once
 * (AutomationEditPresenter copies it into the saved entity's executeOnce).
 */
public class AutomationOnceEntity extends CellItem {

    public boolean switchOn;

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }
}
