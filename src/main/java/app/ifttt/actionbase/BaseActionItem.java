package app.ifttt.actionbase;

import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

/**
 * A choosable action of the action lists: its name, the action it stands for and whether it is
 * chosen.
 */
public class BaseActionItem {

    public String name;
    public ActionEntity action;
    public boolean selected;

    public void setName(String name) {
        this.name = name;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
