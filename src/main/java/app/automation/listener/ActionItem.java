/*
 * Describes one entry of an action picker list: a display name, an optional subtitle, visibility,
 * enabled and selected flags, a row type, and an ActionEntity carrying a parameter type and value.
 * The three static factories set the type and build the entity, so rows made through them always
 * carry a non-null action.
 */
package app.automation.listener;

import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

public class ActionItem {
    /**
     * Row kinds stored in type. TYPE_ACTION is 0, so an item from the plain constructor with no
     * setType call counts as an action row.
     */
    public static final int TYPE_TIP = 2;
    public static final int TYPE_SUBTITLE = 1;
    public static final int TYPE_ACTION = 0;

    public String name;
    public String subtitle;
    public boolean visible = true;
    public boolean enabled = true;
    public boolean selected;
    public int type;
    public ActionEntity action;
    /**
     * Rows show their bottom divider unless the list hides it, as for the last row of a group.
     */
    public boolean dividerShown = true;

    public void setDividerShown(boolean dividerShown) {
        this.dividerShown = dividerShown;
    }



    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }


    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ActionEntity getAction() {
        return action;
    }

    /**
     * Tips start disabled, so SingleCellAdapter draws them with the lock icon. Both parameters go
     * into the entity.
     */
    public static ActionItem createTip(String title, String paramType, String paramValue) {
        ActionItem item = new ActionItem();
        item.setType(TYPE_TIP);
        item.setName(title);
        item.setEnabled(false);
        item.setAction(new ActionEntity(paramType, paramValue));
        return item;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }


    public void setType(int type) {
        this.type = type;
    }
    public static ActionItem createAction (String title, String paramType, String paramValue) {
        ActionItem item = new ActionItem();
        item.setType(TYPE_ACTION);
        item.setName(title);
        item.setAction(new ActionEntity(paramType,paramValue));
        return item;
    }

    /**
     * The subtitle goes into its own field, and the entity gets paramType with an empty value
     * instead of a caller-supplied value as in the other factories.
     */
    public static ActionItem createSubtitle(String title, String paramType, String subTitle) {
        ActionItem item = new ActionItem();
        item.setType(TYPE_SUBTITLE);
        item.setName(title);
        item.setSubtitle(subTitle);
        item.setAction(new ActionEntity(paramType, ""));
        return item;
    }
}
