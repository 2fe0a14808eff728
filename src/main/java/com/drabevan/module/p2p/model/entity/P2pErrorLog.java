package com.drabevan.module.p2p.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One P2P failure the player reports to the server: its code (60000000 plus the PPCS error),
 * when it happened (ms), its description, the camera's did and the kind of failure.
 */
public class P2pErrorLog {

    @SerializedName("code")
    public String code;
    @SerializedName("time")
    public long time;
    @SerializedName("desc")
    public String desc;
    @SerializedName("subjectId")
    public String subjectId;
    @SerializedName("type")
    public int type;

    public void setCode(String code) {
        this.code = code;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
