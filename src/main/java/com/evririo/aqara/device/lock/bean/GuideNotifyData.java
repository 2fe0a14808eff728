/*
 * Groups three lists of guide-flow notification data (tongue status, lock status and log entries).
 * Each list starts empty and has a boolean change flag beside it that starts false.
 */
package com.evririo.aqara.device.lock.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导流程通知数据
 */
@Keep
public class GuideNotifyData {

    // 舌头状态
    public List<TongueStatusEntity> tongueStatusEntityList = new ArrayList<>();

    public boolean tongueStatusChange = false;

    // 锁状态
    public List<LockStatus> lockStatusList = new ArrayList<>();

    public boolean lockStatusChange = false;

    // 日志数据
    public List<LogEntity> logEntityList = new ArrayList<>();

    public boolean logEntityChange = false;
}
