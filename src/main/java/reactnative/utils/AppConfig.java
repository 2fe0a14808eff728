/*
 * Holds static settings for the whole process: version code, load type, initial time zone and
 * application context. Each has a plain setter and getter with no validation. Until set, the ints
 * read as zero and the references as null.
 */
package reactnative.utils;

import android.content.Context;

import java.util.TimeZone;

public class AppConfig {

    public static int versionCode;

    /**
     * Stored as a plain int; setLoadType accepts any value.
     */
    public static int loadType;

    public static TimeZone timeZone;

    /**
     * Shared through static state so callers without their own context can reach one.
     */
    public static Context appContext;


    /**
     * 获取应用上下文
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 设置当前应用的versionCode
     */
    public static void setVersionCode(int versioncode) {
        versionCode = versioncode;

    }

    public static int getVersionCode() {
        return versionCode;
    }

    /**
     * 设置初始时区
     */
    public static void setTimeZone(TimeZone ts) {
        timeZone = ts;
    }

    public static TimeZone getTimeZone() {
        return timeZone;
    }

    /**
     * 设置应用上下文
     */
    public static void setAppContext(Context ctx) {
        appContext = ctx;
    }

    /**
     * 获取加载模式
     */
    public static int getLoadType() {
        return loadType;
    }

    /**
     * 设置加载模式
     */
    public static void setLoadType(int loadType) {
        AppConfig.loadType = loadType;
    }
}
