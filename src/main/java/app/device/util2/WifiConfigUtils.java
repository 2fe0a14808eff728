package app.device.util2;

import android.util.Base64;

import com.google.gson.Gson;

import app.core.common.base.context.AppContext;

import java.util.ArrayList;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 用来保存WIFI连接历史的(WIFI的密码等等等等）
 */
@Metadata(bv = {1, 0, 3}, d1 = {"\u00004\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0010\u000b\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u0001\u001aB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\n\u001a\u00020\u00042\u0006\u0010\u000b\u001a\u00020\u0004J\u000e\u0010\f\u001a\u00020\u00042\u0006\u0010\u000b\u001a\u00020\u0004J\"\u0010\r\u001a\u0004\u0018\u00010\b2\u0006\u0010\u000e\u001a\u00020\u00042\u0006\u0010\u000f\u001a\u00020\u00042\b\b\u0002\u0010\u0010\u001a\u00020\u0004J\u001a\u0010\u0011\u001a\u0004\u0018\u00010\b2\u0006\u0010\u000e\u001a\u00020\u00042\b\b\u0002\u0010\u0010\u001a\u00020\u0004J\u0010\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0010\u001a\u00020\u0004H\u0002J:\u0010\u0014\u001a\u00020\u00132\u0006\u0010\u000e\u001a\u00020\u00042\u0006\u0010\u000f\u001a\u00020\u00042\u0006\u0010\u0015\u001a\u00020\u00042\u0006\u0010\u0016\u001a\u00020\u00042\b\b\u0002\u0010\u0010\u001a\u00020\u00042\b\b\u0002\u0010\u0017\u001a\u00020\u0018J\u0010\u0010\u0019\u001a\u00020\u00132\u0006\u0010\u0010\u001a\u00020\u0004H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u001e\u0010\u0006\u001a\u0012\u0012\u0004\u0012\u00020\b0\u0007j\b\u0012\u0004\u0012\u00020\b`\tX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001b"}, d2 = {"Lcom/evririo/aqara/application/utils/WifiConfigUtils;", "", "()V", "DEFAULT_MODEL_KEY", "", "SP_KEY_WIFI_CONFIG_LIST", "list", "Ljava/util/ArrayList;", "Lcom/evririo/aqara/application/utils/WifiConfigUtils$SimpleWifiInfo;", "Lkotlin/collections/ArrayList;", "decrypt", "s", "encrypt", "getWifiInfo", "ssid", "mac", "key", "getWifiInfoByName", "readWifiList", "", "saveWifiInfo", "password", "auth", "clearCache", "", "writeWifiList", "SimpleWifiInfo", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class WifiConfigUtils {
    
    // 保存历史记录的SP key
    public static final String SP_KEY_WIFI_CONFIG_LIST = "wifi_config_list";
    
    /**
     * 默认的模型名称key
     */
    public static final String DEFAULT_MODEL_KEY = "default";
    public static final WifiConfigUtils INSTANCE = new WifiConfigUtils();
    
    // 保存历史记录的list
    public static ArrayList<WifiConfigUtils.SimpleWifiInfo> list = new ArrayList<>();
    
    // 默认参数：key为"default"，clearCache为false
    public static void saveWifiInfo$default(WifiConfigUtils utils, String ssid, String mac, String password,
            String auth, String key, boolean clearCache, int mask, Object marker) {
        utils.saveWifiInfo(ssid, mac, password, auth, (mask & 0x10) != 0 ? DEFAULT_MODEL_KEY : key,
                (mask & 0x20) != 0 ? false : clearCache);
    }
    
    // 新记录放在列表最前面，同一个ssid和mac的旧记录会被替换
    public final void saveWifiInfo(@NotNull()
    String ssid, @NotNull()
    String mac, @NotNull()
    String password, @NotNull()
    String auth, @NotNull()
    String key, boolean clearCache) {
        readWifiList(key);
        WifiConfigUtils.SimpleWifiInfo info = new WifiConfigUtils.SimpleWifiInfo(ssid, mac, password, auth);
        if (clearCache) {
            list.clear();
        } else {
            list.remove(info);
        }
        list.add(0, info);
        writeWifiList(key);
    }
    
    /**
     * Base64解码，失败时返回空字符串
     */
    @NotNull()
    public final String decrypt(@NotNull()
    String s) {
        try {
            byte[] bytes = s.getBytes(Charsets.UTF_8);
            byte[] decoded = Base64.decode(bytes, Base64.DEFAULT);
            return new String(decoded, Charsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * Base64编码，失败时返回空字符串
     */
    @NotNull()
    public final String encrypt(@NotNull()
    String s) {
        try {
            byte[] bytes = s.getBytes(Charsets.UTF_8);
            byte[] encoded = Base64.encode(bytes, Base64.DEFAULT);
            return new String(encoded, Charsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    public static WifiConfigUtils.SimpleWifiInfo getWifiInfo$default(WifiConfigUtils utils, String ssid, String mac,
            String key, int mask, Object marker) {
        return utils.getWifiInfo(ssid, mac, (mask & 4) != 0 ? DEFAULT_MODEL_KEY : key);
    }
    
    @Nullable()
    public final WifiConfigUtils.SimpleWifiInfo getWifiInfo(@NotNull()
    String ssid, @NotNull()
    String mac, @NotNull()
    String key) {
        readWifiList(key);
        for (WifiConfigUtils.SimpleWifiInfo info : list) {
            if (Intrinsics.areEqual(info.getSsid(), ssid) && Intrinsics.areEqual(info.getMac(), mac)) {
                return info;
            }
        }
        return null;
    }
    
    public static WifiConfigUtils.SimpleWifiInfo getWifiInfoByName$default(WifiConfigUtils utils, String ssid,
            String key, int mask, Object marker) {
        return utils.getWifiInfoByName(ssid, (mask & 2) != 0 ? DEFAULT_MODEL_KEY : key);
    }
    
    @Nullable()
    public final WifiConfigUtils.SimpleWifiInfo getWifiInfoByName(@NotNull()
    String ssid, @NotNull()
    String key) {
        readWifiList(key);
        for (WifiConfigUtils.SimpleWifiInfo info : list) {
            if (Intrinsics.areEqual(info.getSsid(), ssid)) {
                return info;
            }
        }
        return null;
    }
    
    /**
     * 读取历史记录
     */
    private final void readWifiList(String key) {
        String saved = PrefsUtils.getPref(AppContext.get(), "wifi_config_list_" + key,
                "", "share_data").toString();
        if (saved.length() == 0) {
            list = new ArrayList<>();
            return;
        }
        String json = decrypt(saved);
        ArrayList<WifiConfigUtils.SimpleWifiInfo> wifiList;
        try {
            Object result = new Gson().fromJson(json, new WifiInfoListType().getType());
            wifiList = (ArrayList<WifiConfigUtils.SimpleWifiInfo>) result;
        } catch (Exception e) {
            wifiList = new ArrayList<>();
        }
        list = wifiList;
    }
    
    private final void writeWifiList(String key) {
        if (list.size() == 0) {
            return;
        }
        String json = new Gson().toJson(list);
        String encrypted = encrypt(json);
        PrefsUtils.putPref(AppContext.get(), "wifi_config_list_" + key, encrypted,
                "share_data");
    }
    
    public static final class SimpleWifiInfo {
        @NotNull()
        public final java.lang.String ssid;
        @NotNull()
        public final java.lang.String mac;
        @NotNull()
        public final java.lang.String password;
        @NotNull()
        public final java.lang.String auth;
        
        public SimpleWifiInfo(@NotNull()
        java.lang.String ssid, @NotNull()
        java.lang.String mac, @NotNull()
        java.lang.String password, @NotNull()
        java.lang.String auth) {
            super();
            this.ssid = ssid;
            this.mac = mac;
            this.password = password;
            this.auth = auth;
        }
        
        @NotNull()
        public final java.lang.String getSsid() {
            return ssid;
        }
        
        @NotNull()
        public final java.lang.String getMac() {
            return mac;
        }
        
        @NotNull()
        public final java.lang.String getPassword() {
            return password;
        }
        
        @NotNull()
        public final java.lang.String getAuth() {
            return auth;
        }
        
        // 与equals一致，只由ssid和mac决定
        @java.lang.Override()
        public int hashCode() {
            return (ssid + "_" + mac).hashCode();
        }
        
        // 同一个ssid和mac视为同一条记录
        @java.lang.Override()
        public boolean equals(@Nullable()
        java.lang.Object other) {
            if (other instanceof SimpleWifiInfo) {
                SimpleWifiInfo info = (SimpleWifiInfo) other;
                return Intrinsics.areEqual(info.mac, mac) && Intrinsics.areEqual(info.ssid, ssid);
            }
            return super.equals(other);
        }
        
        @NotNull()
        public final java.lang.String component1() {
            return ssid;
        }
        
        @NotNull()
        public final java.lang.String component2() {
            return mac;
        }
        
        @NotNull()
        public final java.lang.String component3() {
            return password;
        }
        
        @NotNull()
        public final java.lang.String component4() {
            return auth;
        }
        
        @NotNull()
        @java.lang.Override()
        public java.lang.String toString() {
            return "SimpleWifiInfo(ssid=" + ssid + ", mac=" + mac + ", password=" + password + ", auth=" + auth + ")";
        }
        
        @NotNull()
        public final WifiConfigUtils.SimpleWifiInfo copy(@NotNull()
        java.lang.String ssid, @NotNull()
        java.lang.String mac, @NotNull()
        java.lang.String password, @NotNull()
        java.lang.String auth) {
            return new SimpleWifiInfo(ssid, mac, password, auth);
        }
        
        public static SimpleWifiInfo copy$default(SimpleWifiInfo info, java.lang.String ssid, java.lang.String mac,
                java.lang.String password, java.lang.String auth, int mask, java.lang.Object marker) {
            return info.copy((mask & 1) != 0 ? info.ssid : ssid, (mask & 2) != 0 ? info.mac : mac,
                    (mask & 4) != 0 ? info.password : password, (mask & 8) != 0 ? info.auth : auth);
        }
    }
}
