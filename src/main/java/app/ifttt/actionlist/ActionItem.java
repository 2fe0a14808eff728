/*
 * Plain holder pairing a display name, icon id and type with an action entity.
 */
package app.ifttt.actionlist;

import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

public class ActionItem {

    public String name;
    public String iconId;
    public int type;
    public ActionEntity entity;

}
