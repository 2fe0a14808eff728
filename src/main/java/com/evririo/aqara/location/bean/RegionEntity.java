/*
 * Holds one region's values as public fields, each with a getter and setter. No field has a
 * default, so every value is null until it is set.
 */
package com.evririo.aqara.location.bean;

import java.util.List;
import java.util.Map;

/**
 * A region as the region list gives it: its code and names, the server of its cloud and the
 * values the app takes from it.
 */
public class RegionEntity {
    public String id;
    public String code;
    public String name;
    /**
     * The getter returns this map itself, not a copy, and it is null until set.
     */
    public Map<String, String> allName;
    /**
     * server and coapServer are independent strings, and either can be null even when the other is
     * set.
     */
    public String server;
    public String coapServer;
    public String appImgPrefix;
    public String appId;
    public String supportDeviceArea;
    /**
     * Returned and stored as the same list object, so changes made through the getter change this
     * entity, and it may be null.
     */
    public List<String> subordinates;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getAllName() {
        return allName;
    }

    public void setAllName(Map<String, String> allName) {
        this.allName = allName;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getCoapServer() {
        return coapServer;
    }

    public void setCoapServer(String coapServer) {
        this.coapServer = coapServer;
    }

    public String getAppImgPrefix() {
        return appImgPrefix;
    }

    public void setAppImgPrefix(String appImgPrefix) {
        this.appImgPrefix = appImgPrefix;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSupportDeviceArea() {
        return supportDeviceArea;
    }

    public void setSupportDeviceArea(String supportDeviceArea) {
        this.supportDeviceArea = supportDeviceArea;
    }

    public List<String> getSubordinates() {
        return subordinates;
    }

    public void setSubordinates(List<String> subordinates) {
        this.subordinates = subordinates;
    }
}
