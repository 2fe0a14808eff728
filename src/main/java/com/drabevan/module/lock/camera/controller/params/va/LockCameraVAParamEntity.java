/*
 * Holds one snapshot of audio and video streaming statistics as public fields that callers write
 * directly. reset clears the snapshot back to zeros and empty strings so it can be refilled.
 * toJsonInfo serializes it with fastjson, and toLineInfo renders it as labelled text with one
 * statistic per line.
 */
package com.drabevan.module.lock.camera.controller.params.va;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import params.BaseLocalCameraParamManager;

import org.jetbrains.annotations.NotNull;

/**
 * Keep stops shrinking from removing or renaming the class and its fields, whose names fastjson
 * reads when building the JSON.
 */
@Keep
public class LockCameraVAParamEntity implements BaseLocalCameraParamManager.BaseParam {

    /**
     * 视频/音频接收的系统时钟时间戳
     */
    public long C_TS;

    /**
     * 传输速率（包括Cmd、音频、视频数据），单位是KBps
     */
    public float KBPS;
    /**
     * 当前视频分辨率
     */
    public String DPI;
    /**
     * 实时视频帧率
     */
    public int FPS;
    /**
     * 期望的视频帧率
     */
    public int FPS_D;
    /**
     * 视频格式
     */
    public String F_V;
    /**
     * 音频格式
     */
    public String F_A;
    /**
     * 视频速率
     */
    public float KBPS_V;
    /**
     * 音频传输速率
     */
    public float KBPS_A;
    /**
     * 视频丢包率
     */
    public float PLR_V;
    /**
     * 音频丢包率
     */
    public float PLR_A;
    /**
     * 视频缓存帧个数
     */
    public int CN_V;
    /**
     * 音频缓存帧个数
     */
    public int CN_A;
    /**
     * 当前进度时间戳
     */
    public long CT_V;
    /**
     * 当前进度时间戳
     */
    public long CT_A;
    /**
     * 缓冲区最大的时间戳
     */
    public long CMT_V;
    /**
     * 缓冲区最大的时间戳
     */
    public long CMT_A;
    /**
     * 接受的最大时间戳
     */
    public long RMT_V;
    /**
     * 接收的最大时间戳
     */
    public long RMT_A;
    /**
     * 视频渲染次数
     */
    public int PC_V;
    /**
     * 音频渲染次数
     */
    public int PC_A;
    /**
     * 接收到的最大帧顺序号。
     */
    public int RN_V;
    /**
     * 接收到的最大帧顺序号。
     */
    public int RN_A;
    /**
     * 播放的视频帧序号
     */
    public int PN_V;
    /**
     * 播放的音频帧序号
     */
    public int PN_A;
    /**
     * 音视频接收数据的总大小
     */
    public long PRS_T;
    /**
     * cmd接收数据的总大小
     */
    public long PRS_C;
    /**
     * 视频接收数据的总大小
     */
    public long PRS_V;
    /**
     * 音频接收数据的总大小
     */
    public long PRS_A;

    /**
     * Strings go back to empty rather than null, so toLineInfo prints blank values instead of the
     * text null.
     */
    @Override
    public void reset() {
        // C_TS is cleared here and appears in the JSON output, but toLineInfo never prints it.
        C_TS = 0;
        KBPS = 0f;
        DPI = "";
        FPS = 0;
        FPS_D = 0;
        F_V = "";
        F_A = "";
        KBPS_V = 0f;
        KBPS_A = 0f;
        PLR_V = 0f;
        PLR_A = 0f;
        CN_V = 0;
        CN_A = 0;
        CT_V = 0;
        CT_A = 0;
        CMT_V = 0;
        CMT_A = 0;
        RMT_V = 0;
        RMT_A = 0;
        PC_V = 0;
        PC_A = 0;
        RN_V = 0;
        RN_A = 0;
        PN_V = 0;
        PN_A = 0;
        PRS_T = 0;
        PRS_C = 0;
        PRS_V = 0;
        PRS_A = 0;
    }

    /**
     * fastjson picks up the public fields, so a newly added field shows up in the JSON without any
     * change here.
     */
    @NotNull
    @Override
    public final String toJsonInfo() {
        return JSON.toJSONString(this);
    }

    @NotNull
    @Override
    public final String toLineInfo() {

        // A fresh formatter per call keeps SimpleDateFormat, which is not thread-safe, unshared.
        // It reads values as epoch milliseconds in the default time zone and shows only minutes,
        // seconds and milliseconds. Under a whole-hour offset, 65123 prints as 01:05 123, with the
        // hour and date dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss SSS");
        // Floats print with exactly two decimals and at least one integer digit, rounding
        // half-even, so 1.5 gives 1.50 and 0.125 gives 0.12.
        DecimalFormat df = new DecimalFormat("0.00");

        StringBuilder sb = new StringBuilder();
        // Each statistic becomes a label, a colon and its value, followed by a newline, so the
        // result ends with a newline. Int and long counters are appended raw, rates and loss
        // ratios go through df, and the CT, CMT and RMT timestamps go through sdf.
        sb.append("传输速率 : ").append(df.format(KBPS)).append("\n")
                .append("视频分辨率 : ").append(DPI).append("\n")
                .append("视频帧率 : ").append(FPS).append("\n")
                .append("期望帧率 : ").append(FPS_D).append("\n")
                .append("视频格式 : ").append(F_V).append("\n")
                .append("音频格式 : ").append(F_A).append("\n")
                .append("视频接收速率 : ").append(df.format(KBPS_V)).append("\n")
                .append("音频接收速率 : ").append(df.format(KBPS_A)).append("\n")
                .append("视频丢包率 : ").append(df.format(PLR_V)).append("\n")
                .append("音频丢包率 : ").append(df.format(PLR_A)).append("\n")
                .append("视频缓存帧个数 : ").append(CN_V).append("\n")
                .append("音频缓存帧个数 : ").append(CN_A).append("\n")
                .append("当前的视频时间戳 : ").append(sdf.format(CT_V)).append("\n")
                .append("当前的音频时间戳 : ").append(sdf.format(CT_A)).append("\n")
                .append("缓冲区最大的视频时间戳 : ").append(sdf.format(CMT_V)).append("\n")
                .append("缓冲区最大的音频时间戳 : ").append(sdf.format(CMT_A)).append("\n")
                .append("接收到的最大视频时间戳 : ").append(sdf.format(RMT_V)).append("\n")
                .append("接收到的最大音频时间戳 : ").append(sdf.format(RMT_A)).append("\n")
                .append("视频渲染次数 : ").append(PC_V).append("\n")
                .append("音频渲染次数 : ").append(PC_A).append("\n")
                .append("接收的视频帧序号 : ").append(RN_V).append("\n")
                .append("接收的音频帧序号 : ").append(RN_A).append("\n")
                .append("播放的视频帧序号 : ").append(PN_V).append("\n")
                .append("播放的音频帧序号 : ").append(PN_A).append("\n")
                .append("音视频接收数据的总大小 : ").append(PRS_T).append("\n")
                .append("cmd接收数据的总大小 : ").append(PRS_C).append("\n")
                .append("视频接收数据的总大小 : ").append(PRS_V).append("\n")
                .append("音频接收数据的总大小 : ").append(PRS_A).append("\n");

        return sb.toString();
    }

}
