package reactnative.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the hot-update list (HotUpdateConfig.hotUpdateListUrl): a React Native bundle, the
 * device models it serves and its latest published plugin. Filled by fastjson from the list JSON.
 */
public class HotUpdateEntity {
    public String bundleId;
    public int pluginType;
    public List<String> models = new ArrayList<>();
    public Plugin plugin;

    public String getBundleId() {
        return bundleId;
    }

    public int getPluginType() {
        return pluginType;
    }

    public List<String> getModels() {
        return models == null ? new ArrayList<>() : models;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    /**
     * The published package of the bundle: its version, how it must be installed
     * (HotUpdateConfig.upgradeType = forced) and where the zip is downloaded from.
     */
    public static class Plugin {
        public String pluginVersion;
        public int upgradeType;
        public String url;

        public String getPluginVersion() {
            return pluginVersion;
        }

        public int getUpgradeType() {
            return upgradeType;
        }

        public String getUrl() {
            return url;
        }
    }
}
