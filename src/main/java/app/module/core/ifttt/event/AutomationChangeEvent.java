package app.module.core.ifttt.event;

import com.evririo.aqara.ifttt.automationpage.AutomationEntity;

/**
 * An automation changed. Types: 100 renamed, 104 icon (model) changed; 101, 102, 105, 106 the
 * list changed (the home page reloads). needRefresh asks the home page to reload its services too.
 */
public class AutomationChangeEvent {

    public final int type;
    public final AutomationEntity automation;
    public final boolean needRefresh;

    public AutomationChangeEvent(int type, AutomationEntity automation, boolean needRefresh) {
        this.type = type;
        this.automation = automation;
        this.needRefresh = needRefresh;
    }

    public int getType() {
        return type;
    }

    public AutomationEntity getAutomation() {
        return automation;
    }

    public boolean needRefresh() {
        return needRefresh;
    }
}
