/*
 * Carries one service's id and its alarm attribute list as plain fields with getters and setters.
 */
package com.evririo.aqara.ifttt.servicealarm.bean;

import androidx.annotation.Keep;

import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarm status of one service: the attributes that are merged into the service's block.
 */
@Keep
public class ServiceAlarmStatusEntity {

    /**
     * Both fields start non-null (an empty id and an empty list), but the setters accept null.
     */
    public String serviceId = "";
    public List<BlockDetailAttrsEntity> attrs = new ArrayList<>();

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public List<BlockDetailAttrsEntity> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<BlockDetailAttrsEntity> attrs) {
        this.attrs = attrs;
    }
}
