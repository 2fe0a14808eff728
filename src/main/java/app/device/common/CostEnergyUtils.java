/*
 * Turns raw cost and energy readings from DeviceRepository into chart entities, and pairs each
 * period with the one before it for comparison. fetchCostEntities is the one query path. It builds
 * a one-device request from the parameters map, parses the returned JSON and keeps the records
 * whose start time lies in [startTime, endTime). It then sorts them by start time and scales each
 * value by 1/1000 into a UICostEnergyEntity. fetchDailyCost and fetchMonthlyCost choose the window
 * and granularity, and the week-over-week and year-over-year methods zip two such queries into one
 * UiTotalCostEnergy. findCompareEntity then looks in that result's last list for the point one
 * period before a given point.
 */
package app.device.common;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.bean.CostEnergyEntity;
import com.drabevan.module.chart.bean.UICostEnergyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.device.util2.DateUtils3;
import app.device.DeviceRepository;
import app.device.model.UiTotalCostEnergy;
import app.device.chart.ChartConstants;

import io.reactivex.Single;

/**
 * 功能费用工具类
 *
 */
public class CostEnergyUtils {
    /**
     * Map key whose value fetchCostEntities sends as the request's "did".
     */
    public static final String DID_MAP_KEY = "DID_KEY";
    public static final String MODEL_MAP_KEY = "MODEL_KEY";
    /**
     * Map key whose value becomes the only entry of the request's "attrs" list.
     */
    public static final String ATTR_MAP_KEY = "ATTR_KEY";
    public static final String DEV_NAME_MAP_KEY = "DEV_NAME_KEY";
    public static final String TIME_TYPE_MAP_KEY = "TIME_TYPE_KEY";

    /**
     * Parses the JSON array string with fastjson; when parseArray yields null the caller gets an
     * empty list, so later filtering and loops need no null check.
     */
    public static List<CostEnergyEntity> parseCostEnergyList(String jsonArray) {
        List<CostEnergyEntity> costEnergyEntities =
                JSON.parseArray(jsonArray, CostEnergyEntity.class);
        return costEnergyEntities == null ? Collections.emptyList() : costEnergyEntities;
    }

    /**
     * Starts from 0, so an empty list, or one whose values are all 0 or below, yields 0; for
     * values 1.5, 4.0, 2.0 it returns 4.0.
     */
    public static float findMaxValue(@NonNull List<UICostEnergyEntity> entities) {
        float more = 0f;
        for (UICostEnergyEntity dailyEnergyEntity : entities) {
            if (dailyEnergyEntity.getValue() > more) {
                more = dailyEnergyEntity.getValue();
            }
        }
        return more;
    }

    /**
     * Plain float sum in list order; an empty list gives 0.
     */
    public static float sumValues(@NonNull List<UICostEnergyEntity> entities) {
        float value = 0f;
        for (UICostEnergyEntity entity : entities) {
            value += entity.getValue();
        }
        return value;
    }

    /**
     * Sorts in place, ascending by start time; Collections.sort is stable, so records with equal
     * start times keep their relative order.
     */
    public static void sortByStartTime(@NonNull List<CostEnergyEntity> energyEntities) {
        Collections.sort(energyEntities, (energyEntity, t1) ->
                Long.compare(energyEntity.getStartTimeZone(), t1.getStartTimeZone()));
    }

    /**
     * 获取月度费用，从选中时间起的 12 个月
     *
     * @param selectTime 选中的时间戳 毫秒
     */
    public static Single<List<UICostEnergyEntity>> fetchMonthlyCost(Map<String, String> parameters,
                                                                long selectTime) {
        // Window runs from selectTime to the same moment 12 months later, queried with "month";
        // the end bound is exclusive in filterByTimeRange.
        Date date = new Date(selectTime);
        return fetchCostEntities(parameters, "month", selectTime, DateUtils3.addMonths(date, 12));
    }

    /**
     * Returns a new list of records whose start time is in the half-open range [startTimeZone,
     * endTimeZone); with range 1000..2000 a record at 1000 is kept and one at 2000 dropped, so
     * adjoining windows never share a record. The input list is not modified.
     */
    public static List<CostEnergyEntity> filterByTimeRange(List<CostEnergyEntity> energyEntities,
                                                           long startTimeZone, long endTimeZone) {
        List<CostEnergyEntity> filtered = new ArrayList<>();
        for (CostEnergyEntity energyEntity : energyEntities) {
            long startTime = energyEntity.getStartTimeZone();
            if (startTime >= startTimeZone && startTime < endTimeZone) {
                filtered.add(energyEntity);
            }
        }
        return filtered;
    }

    /**
     * 日费用，从选中这天起的 7 天
     */
    public static Single<List<UICostEnergyEntity>> fetchDailyCost(Map<String, String> parameters,
                                                              long selectTime) {
        Date selectDate = new Date(selectTime);
        // Seven days from the selected moment, queried with "1d"; selecting day 10 covers records
        // starting on days 10 through 16.
        return fetchCostEntities(parameters, "1d", selectTime, DateUtils3.addDays(selectDate, 7));
    }

    /**
     * 同比
     * 获取选中时间与去年同期的月度费用
     */
    public static Single<UiTotalCostEnergy> fetchYearOverYearCost(Map<String, String> parameters,
                                                              long selectTime) {
        // The earlier window starts 12 months back and also spans 12 months, so it ends exactly
        // where the current window begins.
        long lastYearSelectTime = DateUtils3.addMonths(new Date(selectTime), -12);
        Single<List<UICostEnergyEntity>> currentMonthlyCost = fetchMonthlyCost(parameters, selectTime);
        Single<List<UICostEnergyEntity>> lastYearMonthlyCost = fetchMonthlyCost(parameters, lastYearSelectTime);
        // Single.zip emits only after both queries succeed; if either fails the combined Single
        // fails and no partial result is produced.
        return Single.zip(currentMonthlyCost, lastYearMonthlyCost, (currentList, lastList) -> {
            UiTotalCostEnergy uiTotalCostEnergy = new UiTotalCostEnergy();
            uiTotalCostEnergy.setCurList(currentList);
            uiTotalCostEnergy.setLastList(lastList);
            return uiTotalCostEnergy;
        });
    }

    /**
     * 环比
     * 获取选中时间与七天前的日费用
     */
    public static Single<UiTotalCostEnergy> fetchWeekOverWeekCost(Map<String, String> parameters, long selectTime) {

        // The earlier week starts 7 days back, so its 7-day window ends at selectTime and the two
        // windows adjoin.
        long lastWeekTime = DateUtils3.addDays(new Date(selectTime), -7);
        Single<List<UICostEnergyEntity>> currentMonthlyCost = fetchDailyCost(parameters, selectTime);
        Single<List<UICostEnergyEntity>> lastWeekMonthlyCost = fetchDailyCost(parameters, lastWeekTime);
        // Same pairing as the yearly version: the current week goes to curList and the earlier
        // week to lastList, and a failure in either query fails the result.
        return Single.zip(currentMonthlyCost, lastWeekMonthlyCost, (currentList, lastList) -> {
            UiTotalCostEnergy uiTotalCostEnergy = new UiTotalCostEnergy();
            uiTotalCostEnergy.setCurList(currentList);
            uiTotalCostEnergy.setLastList(lastList);
            return uiTotalCostEnergy;
        });
    }

    public static UICostEnergyEntity findCompareEntity(@NonNull UiTotalCostEnergy uiTotalCostEnergy,
                                                       @NonNull UICostEnergyEntity uiCostEnergyEntity,
                                                       ChartConstants.Period period) {
        long timestamp;
        // Returns null when there is no comparison object, when its last list is null or empty, or
        // when no earlier point has exactly the shifted timestamp.
        if (uiTotalCostEnergy == null) {
            return null;
        }
        // 在上一周期的数据中查找对应时间点
        timestamp = getPreviousPeriodStart(period, uiCostEnergyEntity.getTimeStamp());
        List<UICostEnergyEntity> dataEnergyEntities = uiTotalCostEnergy.getLastList();
        if (dataEnergyEntities == null || dataEnergyEntities.isEmpty()) {
            return null;
        }
        for (UICostEnergyEntity dataEnergyEntity : dataEnergyEntities) {
            if (dataEnergyEntity.getTimeStamp() == timestamp) {
                return dataEnergyEntity;
            }
        }
        return null;
    }

    // 其他周期返回 0
    public static long getPreviousPeriodStart(ChartConstants.Period period, long timeStamp) {
        // Only YEAR (back one year) and WEEK (back one week) are handled; any other period falls
        // through the switch and returns the initial 0.
        long previousPeriodStart = 0;
        switch (period) {
            case YEAR:
                previousPeriodStart = DateUtils3.addYears(new Date(timeStamp), -1);
                break;
            case WEEK:
                previousPeriodStart = DateUtils3.addWeeks(new Date(timeStamp), -1);
                break;

        }
        return previousPeriodStart;
    }

    public static List<UICostEnergyEntity> toUiEntities(@NonNull List<CostEnergyEntity> costEnergyEntities) {
        // Sorts the caller's list in place before mapping, so both the returned list and the input
        // end up ordered by start time.
        sortByStartTime(costEnergyEntities);
        List<UICostEnergyEntity> uiCostEnergyEntities = new ArrayList<>();
        for (CostEnergyEntity costEnergyEntity : costEnergyEntities) {
            uiCostEnergyEntities.add(toUiEntity(costEnergyEntity));
        }
        return uiCostEnergyEntities;
    }

    public static UICostEnergyEntity toUiEntity(@NonNull CostEnergyEntity costEnergyEntity) {
        UICostEnergyEntity uiCostEnergyEntity = new UICostEnergyEntity();
        float originalValue;
        try {
            // The value arrives as a string; a null or unparsable string throws, is printed, and
            // counts as 0, so one bad record does not fail the whole list.
            originalValue = Float.parseFloat(costEnergyEntity.getValue());
        } catch (Exception e) {
            e.printStackTrace();
            originalValue = 0;
        }
        // Finite values are divided by 1000, so "2500" becomes 2.5; an infinite parse result, as
        // from "Infinity", is replaced by a fixed large constant so the chart always gets a finite
        // number.
        if (!Float.isInfinite(originalValue)) {
            uiCostEnergyEntity.setValue(originalValue / 1000.0f);
        } else {
            uiCostEnergyEntity.setValue(3.4028234E35F);
        }
        uiCostEnergyEntity.setTimeStamp(normalizeTimeStamp(costEnergyEntity.getStartTimeZone()));
        return uiCostEnergyEntity;
    }

    public static Single<List<UICostEnergyEntity>> fetchCostEntities(Map<String, String> parameters,
                                                                 String dId, long startTime, long endTime) {
        JSONArray arrayD = new JSONArray();
        JSONObject dIdJson = new JSONObject();
        // Builds a one-element request array of the form [{"did": did, "attrs": [attr]}] from the
        // parameters map; the dId argument goes to queryArrayRx as received, and callers here pass
        // "1d" or "month".
        dIdJson.put("did", parameters.get(DID_MAP_KEY));
        List<String> attr = new ArrayList<>();
        attr.add(parameters.get(ATTR_MAP_KEY));
        dIdJson.put("attrs", attr);
        arrayD.add(dIdJson);
        // The same startTime and endTime bound both the query and the local filter, so any
        // returned record outside [startTime, endTime) is dropped before conversion.
        return DeviceRepository.getInstance().queryArrayRx(arrayD, dId, startTime, endTime)
                .map(jsonArray -> toUiEntities(filterByTimeRange(parseCostEnergyList(jsonArray), startTime, endTime)));
    }

    // 时间戳原样返回
    public static long normalizeTimeStamp(long timeStamp) {
        // Identity mapping; findCompareEntity's exact-match lookup depends on UI timestamps
        // equalling the raw start times.
        return timeStamp;
    }

}
