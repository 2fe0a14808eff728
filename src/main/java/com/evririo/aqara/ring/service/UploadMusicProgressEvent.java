/*
 * Data holder for a music upload outcome: device id, music id and a result code. @Keep keeps it
 * from being removed or renamed by code shrinking.
 */
package com.evririo.aqara.ring.service;

import androidx.annotation.Keep;

@Keep
public class UploadMusicProgressEvent {
    /**
     * Result codes for uploadResult; the setter accepts any int.
     */
    public static final int FAIL_FULL = 1;
    public static final int SUCCESS = 0;
    public String did;
    public String musicId;
    public int uploadResult;

    public String getDid() {
        return did;
    }

    public String getMusicId() {
        return musicId;
    }

    public int getUploadResult() {
        return uploadResult;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setUploadResult(int uploadResult) {
        this.uploadResult = uploadResult;
    }
}
