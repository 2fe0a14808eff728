/*
 * Request body for a P2P signing call that Gson serializes into three string fields: the device
 * id, the app side public key and the device lock password, each under the key given in its
 * SerializedName annotation, with plain getters and setters for building it.
 */
package com.drabevan.module.p2p.model.entity;

import com.google.gson.annotations.SerializedName;

public class P2pSignRequestBody {
    /**
     * p2p设备id
     */
    @SerializedName("did")
    public String did;

    /**
     * app端 公钥
     */
    @SerializedName("p2pAppPublicKey")
    public String p2pAppPublicKey;

    /**
     * app端设备锁密码
     */
    @SerializedName("devPwd")
    public String devPwd;

    public String getDevPwd() {
        return devPwd;
    }

    public String getDid() {
        return did;
    }

    public String getP2pAppPublicKey() {
        return p2pAppPublicKey;
    }

    public void setDevPwd(String devPwd) {
        this.devPwd = devPwd;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setP2pAppPublicKey(String p2pAppPublicKey) {
        this.p2pAppPublicKey = p2pAppPublicKey;
    }
}
