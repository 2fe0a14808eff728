package com.evririo.aqara.web.repository;

import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.device.devicepage.charts.bean.CurveConfigEntity;

/**
 * Helpers of the service web pages (H5): the history queries their charts make.
 */
public class WebHelper {

    /**
     * Date range of a history query until the page picks one (the page sends dateType 0 by default).
     */
    public static int DEFAULT_DATE_TYPE = 0;

    private static final WebHelper instance = new WebHelper();

    public static WebHelper getInstance() {
        return instance;
    }

    /**
     * The chart kind of a service's history on the web page: a continuous value curve, lasting
     * (on/off) states, or instantaneous events (CurveConfigEntity's curve types).
     */
    public String getCurveType(String serviceType, String subjectModel) {
        if (serviceType == null) {
            return CurveConfigEntity.CURVE_TYPE_EVENTS;
        }
        switch (serviceType) {
            case "S_SENSOR_TEMPERATURE":
            case "S_SENSOR_HUMIDITY":
            case "S_SENSOR_PRESSURE":
            case "S_SENSOR_ILLUMINATION":
            case "S_SENSOR_TVOC":
                return CurveConfigEntity.CURVE_TYPE_CURVE;
            case "S_SENSOR_MAGNET":
            case "S_SENSOR_MOTION":
            case "S_SENSOR_OCCUPANCY":
            case "S_SENSOR_WLEAK":
            case "S_SENSOR_SMOKE":
            case "S_SENSOR_NATGAS":
                return CurveConfigEntity.CURVE_TYPE_STATUS;
            default:
                return CurveConfigEntity.CURVE_TYPE_EVENTS;
        }
    }

    /**
     * One history query of a web chart: the service whose logs are read.
     */
    public static class ServiceLogQuery {
        public String sid;
        public int dateType;

        public ServiceLogQuery(BlockDetailEntity block, int dateType) {
            this.sid = block.getServiceId();
            this.dateType = dateType;
        }

        public void UpdateDateType(int dateType) {
            this.dateType = dateType;
        }
    }
}
