/*
 * Request body whose fields Gson serializes under the names given by SerializedName: a device id,
 * the app's P2P public key and a device password. It has only plain getters and setters.
 */
package com.drabevan.module.camera.model.entity;

import com.google.gson.annotations.SerializedName;

public class P2pSignRequestBody {

    @SerializedName("did")
    public String did;
    @SerializedName("p2pAppPublicKey")
    public String p2pAppPublicKey;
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
