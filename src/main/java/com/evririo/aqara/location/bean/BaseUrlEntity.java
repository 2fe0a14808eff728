/*
 * Holds the server-location settings that fastjson maps to and from JSON. Each field is bound by
 * @JSONField to a key of the same name. The fields are public and also have plain getters and
 * setters, so both routes read and write the same value.
 */
package com.evririo.aqara.location.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BaseUrlEntity {

    @JSONField(name = "appIdentify")
    public AppIdentifyEntity appIdentify;

    @JSONField(name = "baseUrl")
    public String baseUrl;


    @JSONField(name = "appImgPrefix")
    public String appImgPrefix;

    /**
     * Starts as an empty string rather than null, so an instance whose JSON omits this key reads
     * back an empty code.
     */
    @JSONField(name = "deployEnvCode")
    public String deployEnvCode = "";

    @JSONField(name = "fastlinkUrl")
    public String fastlinkUrl;

    public AppIdentifyEntity getAppIdentify() {
        return appIdentify;
    }

    public void setAppIdentify(AppIdentifyEntity appIdentify) {
        this.appIdentify = appIdentify;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getAppImgPrefix() {
        return appImgPrefix;
    }

    public void setAppImgPrefix(String appImgPrefix) {
        this.appImgPrefix = appImgPrefix;
    }

    public String getDeployEnvCode() {
        return deployEnvCode;
    }

    public void setDeployEnvCode(String deployEnvCode) {
        this.deployEnvCode = deployEnvCode;
    }

    public String getFastlinkUrl() {
        return fastlinkUrl;
    }

    public void setFastlinkUrl(String fastlinkUrl) {
        this.fastlinkUrl = fastlinkUrl;
    }
}
