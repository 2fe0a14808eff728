/*
 * Describes a navigation target: an action, its auth level, an active state, an entry name and a
 * params string. The JSON key "params" binds to paramsStr, which stays raw text until it is asked
 * for, either as NextPageParams or as a generic JSONObject.
 */
package com.evririo.aqara.device.devicewidgets;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class NextPage {
    public static final String ACTIVE_LOADING = "loading";

    public String action = "";
    public String active = "";
    /**
     * Defaults to "0", the same value UIElement.getNextPageAuth reports when no NextPage exists.
     */
    public String auth = "0";
    @JSONField(name = "params")
    public String paramsStr = "";
    public String RNEntrance = "";

    public String getAction() {
        return action;
    }

    public String getActive() {
        return active;
    }

    public String getAuth() {
        return auth;
    }

    public NextPageParams getParams() {
        // Parses paramsStr again on each call, so changes to the returned object are not kept
        // here. Use setParamsStr to change the params.
        return JSON.parseObject(paramsStr, NextPageParams.class);
    }

    public JSONObject getParamsJson() {
        return JSON.parseObject(paramsStr);
    }

    public String getParamsStr() {
        return paramsStr;
    }

    public String getRNEntrance() {
        return RNEntrance;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setParamsStr(String paramsStr) {
        this.paramsStr = paramsStr;
    }

    public void setRNEntrance(String RNEntrance) {
        this.RNEntrance = RNEntrance;
    }

    @Override
    public String toString() {
        return "NextPage{" +
                "action='" + action + '\'' +
                ", active='" + active + '\'' +
                ", auth='" + auth + '\'' +
                ", params=" + paramsStr +
                '}';
    }
}
