/*
 * Camera attribute response mapped by fastjson, whose JSONField annotations bind the snake-case
 * keys set_video, tlp and the nested tlp fields to these members. The nested TlpEntity holds an
 * enable flag, start and end times as strings, and a repeat list of integers. Both classes expose
 * plain getters and setters with no validation.
 */
package com.drabevan.module.camera.model.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class P2pCameraAttrRespondEntity {
    /**
     * Named values 1, 0 and -1; nothing in this class checks setVideo against them.
     */
    public static final int VIDEO_ON = 1;
    public static final int VIDEO_OFF = 0;
    public static final int VIDEO_UNKNOW = -1;

    @JSONField(name = "set_video")
    public int setVideo;
    @JSONField(name = "tlp")
    public TlpEntity tlp;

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
     * Times are kept as raw strings and repeat as whatever integers the JSON holds; no parsing or
     * range checks happen here.
     */
    public static class TlpEntity {

        @JSONField(name = "enable")
        public int enable;
        @JSONField(name = "endtime")
        public String endtime;
        @JSONField(name = "repeat")
        public List<Integer> repeat;
        @JSONField(name = "starttime")
        public String starttime;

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
    }
}
