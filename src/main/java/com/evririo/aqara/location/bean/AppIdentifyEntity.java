package com.evririo.aqara.location.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The app id and key the app identifies itself with to the cloud of one region.
 */
public class AppIdentifyEntity {

    @JSONField(name = "appId")
    public String appId;

    @JSONField(name = "appKey")
    public String appKey;

    public AppIdentifyEntity() {
    }

    public AppIdentifyEntity(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
