/*
 * Pairs one ActionEntity with mutable selection fields, and a new instance starts unselected at
 * position -1.
 */
package app.ifttt.actionbuild;

import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

/**
 * 管理 action item 的状态（是否选中，选中位置）
 */
public class ActionItemState {

    public ActionEntity entity;
    public boolean selected = false;
    /**
     * The value stays -1 until setPosition is called. setSelected and setPosition are independent,
     * so clearing the selection keeps the last position.
     */
    public int position = -1;

    public ActionItemState(ActionEntity entity) {
        this.entity = entity;
    }

    public ActionEntity getEntity() {
        return this.entity;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setEntity(ActionEntity entity) {
        this.entity = entity;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
