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

    public boolean checkAction(String action) {
        return TextUtils.equals(this.action, action);
    }
}
