/*
 * Plain record of one curve configuration. curveType goes with the three CURVE_TYPE constants, one
 * for each of the curve, events and status description fields, and @Keep stops shrinking from
 * removing any of them.
 */
package com.drabevan.module.chart.bean;

import androidx.annotation.Keep;

@Keep
public class CurveConfigEntity {
    public static final String CURVE_TYPE_CURVE = "curve";
    public static final String CURVE_TYPE_EVENTS = "events";
    public static final String CURVE_TYPE_STATUS = "status";
    // 曲线类型
    public String curveType;
    // 曲线描述
    public String curve;
    // 事件描述
    public String events;
    // 状态描述
    public String status;
    // 曲线数据 proerty key
    public String dataKey;
}
