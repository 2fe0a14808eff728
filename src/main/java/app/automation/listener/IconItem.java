/*
 * Plain mutable model for one IconAdapter row: two drawable resource ids, the text shown, a label
 * and an ActionEntity. IconAdapter reads only the two ids and the text.
 */
package app.automation.listener;

import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

public class IconItem {
    public String label;
    /**
     * Drawable resource ids; both are 0 until set, since the class has no constructor that assigns
     * them.
     */
    public int imageRes;
    public int rightIconRes;
    public String text;
    public ActionEntity actionEntity;

    public void setLabel(String label) {
        this.label = label;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }

    public int getRightIconRes() {
        return rightIconRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setRightIconRes(int rightIconRes) {
        this.rightIconRes = rightIconRes;
    }

    public ActionEntity getActionEntity() {
        return actionEntity;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setActionEntity(ActionEntity item) {
        this.actionEntity = item;
    }
}
