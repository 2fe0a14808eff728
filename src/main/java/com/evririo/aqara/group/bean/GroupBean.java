/*
 * Plain holder for a group's did, model and name; each getter and setter only reads or writes the
 * matching public field, with no checks or defaults.
 */
package com.evririo.aqara.group.bean;

import androidx.annotation.Keep;

/**
 * 组详情
 */
@Keep
public class GroupBean {
    public String did;

    public String model;

    public String name;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
