/*
 * Plain holder for a long-press action name and its auth string; UIElementV2 uses it as its typed
 * long-press field.
 */
package com.evririo.aqara.device.devicewidgets;

import androidx.annotation.Keep;

@Keep
public class LongPressAction {
    public String action = "";
    /**
     * Defaults to "0" when the data gives no auth.
     */
    public String auth = "0";

    public String getAction() {
        return action;
    }

    public String getAuth() {
        return auth;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    @Override
    public String toString() {
        return "LongPressAction{" +
                "action='" + action + '\'' +
                ", auth='" + auth + '\'' +
                '}';
    }
}
