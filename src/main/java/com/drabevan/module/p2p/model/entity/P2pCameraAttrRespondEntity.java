/*
 * Holds a camera attribute response that fastjson fills by the JSONField names: a sleep schedule
 * block under "tlp" and an integer video switch under "set_video", with constants for reading both
 * integer codes.
 */
package com.drabevan.module.p2p.model.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class P2pCameraAttrRespondEntity {
    /**
     * Stays null when the response carries no "tlp" object, so callers read it after a null check.
     */
    @JSONField(name = "tlp")
    public TlpEntity tlp;
    @JSONField(name = "set_video")
    public int setVideo;

    public int getSetVideo() {
        return setVideo;
    }

    public TlpEntity getTlp() {
        return tlp;
    }

    public void setSetVideo(int setVideo) {
        this.setVideo = setVideo;
    }

    public void setTlp(TlpEntity tlp) {
        this.tlp = tlp;
    }

    /**
     * Sleep schedule block; repeat holds the weekly entries as integers, and the start and end
     * times are kept as the raw strings from the response.
     */
    public static class TlpEntity {
        @JSONField(name = "enable")
        public int enable;//是否启用睡眠时间

        @JSONField(name = "repeat")
        public List<Integer> repeat; //周睡眠期

        @JSONField(name = "endtime")
        public String endtime;//睡眠时间

        @JSONField(name = "starttime")
        public String starttime;//睡眠时间

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setRepeat(List<Integer> repeat) {
            this.repeat = repeat;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public int getEnable() {
            return enable;
        }

        public String getEndtime() {
            return endtime;
        }

        public List<Integer> getRepeat() {
            return repeat;
        }

        public String getStarttime() {
            return starttime;
        }
    }

    /**
     * Codes for TlpEntity.enable: 0 means sleep is on and 1 means it is off, the reverse order of
     * the video codes below.
     */
    public static final int SLEEP_OFF = 1, SLEEP_ON = 0;
    /**
     * Codes for setVideo, with -1 for a state that is not known.
     */
    public static final int VIDEO_OFF = 0, VIDEO_ON = 1, VIDEO_UNKNOW = -1;
}
