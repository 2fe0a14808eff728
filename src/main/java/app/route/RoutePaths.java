/*
 * Route strings grouped by feature, each written as a full literal: the *_DIR constants end with a
 * slash and the *_ROOT constants do not, while most service and page paths sit one level below one
 * of them. Since no path is joined from its directory, changing a directory leaves the paths under
 * it untouched.
 */
package app.route;

import org.jetbrains.annotations.NotNull;

public final class RoutePaths {
    // 通用能力
    @NotNull public static final String URL_IURL = "/url/IUrl"; 
    /**
     * A directory plus a name gives its service; for example, LOG_DIR "/log/" plus "ILog" is
     * LOG_SERVICE "/log/ILog".
     */
    @NotNull public static final String LOG_DIR = "/log/";
    @NotNull public static final String LOG_SERVICE = "/log/ILog"; 
    @NotNull public static final String PUSH_DIR = "/push/";
    @NotNull public static final String PUSH_SERVICE = "/push/PushService";
    @NotNull public static final String USER_CENTER_DIR = "/user_center/";
    @NotNull public static final String USER_CENTER_SERVICE = "/user_center/IUserCenter";
    @NotNull public static final String DEVICE_JOIN_DIR = "/device_join/";
    @NotNull public static final String DEVICE_JOIN_SERVICE = "/device_join/IDeviceJoin";
    @NotNull public static final String SPLASH_DIR = "/splash/";
    @NotNull public static final String SPLASH_SERVICE = "/splash/ISplash";
    @NotNull public static final String MYGUARD_DIR = "/myguard/";
    @NotNull public static final String MYGUARD_SERVICE = "/myguard/IMyGuard";
    /**
     * Roots lack the trailing slash, so a slash is needed before appending a name; CAMERA_PLAYER
     * sits two levels below CAMERA_ROOT, not one.
     */
    @NotNull public static final String CAMERA_ROOT = "/camera";
    @NotNull public static final String CAMERA_PLAYER = "/camera/ubox/player";
    @NotNull public static final String STATISTICS_DIR = "/statistics/";
    @NotNull public static final String STATISTICS_SERVICE = "/statistics/IStatistics";
    @NotNull public static final String SHARE_DIR = "/share/";
    @NotNull public static final String SHARE_SERVICE = "/share/IShare";
    @NotNull public static final String UPDATE_DIR = "/update/";
    @NotNull public static final String UPDATE_SERVICE = "/update/UpdateService";


    // Chart跳转常量
    @NotNull public static final String CHART_ROOT = "/chart";
    @NotNull public static final String CHART_SERVICE = "/chart/IChart";

    // 权限能力
    @NotNull public static final String AUTH_ROOT = "/auth";
    @NotNull public static final String AUTH_CHART_SERVICE = "/auth/IChartAuth"; // 图表权限能力

    /**
     * The region root holds both an Activity page and a service.
     */
    @NotNull public static final String REGION_ROOT = "/region";
    @NotNull public static final String REGION_LIST_ACTIVITY = "/region/RegionListActivity"; // 区域列表Activity
    @NotNull public static final String REGION_SERVICE = "/region/RegionService"; // 区域相关服务
    @NotNull public static final String TIMEZONE_DIR = "/timeZone/";
    @NotNull public static final String TIMEZONE_SERVICE = "/timeZone/TimeZoneService"; // 时区相关服务
    @NotNull public static final String WEB_ROOT = "/web";
    @NotNull public static final String WEB_SERVICE = "/web/IWeb"; // Web能力
    /**
     * WEB_COMMON_ROOT is a separate root from WEB_ROOT, because "/webCommon" does not start with
     * "/web/".
     */
    @NotNull public static final String WEB_COMMON_ROOT = "/webCommon";
    @NotNull public static final String WEB_COMMON_SERVICE = "/webCommon/ICommonWeb"; // Common Web能力
    @NotNull public static final String LOGIN_DIR = "/login/";
    @NotNull public static final String LOGIN_SERVICE = "/login/ILogin";
    /**
     * Shares LOGIN_DIR with LOGIN_SERVICE.
     */
    @NotNull public static final String LOGIN_TERMS_SERVICE = "/login/ITerms";

    /**
     * APP_DIR covers several services as well as the splash Activity.
     */
    @NotNull public static final String APP_DIR = "/app/";
    @NotNull public static final String DEVICE_DIR = "/device/";
    @NotNull public static final String APP_SERVICE = "/app/IApp";
    @NotNull public static final String APP_PROJECT_SERVICE = "/app/IProject";
    @NotNull public static final String APP_SPLASH_ACTIVITY = "/app/SplashActivity";

    @NotNull public static final String DEVICE_SERVICE = "/device/IDevice";
    @NotNull public static final String DEVICE_ICON_SERVICE = "/device/IDeviceIcon";

    /**
     * Sits under APP_DIR rather than DEVICE_DIR, so its path starts with "/app/".
     */
    @NotNull public static final String APP_DEVICE_SETTINGS_SERVICE = "/app/IDeviceSettings";
    @NotNull public static final String APP_HOME_ROOT_SERVICE = "/app/IHomeRoot";
    @NotNull public static final String APP_KEEP_ALIVE_SERVICE = "/app/IKeepAlive";
    @NotNull public static final String APP_ACCOUNT_TYPE_SERVICE = "/app/IAccountType";

    // 账号能力
    @NotNull public static final String ACCOUNT_DIR = "/account/";
    @NotNull public static final String ACCOUNT_SERVICE = "/account/IAccount";

    // URL 服务目录
    @NotNull public static final String URL_DIR = "/url/";
}
