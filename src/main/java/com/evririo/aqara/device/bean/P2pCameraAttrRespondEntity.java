/*
 * Maps a camera attribute response through fastjson. "set_video" lands in an int that is compared
 * with the video constants, and "tlp" lands in a nested entity. That entity holds an enable flag,
 * start and end times kept as strings, and a list of repeat integers.
 */
package com.evririo.aqara.device.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class P2pCameraAttrRespondEntity {

    /**
     * setVideo [0 :视频图传关闭; 1：视频图传打开； -1: 未知]
     */

    public static final int VIDEO_OFF = 0;
    public static final int VIDEO_ON = 1;
    public static final int VIDEO_UNKNOW = -1;

    /**
     * If the key is absent the int keeps Java's default of 0, which equals VIDEO_OFF rather than
     * VIDEO_UNKNOW.
     */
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
     * Declared static so fastjson can create it without an enclosing instance.
     */
    public static class TlpEntity {
        @JSONField(name = "enable")
        public int enable;
        @JSONField(name = "endtime")
        public String endtime;
        /**
         * Stays null when the response has no "repeat" key.
         */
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
