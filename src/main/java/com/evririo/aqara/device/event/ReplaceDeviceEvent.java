/*
 * Reports a device replacement with the replaced and new device ids, a progress value and a result
 * code. progress starts at 0 and replaceResult at -1 until a setter changes them.
 */
package com.evririo.aqara.device.event;

import androidx.annotation.Keep;

@Keep
public class ReplaceDeviceEvent {
    /**     * 被替换的设备     */    public String rdid;
    /**     * 新设备     */    public String ndid;
    /**     * 替换进度     */    public int progress = 0;

    /**     * 是否成功     */    public int replaceResult = -1;

    public String getNdid() {
        return ndid;
    }

    public void setNdid(String ndid) {
        this.ndid = ndid;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getRdid() {
        return rdid;
    }

    public void setRdid(String rdid) {
        this.rdid = rdid;
    }

    public int getReplaceResult() {
        return replaceResult;
    }

    public void setReplaceResult(int replaceResult) {
        this.replaceResult = replaceResult;
    }
}
