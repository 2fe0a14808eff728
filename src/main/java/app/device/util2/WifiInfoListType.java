package app.device.util2;

import java.util.ArrayList;

import r.a.b;

/**
 * 保存的WIFI列表的类型，用于Gson反序列化
 */
public final class WifiInfoListType extends b<ArrayList<WifiConfigUtils.SimpleWifiInfo>> {
    public WifiInfoListType() {
        super();
    }
}
