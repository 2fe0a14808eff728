/*
 * Holds mutable static settings for hot updates: the list endpoint, the preference file and key
 * for the cached list, the base bundle id, and the plugin and upgrade type codes. Getters read the
 * current fields, so setters must run before the update calls that use them.
 */
package app.loadmanager;

public final class HotUpdateConfig {
    //查询所有可部分热更新资源包的列表
    public static String hotUpdateListUrl = "app/v1.0/lumi/app/rn/latest/list";
    //资源包本地缓存的文件地址
    public static String bundleFileDir = "RN_FILE";

    public static String updateListKey = "RN_BUNDLE_UPDATE_LIST";
    //基础包
    public static String baseBundleId = "aqara.rn.base";

    /**
     * An entity of this type counts as the base bundle only when its id also matches baseBundleId.
     */
    public static int pluginType = 3;

    public static int upgradeType = 3;
    //更新失败时，请求次数等于该值则重试一次
    public static final int retryLimit = 0;

    public static final String getBaseBundleId() {
        return baseBundleId;
    }

    public static final String getHotUpdateListUrl() {
        return hotUpdateListUrl;
    }

    public static final int getPluginType() {
        return pluginType;
    }

    public static final String getBundleFileDir() {
        return bundleFileDir;
    }

    public static final String getUpdateListKey() {
        return updateListKey;
    }

    public static final int getUpgradeType() {
        return upgradeType;
    }

    public static final int getRetryLimit() {
        return retryLimit;
    }

    public static final void setBaseBundleId(String id) {
        baseBundleId = id;
    }

    public static final void setHotUpdateListUrl(String url) {
        hotUpdateListUrl = url;
    }

    public static final void setBundleFileDir(String fileDir) {
        bundleFileDir = fileDir;
    }

    public static final void setUpdateListKey(String key) {
        updateListKey = key;
    }

    public static final void setPluginType(int type) {
        pluginType = type;
    }

    public static final void setUpgradeType(int type) {
        upgradeType = type;
    }
}
