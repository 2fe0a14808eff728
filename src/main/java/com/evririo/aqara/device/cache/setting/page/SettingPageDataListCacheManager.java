package com.evririo.aqara.device.cache.setting.page;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The last data list (the raw JSON of the device's setting values) that a device's setting page
 * applied, kept per device and model for the pages opened while the app runs.
 */
public class SettingPageDataListCacheManager {

    private static final int MAX_DEVICES = 20;

    private static final SettingPageDataListCacheManager INSTANCE = new SettingPageDataListCacheManager();

    private final Map<String, String> dataLists = new LinkedHashMap<String, String>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > MAX_DEVICES;
        }
    };

    public static SettingPageDataListCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void saveData(String did, String model, String dataList) {
        dataLists.put(did + "_" + model, dataList);
    }
}
