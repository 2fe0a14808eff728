/*
 * Captures the generic type ArrayList of SimpleWifiInfo, so Gson can rebuild saved Wi-Fi lists
 * with typed elements.
 */
package app.device.util2;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

/**
 * 保存的WIFI列表的类型，用于Gson反序列化
 */
public final class WifiInfoListType extends TypeToken<ArrayList<WifiConfigUtils.SimpleWifiInfo>> {
    public WifiInfoListType() {
        super();
    }
}
