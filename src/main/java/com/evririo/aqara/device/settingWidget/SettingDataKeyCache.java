package com.evririo.aqara.device.settingWidget;

import com.evririo.aqara.device.devicewidgets.WidgetData;

import java.util.HashMap;
import java.util.Map;

/**
 * The latest data of each data key that a device's setting pages have shown or set, shared by the
 * page and the next-level pages it opens.
 */
public class SettingDataKeyCache {

    private static final SettingDataKeyCache INSTANCE = new SettingDataKeyCache();

    private final Map<String, WidgetData> dataMap = new HashMap<>();

    public static SettingDataKeyCache getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the data of every data key of the map.
     */
    public synchronized void putAll(Map<String, WidgetData> map) {
        if (map != null) {
            dataMap.putAll(map);
        }
    }

    /**
     * Keeps a value set for a data key.
     */
    public synchronized void put(String dataKey, String value) {
        WidgetData data = dataMap.get(dataKey);
        if (data == null) {
            dataMap.put(dataKey, new WidgetData(dataKey, value));
        } else {
            data.value = value;
        }
    }
}
