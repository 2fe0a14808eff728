/*
 * Singleton in-memory store of string values keyed by name, later merged into widget data. Both
 * store methods pass the value through resolveValue, which replaces the value for the
 * flow-protection key with "1" or "0" from NetworkUtils2.isGprsProtected(). storeValue accepts any
 * non-empty key. storePrefixedValue also needs a non-empty value and a key starting with
 * "local_dataKey". fillWidgetData then copies cached entries into a caller's ArrayMap.
 */
package app.device.settingwidget;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.evririo.aqara.device.devicewidgets.WidgetData;

import java.util.HashMap;
import java.util.Iterator;

import app.device.util2.NetworkUtils2;

public final class LocalDataCache {

    public static final LocalDataCache getInstance() {
        return LocalDataCache.LocalDataCacheHolder.getInstance();
    }

    public static final String DATA_KEY_PREFIX = "local_dataKey";

    public final HashMap<String, String> cache;
    public static class FlowProtectionKeys {
        public static final String FLOW_PROTECTION_KEY = "local_dataKey_flow_protection";
    }

    public static class LocalDataCacheHolder {
        public static final LocalDataCache INSTANCE = new LocalDataCache();

        public static final LocalDataCache getInstance() {
            return INSTANCE;
        }
    }

    // 流量保护键的值取自当前网络状态，其余键原样保存
    private final String resolveValue(String key, String value) {
        byte keyIndex = 0;
        // keyIndex stays 0 only when the key equals the flow-protection string. Any other key gets
        // -1 and keeps its value as passed.
        if (key.hashCode() != 39896012 || !key.equals("local_dataKey_flow_protection")) {
            keyIndex = -1;
        }

        return keyIndex != 0 ? value : (NetworkUtils2.isGprsProtected() ? "1" : "0");
    }

    public final boolean storeValue(String key, String value) {
        // An empty or null key returns false and stores nothing. A null value is accepted on this
        // path.
        if (TextUtils.isEmpty(key)) {
            return false;
        } else {
            this.cache.put(key, this.resolveValue(key, value));
            return true;
        }
    }

    public final boolean storePrefixedValue(String key, String value) {
        // Example: ("local_dataKey_x", "") and ("other", "v") both return false, while
        // ("local_dataKey_x", "v") is stored and returns true.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && key.startsWith("local_dataKey")) {
            this.cache.put(key, this.resolveValue(key, value));
            return true;
        } else {
            return false;
        }
    }

    public final void fillWidgetData(ArrayMap<String, WidgetData> arrayMap) {
        Iterator<String> iterator = this.cache.keySet().iterator();

        while(iterator.hasNext()) {
            String key = iterator.next();
            // Keys already in the map win, so cached values only fill gaps and never overwrite
            // widget data the caller set.
            if (!arrayMap.containsKey(key)) {
                arrayMap.put(key, new WidgetData(key, this.cache.get(key)));
            }
        }

    }

    public LocalDataCache() {
        this.cache = new HashMap<>();
    }
}
