/*
 * Bundles a did with a group device id so both can be passed as one object; the accessors add no
 * logic to the public fields.
 */
package com.evririo.aqara.group.bean;

import androidx.annotation.Keep;

/**
 * 组传参数用的实体类
 */
@Keep
public class GroupPassDataBean {

    public String did;

    public String groupDeviceId;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getGroupDeviceId() {
        return groupDeviceId;
    }

    public void setGroupDeviceId(String groupDeviceId) {
        this.groupDeviceId = groupDeviceId;
    }
}
