package core.app.common.ui.list.item;

import app.ui.widget.item.ActionItemBean;

/**
 * A row of a status list (HomeAlertEditDialog: one security mode each): an action row whose title
 * is the entry's name and whose data is the entry itself, drawn by the action-row binders.
 */
public class SubStatusData extends ActionItemBean {
}
