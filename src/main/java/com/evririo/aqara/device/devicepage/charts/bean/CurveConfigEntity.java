/*
 * Holds one chart node's setup as plain strings: the service and data key to read, and a curveType
 * that is meant to be one of the three type constants. Nothing here checks that value.
 */
package com.evririo.aqara.device.devicepage.charts.bean;

import androidx.annotation.Keep;

@Keep
public class CurveConfigEntity {
    public final static String CURVE_TYPE_CURVE = "curve";
    public final static String CURVE_TYPE_EVENTS = "events";
    public final static String CURVE_TYPE_STATUS = "status";
    /**
     * 服务名;
     */
    public String serviceType;
    /**
     * 接口返回dataKey
     */
    public String dataKey;
    /**
     * 节点类型
     * curve: 曲线图（连续值）
     * events : 事件及瞬时变化
     * status：持续事件(开关式)
     */
    public String curveType;

    public String status;

    public String curve;
    public String events;

}
