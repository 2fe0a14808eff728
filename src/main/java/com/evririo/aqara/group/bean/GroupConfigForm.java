/*
 * Carries a did, a group device id and a state string as public fields with plain accessors. The
 * state is kept as free text, and nothing here checks its value.
 */
package com.evririo.aqara.group.bean;

import androidx.annotation.Keep;

@Keep
public class GroupConfigForm {
    public String did;
    public String groupDeviceId;
    public String state;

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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
