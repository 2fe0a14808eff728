/*
 * Holds one parsed chart configuration in a static field and answers chart questions from it:
 * which fragment class draws the chart, which data keys feed it, and which colour and description
 * belong to each event. loadConfig must run first. Until then, and after clear, the getters return
 * empty lists, null, empty strings or 0. Most getters re-parse the JSON strings inside the config
 * on every call, while colorMap is cached until the next loadConfig. Status events come from item
 * 0 of the status array and curve events from item 1.
 */
package app.chart.curve;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.bean.BarChartDataEntity;
import com.evririo.aqara.device.devicepage.charts.bean.CurveConfigEntity;
import com.evririo.aqara.device.devicepage.charts.bean.CurveEvent;
import com.evririo.aqara.device.devicepage.charts.curvechart.SingleCurveChartFragment;
import com.evririo.aqara.device.devicepage.statechart.StateChartFragment;
import com.evririo.aqara.device.lock.bean.LogEntity;
import com.evririo.aqara.device.lock.bean.StatisticsQueryEntity;
import com.evririo.aqara.service.mainpage.subpage.StackedBarChartFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.util2.FastClickHelper;
import com.orhanobut.logger.Logger;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;

public class CurveConfigManager {
    public static CurveConfigManager instance = new CurveConfigManager();
    /**
     * Static, so every caller of any CurveConfigManager reads the same configuration. The getters
     * handle null either with an explicit check or by catching the resulting exception.
     */
    public static CurveConfigEntity config;
    /**
     * Lazily filled by getColorMap with event key to StatusType order. loadConfig empties it, but
     * clear does not.
     */
    public Map<String, Integer> colorMap = new HashMap<>();

    public static CurveConfigManager instance() {
        return instance;
    }

    public boolean isOfflineLog(LogEntity log) {
        // With no second data key this compares the resource id against null, which
        // TextUtils.equals counts as a match only when resourceId is also null.
        return TextUtils.equals(log.attr, "device_offline_status") || TextUtils.equals(log.resourceId, getSecondDataKey());
    }

    public void loadConfig(String json) {
        // Emptying the cache first keeps getColorMap from returning orders built for the previous
        // configuration.
        colorMap.clear();
        CurveConfigManager.config = JSON.parseObject(json, CurveConfigEntity.class);
    }

    public int[] getEventColors() {
        // getEvents is re-run for the size and for every index, so the colours follow the same
        // reversed order.
        int[] colors = new int[getEvents().size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = FastClickHelper.parseColor(getEvents().get(i).getColor());
        }
        return colors;
    }

    public String[] getEventDescs() {
        String[] descs = new String[getEvents().size()];
        for (int i = 0; i < descs.length; i++) {
            descs[i] = getEvents().get(i).getDesc();
        }
        return descs;
    }

    public BarChartDataEntity.StatusType[] getEventEntries() {
        // resetIndex runs before any StatusType is built. Entry 0 is the last configured event,
        // because getEvents reverses the list.
        BarChartDataEntity.resetIndex();
        BarChartDataEntity.StatusType[] entries = new BarChartDataEntity.StatusType[getEvents().size()];
        for (int i = 0; i < getEvents().size(); i++) {
            CurveEvent event = getEvents().get(i);
            entries[i] = new BarChartDataEntity.StatusType(event.getEvent(), FastClickHelper.parseColor(event.getColor()), event.getDesc());
        }
        return entries;
    }

    /**
     * Returns the configured events in reverse order.
     */
    public List<CurveEvent> getEvents() {
        if (config == null) {
            return new ArrayList<>();
        }

        List<CurveEvent> curveEvents = JSON.parseArray(config.events, CurveEvent.class);
        if (curveEvents == null) {
            return new ArrayList<>();
        }
        List<CurveEvent> list = new ArrayList<>();
        // A parsed [a, b, c] comes back as [c, b, a]. A null parse result has already returned an
        // empty list.
        for (int i = curveEvents.size() - 1; i >= 0; i--) {
            list.add(curveEvents.get(i));
        }
        return list;
    }

    public String getChartClassName() {
        if (config == null || TextUtils.isEmpty(config.curveType)) {
            return null;
        }
        String type = config.curveType;
        if (TextUtils.isEmpty(type)) return null;
        // Any curveType other than these three gives null.
        switch (type) {
            case "status":
                return StateChartFragment.class.getName();
            case "curve":
                return SingleCurveChartFragment.class.getName();
            case "events":
                return StackedBarChartFragment.class.getName();
        }

        return null;
    }

    public List<String> getDataKeys() {
        try {
            // With a null config, reading dataKey throws. That exception, like a malformed array,
            // becomes an empty list.
            List<String> keys = JSON.parseArray(config.dataKey, String.class);
            return keys == null ? new ArrayList<>() : keys;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public String[] getFirstDataKey() {
        try {
            // An empty key list raises IndexOutOfBoundsException, which becomes null, so callers
            // test for null before reading index 0.
            return new String[]{getDataKeys().get(0)};
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public String getSecondDataKey() {
        try {
            return getDataKeys().get(1);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public int getDefaultColor() {
        int color = 0;
        try {
            // An empty status list or an unparseable colour is swallowed and leaves 0.
            color = FastClickHelper.parseColor(getStatusEvents().get(0).getColor());
        } catch (Exception e) {

        }
        return color;
    }

    public Map<String, Integer> getColorMap() {
        // Builds only when empty, so a configuration with no events rebuilds an empty map on every
        // call.
        if (colorMap.size() == 0) {
            BarChartDataEntity.StatusType[] statusTypes = getEventEntries();
            for (int i = 0; i < statusTypes.length; i++) {
                BarChartDataEntity.StatusType st = statusTypes[i];
                String event = st.getKey();
                // Each part of a comma-separated key gets the same order. For example,
                // "open,close" with order 2 gives open and close both 2. A later entry sharing a
                // part overwrites it.
                if (event.contains(",")) {
                    String[] split = event.split(",");
                    for (String s : split) {
                        colorMap.put(s, st.getOrder());
                    }
                } else {
                    colorMap.put(event, st.getOrder());
                }
            }
        }
        return colorMap;
    }

    public List<CurveEvent> getStatusEvents() {
        try {
            // Item 0 of the status JSON array holds the status events under "events". A null
            // config, an empty array or bad JSON is logged and yields an empty list.
            String events = JSON.parseArray(config.status).getJSONObject(0).getString("events");
            return JSON.parseArray(events, CurveEvent.class);
        } catch (Exception e) {
            Logger.e("curve config for state chart is wrong!", new Object[0]);
        }
        return new ArrayList<>();
    }

    public List<CurveEvent> getCurveEvents() {
        try {
            // Needs at least two items in the status array, because item 1 is read.
            String events = JSON.parseArray(config.status).getJSONObject(1).getString("events");
            return JSON.parseArray(events, CurveEvent.class);
        } catch (Exception e) {
            Logger.e("curve config for state chart is wrong!", new Object[0]);
        }
        return new ArrayList<>();
    }

    public int getColorForEvent(String event) {
        // Only requires that a first data key exists; the key itself is not compared, and an
        // unmatched event gives 0.
        if (getFirstDataKey() != null && getFirstDataKey().length > 0) {
            List<CurveEvent> events = getStatusEvents();
            for (CurveEvent e : events) {
                if (TextUtils.equals(event, e.getEvent())) {
                    return FastClickHelper.parseColor(e.getColor());
                }
            }
        }
        return 0;
    }

    public List<LegendEntry> getStateLegendEntries() {
        List<LegendEntry> legendEntries = new ArrayList<>();
        // Reads status events 0 and 1, so entries are added only when the status list holds at
        // least two items.
        if (getStatusEvents().size() > 1 && getCurveEvents().size() > 0) {
            legendEntries.add(new LegendEntry(getStatusEvents().get(0).getDesc(), Legend.LegendForm.CIRCLE, 8f, 0f, null, FastClickHelper.parseColor(getStatusEvents().get(0).getColor())));
            legendEntries.add(new LegendEntry(getStatusEvents().get(1).getDesc(), Legend.LegendForm.CIRCLE, 8f, 0f, null, FastClickHelper.parseColor(getStatusEvents().get(1).getColor())));
            legendEntries.add(new LegendEntry(getCurveEvents().get(0).getDesc(), Legend.LegendForm.CIRCLE, 8f, 0f, null, FastClickHelper.parseColor(getCurveEvents().get(0).getColor())));
        }
        return legendEntries;
    }

    public String getDescFor(String key, String event) {
        // Key and event are both compared with the same event field, so a description comes back
        // only when key equals event. For example, "on" and "on" return the "on" description, but
        // "state" and "on" return an empty string.
        for (CurveEvent e : getStatusEvents()) {
            if (TextUtils.equals(key, e.getEvent())) {
                if (TextUtils.equals(event, e.getEvent())) {
                    return e.getDesc();
                }
            }
        }
        for (CurveEvent e : getCurveEvents()) {
            if (TextUtils.equals(key, e.getEvent())) {
                if (TextUtils.equals(event, e.getEvent())) {
                    return e.getDesc();
                }
            }
        }
        return "";
    }

    public int getColorFor(String key, String event) {
        if (getFirstDataKey() != null && getFirstDataKey().length > 0) {
            // If no status event matches, control still falls through to the second-key check.
            if (TextUtils.equals(key, getFirstDataKey()[0])) {
                List<CurveEvent> events = getStatusEvents();
                for (CurveEvent e : events) {
                    if (TextUtils.equals(event, e.getEvent())) {
                        return FastClickHelper.parseColor(e.getColor());
                    }
                }
            }
        }
        // When no second key exists, a null key also matches here, since TextUtils.equals treats
        // two nulls as equal.
        if (TextUtils.equals(key, getSecondDataKey())) {
            List<CurveEvent> events = getCurveEvents();
            for (CurveEvent e : events) {
                if (TextUtils.equals(event, e.getEvent())) {
                    return FastClickHelper.parseColor(e.getColor());
                }
            }
        }
        return 0;
    }

    public String getCurveType() {
        if (config == null) return "";
        String curve = config.curve;
        // Throws if curve is not valid JSON; a missing curve gives an empty type.
        JSONObject object = JSON.parseObject(curve);
        if (object != null && object.containsKey("type")) {
            return object.getString("type");
        }
        return "";
    }

    public String getServiceType() {
        if (config == null) {
            return "";
        }
        // May still be null when the configuration omits serviceType.
        return config.serviceType;
    }

    public boolean isOfflineStatistics(StatisticsQueryEntity entity) {
        return TextUtils.equals(entity.getAttr(), "device_offline_status") || TextUtils.equals(entity.getResourceId(), getSecondDataKey());
    }

    public void clear() {
        // colorMap keeps its entries until the next loadConfig.
        config = null;
    }
}
