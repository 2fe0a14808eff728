/*
 * Request body that Gson turns into a JSON object holding only the P2P device id under the key
 * "did".
 */
package com.drabevan.module.p2p.model.entity;

import com.google.gson.annotations.SerializedName;

public class P2pHasPwdRequestBody {

    /**
     * p2p设备id
     */
    @SerializedName("did")
    public String did;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
