package app.common.util;

import android.content.Context;

import com.drabevan.external.utils.SPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ThemeUtils {
    public static final String THEME_PREF_NAME = "theme_settings";
    public static final String KEY_THEME_NAME = "theme_name";
    public static String THEME_ASSET_BASE_PATH = "file:///android_asset/theme_default/";
    public static final String DEFAULT_CTRL_SCENE = "ctrl_scene_default";

    /**
     * Starts empty, so before loadTheme every has* check returns false. Entries are bare file
     * names such as "fan_on.png", without the folder.
     */
    public static List<String> availableAssets = new ArrayList<>();

    public static void loadTheme(Context context) {
        String themeName = (String) SPUtils.get(context, KEY_THEME_NAME, "theme_default", THEME_PREF_NAME);
        // The base path is updated before listing, so it points at the new folder even if listing
        // the assets then fails.
        THEME_ASSET_BASE_PATH = String.format("file:///android_asset/%s/", themeName);
        try {
            String[] assetList = context.getAssets().list(themeName);
            if (assetList != null) {
                // The whole list is replaced on each load; on an IOException the previous list is
                // kept.
                availableAssets = Arrays.asList(assetList);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean hasOnIcon(String switchType) {
        if (availableAssets == null) {
            return false;
        }
        // For example, switchType "light" looks for "light_on.png" in the cached list.
        return availableAssets.contains(String.format("%s_on.png", switchType));
    }

    public static String getOnStateName(String switchType) {
        return String.format("%s_on", switchType);
    }

    public static String getOnImagePath(String switchType) {
        return String.format("%s%s_on.png", THEME_ASSET_BASE_PATH, switchType);
    }

    public static String getImagePath(String clusterType) {
        if (clusterType == null) {
            // A null type yields null instead of a path ending in "null.png".
            return null;
        }
        return String.format("%s%s.png", THEME_ASSET_BASE_PATH, clusterType);
    }

    public static boolean hasImage(String type) {
        if (availableAssets == null) {
            return false;
        }
        return availableAssets.contains(String.format("%s.png", type));
    }

    /**
     * For example, clusterType "fan" with isOn false looks for "fan_off.png". If it is absent, the
     * method returns the base path plus the fallback type plus "_off.png" without checking that
     * this file exists either.
     */
    public static String getStateImagePathWithFallback(String clusterType, boolean isOn, String fallbackClusterType) {
        String clusterTypeWithState = clusterType + (isOn ? "_on" : "_off");
        if (hasImage(clusterTypeWithState)) {
            return getImagePath(clusterTypeWithState);
        } else {
            return getImagePath(String.format(isOn ? "%s_on" : "%s_off", fallbackClusterType));
        }
    }

    public static String getStateImagePath(String clusterType, boolean isOn) {
        String clusterTypeWithState = clusterType + (isOn ? "_on" : "_off");
        return getImagePath(clusterTypeWithState);
    }

    /**
     * The isOn flag picks the family, "on_"/"off_" versus "bg_on_"/"bg_off_". Whether modelType
     * equals clusterId picks on or off within it; for example, isOn false with equal ids gives
     * "bg_on_".
     */
    public static String getStatePrefix(int clusterId, int modelType, boolean isOn) {
        if (isOn) {
            if (modelType == clusterId) {
                return "on_";
            }
            return "off_";
        } else {
            if (modelType == clusterId) {
                return "bg_on_";
            }
            return "bg_off_";
        }
    }
}
