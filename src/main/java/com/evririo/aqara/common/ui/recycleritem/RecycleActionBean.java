package com.evririo.aqara.common.ui.recycleritem;

import android.text.TextUtils;

/**
 * Base of the list row models: the action names what a tap on the row does, and data is the
 * value the row carries for that action.
 */
public class RecycleActionBean {

    public String action;

    public Object data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * The row is left out of the shown list.
     */
    public transient boolean hidden;

    /**
     * The row is shown greyed and its taps are ignored.
     */
    public transient boolean disable;

    /**
     * The row shows that its device is being configured.
     */
    public transient boolean configing;

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public boolean isConfiging() {
        return configing;
    }

    public void setConfiging(boolean configing) {
        this.configing = configing;
    }

    public boolean checkAction(String action) {
        return TextUtils.equals(this.action, action);
    }
}
