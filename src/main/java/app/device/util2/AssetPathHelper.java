/*
 * Turns theme names, device models and stored image names into icon names, asset URLs and
 * background resource ids for the current UI theme. loadThemeAssets should run first: it reads the
 * saved theme name from preferences, points themeBasePath at that assets folder and caches the
 * folder's file names in themeAssetNames, which every availability check reads. resolveDeviceIcon
 * and mapIconName reduce models and image names to icon base names, and the path builders add
 * themeBasePath and ".png" to them. The background and state helpers choose between plain and "bg"
 * variants depending on whether ThemeManager's background type value is zero.
 */
package app.device.util2;

import android.content.Context;
import android.text.TextUtils;

import com.evririo.aqara.R;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;

import app.camera.p2p.DeviceModelUtils;
import app.config.api.ThemeManager;
import app.locale.RegionHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 负责拼接assets下面主题的路径
 */
public class AssetPathHelper {

    public static String themeBasePath = "file:///android_asset/theme_default/";
    public static final String DEFAULT_SCENE_ICON = "ctrl_scene_default";
    public static final String PREF_KEY_THEME_NAME = "theme_name";
    public static final String PREF_FILE_NAME = "theme_settings";
    /**
     * Starts empty, so each availability check returns false until loadThemeAssets fills it;
     * entries are bare file names such as "ctrl_fan.png", with no folder part.
     */
    public static List<String> themeAssetNames = new ArrayList<>();

    public static void loadThemeAssets(Context context) {
        // Falls back to "theme_default" when no theme name was saved; the cast needs the stored
        // value to be a String.
        String theme = (String) PrefsUtils.getPref(context, PREF_KEY_THEME_NAME, "theme_default", PREF_FILE_NAME);
        // Set before the folder is listed, so if listing fails the paths already point at the new
        // theme while themeAssetNames still holds the old names.
        themeBasePath = String.format("file:///android_asset/%s/", theme);
        try {
            // AssetManager.list returns only the names directly inside the folder, which matches
            // the "name.png" form the lookups below build.
            String[] list = context.getAssets().list(theme);
            if (list != null) {
                // Arrays.asList gives a fixed-size list backed by the array, so contains works but
                // add or remove would throw UnsupportedOperationException.
                themeAssetNames = Arrays.asList(list);
            }
        } catch (IOException e) {
            // The exception is only printed, and the previous list (empty on first run) stays in
            // use.
            e.printStackTrace();
        }
    }

    /**
     * True when either the "_on" or the "_nor" variant exists; a theme that ships only
     * "name_off.png" gives false.
     */
    public static boolean hasStateIcon(String name) {
        if (themeAssetNames == null) {
            return false;
        }
        return themeAssetNames.contains(String.format("%s_on.png", name)) || themeAssetNames.contains(String.format("%s_nor.png", name));
    }

    /**
     * Same lookup as isIconAvailable; name is given without the ".png" extension.
     */
    public static boolean hasIcon(String name) {
        if (themeAssetNames == null) {
            return false;
        }
        return themeAssetNames.contains(String.format("%s.png", name));
    }

    /**
     * Maps through mapIconName with no suffix, e.g. "ctrl_fan_on.png" becomes "fan".
     */
    public static String getIconName(String name) {
        return mapIconName(name, "");
    }

    /**
     * Maps and then adds "_nor", e.g. "info_ht_t_off" becomes "temperature_nor".
     */
    public static String getNormalIconName(String name) {
        return mapIconName(name, "_nor");
    }

    /**
     * Appends "_on" with no mapping and no check that such an asset exists.
     */
    public static String getOnIconName(String name) {
        return String.format("%s_on", name);
    }

    public static String getPlainIconName(String name) {
        return name;
    }

    /**
     * Builds the "_on" asset URL directly from the raw name without checking the cached list.
     */
    public static String getOnIconPath(String name) {
        return String.format("%s%s_on.png", themeBasePath, name);
    }

    /**
     * A null name gives null instead of a path, so callers can pass a missing image through.
     */
    public static String getIconPath(String name) {
        return name == null ? null : String.format("%s%s.png", themeBasePath, name);
    }

    /**
     * Same URL form as getIconPath but without the null guard.
     */
    public static String getRawIconPath(String iconFile) {
        return String.format("%s%s.png", themeBasePath, iconFile);
    }

    /**
     * Returns the icon base names offered for a device type; any type not listed gives an empty
     * list, and a null type throws NullPointerException because a switch on a String dereferences
     * it.
     */
    public static List getDeviceIconList(String deviceType) {
        List maps = new ArrayList<>();
        switch (deviceType) {
            case "S_SCENE":
                maps.add("ctrl_scene_bathe");
                maps.add("ctrl_scene_cooking");
                maps.add("ctrl_scene_default");
                maps.add("ctrl_scene_dinner");
                maps.add("ctrl_scene_drink");
                maps.add("ctrl_scene_game");
                maps.add("ctrl_scene_morning");
                maps.add("ctrl_scene_movies");
                maps.add("ctrl_scene_music");
                maps.add("ctrl_scene_night");
                maps.add("ctrl_scene_party");
                maps.add("ctrl_scene_projection");
                maps.add("ctrl_scene_reading");
                maps.add("ctrl_scene_wash");
                maps.add("ctrl_scene_back");
                maps.add("ctrl_scene_out");
                break;
            case "S_SENSOR_SWITCH":
            case "S_SENSOR_SWITCH_V":
            case "S_SENSOR_SWITCH_86SW":
            case "S_SENSOR_SWITCH_86SW2":
            case "S_SENSOR_SWITCH_AQ_ES":
            case "S_SENSOR_SWITCH_AQ_ES_ADVANCED":
                maps.add("mini_switch");
                maps.add("info_switch_default");
                maps.add("ctrl_light_default");
                maps.add("ctrl_ceiling_light");
                maps.add("ctrl_chandelier");
                maps.add("ctrl_floor_lamp");
                maps.add("ctrl_tablelamp");
                maps.add("ctrl_downlight");
                break;
            case "S_SENSOR_MAGNET":
                maps.add("info_magnet_default");
                maps.add("ctrl_cabinet");
                maps.add("ctrl_curtain_a");
                maps.add("ctrl_curtain_b");
                maps.add("ctrl_volume_gate");
                break;
            case "S_RGB_LIGHT":
            case "S_DIMMER":
            case "S_CT_LIGHT":
            case "S_ARGB_LIGHT":
            case "S_CONTROL_SWITCH":
                maps.add("ctrl_all_c");
                maps.add("ctrl_light_default");
                maps.add("ctrl_ceiling_light");
                maps.add("ctrl_chandelier");
                maps.add("ctrl_floor_lamp");
                maps.add("ctrl_tablelamp");
                break;
            case "S_CURTAIN":
                maps.add("curtain_a");
                maps.add("curtain_b");
                maps.add("curtain_c");
                break;
            case "S_PLUG":
                maps.add("ctrl_plug_default");
                maps.add("ctrl_light_default");
                maps.add("ctrl_fan");
                maps.add("ctrl_floor_lamp");
                maps.add("ctrl_tablelamp");
                maps.add("ctrl_chandelier");
                maps.add("ctrl_humidifier");
                maps.add("ctrl_water_a");
                break;
            case "S_USB":
                maps.add("ctrl_usb");
                maps.add("ctrl_light_default");
                maps.add("ctrl_fan");
                maps.add("ctrl_floor_lamp");
                maps.add("ctrl_tablelamp");
                maps.add("ctrl_chandelier");
                maps.add("ctrl_humidifier");
                maps.add("ctrl_water_a");
                break;
        }
        return maps;
    }

    /**
     * Returns null for empty input, otherwise a URL that is either passed through, resolved
     * against the local theme, or prefixed with the region's image host.
     */
    public static String resolveImageUrl(String image) {
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        // With no regional image prefix, only absolute http, https or file URLs pass through; a
        // bare name resolves only if the cached theme list has "name.png", and anything else gives
        // null.
        if (TextUtils.isEmpty(RegionHelper.getCurrentAppImgPrefix())) {
            if (image.startsWith("http://") || image.startsWith("https://") || image.startsWith("file://")) {
                return image;
            } else if (isIconAvailable(image)) {
                return getIconPath(image);
            }
            return null;
        }
        // With a prefix, absolute URLs are left as they are and every other value gets the prefix
        // put in front.
        if (!image.startsWith("http://") && !image.startsWith("https://") && !image.startsWith("file://")) {
            //圖片過濾
            if (image.endsWith(".png") || image.endsWith(".jpg") || image.endsWith(".gif") || image.endsWith(".webp")) {
                // Known extensions are kept, so "a.jpg" becomes prefix + "a.jpg", while "ctrl_fan"
                // becomes prefix + "ctrl_fan.png"; the check is case-sensitive, so "a.PNG" gains a
                // second ".png".
                image = RegionHelper.getCurrentAppImgPrefix() + image;
            } else {
                image = RegionHelper.getCurrentAppImgPrefix() + image + ".png";
            }
        }
        return image;
    }

    /**
     * Picks an icon base name in a fixed order: the HVAC override for air conditioners, then the
     * stored image if the theme has its "_on" asset, then a default per model, and finally the
     * stored image unchanged. model must not be null, since equals and the switch dereference it.
     */
    public static String resolveDeviceIcon(String model, String resModel, String resImage) {
        if ((model.equals("S_AC") || model.equals("S_AC_CONDITION")) && DeviceModelUtils.isHvacAny(resModel)) {
            return "ctrl_ac_a";
        }
        // For example, resImage "ctrl_fan" with "ctrl_fan_on.png" in the theme returns "ctrl_fan"
        // even for a plug, so user-chosen icons win over the model defaults.
        if (isIconAvailable(String.format("%s_on", resImage))) {
            return resImage;
        }
        switch (model) {
            case "S_USB":
                return "ctrl_usb";
            case "S_PLUG":
                return "ctrl_plug_default";
            case "S_CONTROL_SWITCH":
                return "ctrl_all_c";
            case "S_GW_FM":
                return "ctrl_fm_default";
            case "S_SCENE":
                // Names containing "ctrl_scene_all" go straight to the default, even if they also
                // contain "back" or "out".
                if (!resImage.contains("ctrl_scene_all")) {
                    if (resImage.contains("ctrl_scene_back")) {
                        return "ctrl_scene_back";
                    } else if (resImage.contains("ctrl_scene_out")) {
                        return "ctrl_scene_out";
                    }
                }
                return "ctrl_scene_default";
            case "S_IFTTT":
                return "ctrl_ifttt_default";
            case "S_DIMMER":
            case "S_CT_LIGHT":
            case "S_CORRIDOR_LIGHT":
                return "ctrl_light_default";
            case "S_SENSOR_MOTION":
            case "S_SENSOR_MI":
            case "S_SENSOR_OCCUPANCY":
                return "info_motion_default";
            case "S_SENSOR_HT":
            case "S_SENSOR_TEMPERATURE":
            case "S_SENSOR_HTP":
                return "info_ht_t";
            case "S_SENSOR_HUMIDITY":
                return "info_ht_h";
            case "S_SENSOR_PRESSURE":
                return "info_tp_d";
            case "S_SENSOR_SWITCH":
            case "S_SENSOR_SWITCH_86SW":
            case "S_SENSOR_SWITCH_86SW2":
            case "S_SENSOR_SWITCH_AQ_ES":
            case "S_SENSOR_SWITCH_AQ_ES_ADVANCED":
            case "S_SENSOR_SWITCH_V":
                return "info_switch_default";
            case "S_SENSOR_MAGNET":
                return "info_magnet_default";
            case "S_LOCK":
            case "S_AQARA_LOCK":
                return "info_lock_default";
            case "S_SENSOR_CUBE":
                return "info_cube_default";
            case "S_AC":
            case "S_AC_CONDITION":
                return DeviceModelUtils.isHvacAny(resModel) ? "ctrl_ac_a" : "ctrl_ac_default";
            case "S_CURTAIN":
                return "ctrl_curtain_default";
            case "S_CAMERA":
                return "ctrl_camera";
            case "S_SENSOR_SMOKE":
                return "info_smoke_a";
            case "S_SENSOR_NATGAS":
                return "info_gas_a";
            case "S_SENSOR_WLEAK":
                return "info_waterleak_default";
            case "S_SENSOR_VIBRATION":
                return "info_vibration";
            case "S_SENSOR_KNOCK":
                return "info_knock_default";
            case "S_SENSOR_ILLUMINATION":
                return "info_motion_a";
            case "S_SENSOR_MOVE":
                return "info_move_default";
            case "S_SENSOR_DOORSTATUS":
                return "info_open_close";
            case "S_SENSOR_TVOC":
                return "info_tvoc_default";
        }
        // Models not listed keep the stored image name, whether or not the theme has it.
        return resImage;
    }

    /**
     * Returns a local image path for image, preferring the first folder inside the custom
     * background directory; each failed step falls back to the theme asset URL.
     */
    public static String resolveIconPath(Context context, String image) {
        // A zero background type means the default background, and a null context cannot resolve
        // the custom directory, so both use themeBasePath.
        if (context == null || ThemeManager.getInstance().getBgTypeValue() == 0) { // default image
            return String.format("%s%s.png", themeBasePath, image);
        }
        String bgFilePath = ThemeManager.getInstance().getBgFilePath(context);
        if (bgFilePath == null) {
            return String.format("%s%s.png", themeBasePath, image);
        }
        File file = new File(bgFilePath);
        // File.list returns null when the path is not a readable directory, and its order is not
        // specified, so "first" is whichever entry the file system lists first.
        if (file.list() != null && file.list().length > 0) {
            return String.format("%s/%s/%s.png", bgFilePath, file.list()[0], image);
        }
        // default image
        return String.format("%s%s.png", themeBasePath, image);
    }

    public static int getIconResId(Context context, String resId) {
        return DrawableUtils.getResourceId(context, resId);
    }

    /**
     * The exclusion check on resModel runs first and overrides the model, so an excluded resModel
     * is never switchable whatever its model.
     */
    public static boolean isSwitchableDevice(String model, String resModel) {
        if (DeviceModelUtils.isModelExcluded(resModel)) {
            return false;
        }
        switch (model) {
            case "S_PLUG":
            case "S_CONTROL_SWITCH":
            case "S_CT_LIGHT":
            case "S_CURTAIN":
            case "S_SENSOR_SWITCH":
            case "S_SENSOR_MAGNET":
            case "S_SENSOR_SWITCH_V":
            case "S_SENSOR_SWITCH_86SW":
            case "S_SENSOR_SWITCH_86SW2":
            case "S_SENSOR_SWITCH_AQ_ES":
            case "S_SENSOR_SWITCH_AQ_ES_ADVANCED":
            case "S_USB":
                return true;
            default:
                return false;
        }
    }

    /**
     * A null block gives false; the block's service type serves as the model and its service id as
     * resModel.
     */
    public static boolean isSwitchableBlock(BlockDetailEntity block) {
        if (block == null) {
            return false;
        }
        return isSwitchableDevice(block.getServiceType(), block.getServiceId());
    }

    /**
     * Keeps the info block background in step with the theme mode: the infor_normal pair is
     * swapped to match, a zero id gets the variant for the current mode, and any other non-zero id
     * is left as it is.
     */
    public static void applyBlockBackground(BlockDetailWrapEntity wrapEntity) {
        // Without a ThemeManager instance the mode cannot be read, so the plain background is
        // forced.
        if (ThemeManager.getInstance() == null) {
            wrapEntity.setBlockBgImageId(R.mipmap.infor_normal);
        } else {
            // A non-zero id was set earlier; only the two known ids are swapped, so custom
            // backgrounds survive theme changes.
            if (wrapEntity.getBlockBgImageId() != 0) {
                if (wrapEntity.getBlockBgImageId() == R.mipmap.infor_normal && ThemeManager.getInstance().getBgTypeValue() != 0) {
                    wrapEntity.setBlockBgImageId(R.mipmap.infor_normal_bg);
                } else if (wrapEntity.getBlockBgImageId() == R.mipmap.infor_normal_bg && ThemeManager.getInstance().getBgTypeValue() == 0) {
                    wrapEntity.setBlockBgImageId(R.mipmap.infor_normal);
                }
            } else if (ThemeManager.getInstance().getBgTypeValue() != 0) {
                wrapEntity.setBlockBgImageId(R.mipmap.infor_normal_bg);
            } else {
                wrapEntity.setBlockBgImageId(R.mipmap.infor_normal);
            }
        }
    }

    /**
     * The list must not be null; each entry is changed in place.
     */
    public static void applyBlockBackgrounds(List<BlockDetailWrapEntity> datas) {
        for (BlockDetailWrapEntity wrapEntity : datas) {
            applyBlockBackground(wrapEntity);
        }
    }

    /**
     * Same swap rules as applyBlockBackground but for the control_normal pair; it calls
     * ThemeManager.getInstance() with no null branch, so an instance must already exist.
     */
    public static void applyControlBackground(BlockDetailWrapEntity wrapEntity) {
        if (wrapEntity.getBlockBgImageId() != 0) {
            if (wrapEntity.getBlockBgImageId() == R.mipmap.control_normal && ThemeManager.getInstance().getBgTypeValue() != 0) {
                wrapEntity.setBlockBgImageId(R.mipmap.control_normal_bg);
            } else if (wrapEntity.getBlockBgImageId() == R.mipmap.control_normal_bg && ThemeManager.getInstance().getBgTypeValue() == 0) {
                wrapEntity.setBlockBgImageId(R.mipmap.control_normal);
            }
        } else if (ThemeManager.getInstance().getBgTypeValue() != 0) {
            wrapEntity.setBlockBgImageId(R.mipmap.control_normal_bg);
        } else {
            wrapEntity.setBlockBgImageId(R.mipmap.control_normal);
        }
    }

    /**
     * The list must not be null; each entry is changed in place.
     */
    public static void applyControlBackgrounds(List<BlockDetailWrapEntity> datas) {
        for (BlockDetailWrapEntity wrapEntity : datas) {
            applyControlBackground(wrapEntity);
        }
    }

    /**
     * Treats a zero background type as the normal theme and delegates.
     */
    public static String getStatePrefix(int status, int conditionStatus) {
        return getStatePrefixFor(status, conditionStatus, ThemeManager.getInstance().getBgTypeValue() == 0);
    }

    /**
     * Prefix is "on_" when the two statuses match and "off_" otherwise, with "bg_" in front for
     * background themes; for example status 1, conditionStatus 1 on a background theme gives
     * "bg_on_".
     */
    public static String getStatePrefixFor(int status, int conditionStatus, boolean isNormalTheme) {
        if (isNormalTheme) {
            if (conditionStatus == status) {
                return "on_";
            } else {
                return "off_";
            }
        }
        if (conditionStatus == status) {
            return "bg_on_";
        } else {
            return "bg_off_";
        }
    }

    public static String withStateSuffix(boolean isSatisfied, String resource) {
        // Names that already carry a state are returned as they are, so calling this twice does
        // not stack suffixes.
        if (resource.endsWith("_on") || resource.endsWith("_off")) {
            return resource;
        }
        // In background mode, names ending in "_bg" get only the state, e.g. "x_bg" becomes
        // "x_bg_on", while "ctrl_fan" becomes "ctrl_fan_bg_on".
        if (ThemeManager.getInstance().getBgTypeValue() != 0 && !resource.endsWith("_bg")) {
            return isSatisfied ? (resource + "_bg_on") : (resource + "_bg_off");
        } else {
            return isSatisfied ? (resource + "_on") : (resource + "_off");
        }
    }

    /**
     * Takes a name without extension and checks the cached theme listing for "name.png"; a null
     * list means no theme data, so false.
     */
    public static boolean isIconAvailable(String image) {
        if (themeAssetNames == null) {
            return false;
        }
        return themeAssetNames.contains(String.format("%s.png", image));
    }

    /**
     * Tries the model's own state icon first; for example model "info_ht_t" with isSatisfied false
     * uses "info_ht_t_off.png" if the theme has it, otherwise defaultPrefix + "_off".
     */
    public static String resolveStateIconPath(String model, boolean isSatisfied, String defaultPrefix) {
        StringBuilder sb = new StringBuilder();
        sb.append(model);
        sb.append(isSatisfied ? "_on" : "_off");
        if (AssetPathHelper.isIconAvailable(sb.toString())) {
            return AssetPathHelper.getIconPath(sb.toString());
        }
        // The fallback path is built without checking that the asset exists.
        return AssetPathHelper.getIconPath(String.format(isSatisfied ? "%s_on" : "%s_off", defaultPrefix));
    }


    public static String getStateIconPath(String prefix, boolean isOn) {
        // Builds the "_on" or "_off" URL without checking the cached list.
        return getIconPath(prefix + (isOn ? "_on" : "_off"));
    }

    /**
     * Normalizes a stored image name to a canonical icon name plus suffix: it drops ".png", then
     * one trailing state marker, then maps through the table; for example "info_magnet_a_on.png"
     * becomes "info_magnet_a" and then "door" + suffix.
     */
    public static String mapIconName(String iconImg, String suffix) {
        if (TextUtils.isEmpty(iconImg)) {
            // Empty or null input gives the generic sensor icon.
            return "sensor_default" + suffix;
        }
        String prefix = "sensor_default";
        // The extension test ignores case, and the cut is made at the first ".png", so "a.png.png"
        // becomes "a".
        if (iconImg.toLowerCase().endsWith(".png")) {
            iconImg = iconImg.substring(0, iconImg.toLowerCase().indexOf(".png"));
        }
        if ((iconImg.endsWith("_on")) || (iconImg.endsWith("_off")) || (iconImg.endsWith("_nor")) || (iconImg.endsWith("_abnor"))) {
            // Only the last underscore part is removed, so one marker goes; labels below that end
            // in "_on" or "_off" match only names that carried two markers, e.g.
            // "info_magnet_a_on_off".
            iconImg = iconImg.substring(0, iconImg.lastIndexOf("_"));
        }
        switch (iconImg) {
            case "default":
            case "info_sensor":
            case "info_open_close_on":
            case "info_magnet_a_off":
            case "info_magnet_a_on":
            case "info_position_default_off":
            case "info_position_default_on":
            case "ctrl_droplight_a_on":
                return prefix + suffix;
            case "info_cube_default":
                return "cube" + suffix;
            case "info_ht_t":
                return "temperature" + suffix;
            case "info_ht_h":
                return "humidity" + suffix;
            case "info_magnet_default":
            case "info_magnet_default_off":
            case "info_magnet_a":
            case "info_open_close":
                return "door" + suffix;
            case "info_motion_default":
                return "motion" + suffix;
            case "info_switch_default":
                return "switch" + suffix;
            case "info_lock_default":
                return "lock" + suffix;
            case "info_gas_b":
            case "info_gas_a":
                return "gas" + suffix;
            case "info_smoke_c":
            case "info_smoke_a":
                return "smoke" + suffix;
            case "info_waterleak_default":
                return "waterleak" + suffix;
            case "info_motion_a":
            case "info_Illuminance_default":
                return "illumination" + suffix;
            case "info_tp_d":
                return "air_pressure" + suffix;
            case "info_vibration_default":
                return "vibration" + suffix;
            case "info_button":
                return "mini_switch" + suffix;
            case "info_move_default":
                return "move" + suffix;
            case "info_knock_default":
                return "knock" + suffix;
            case "info_tvoc_default":
                return "tvoc" + suffix;
            case "info_co2_default":
                return "co2" + suffix;
            case "info_getway":
                return "getway" + suffix;
            case "ctrl_usb":
                return "usb" + suffix;
            case "ctrl_m2_lamp":
            case "ctrl_light_default":
                return "light_bulb" + suffix;
            case "ctrl_m2_fan":
            case "ctrl_fan":
                return "fan" + suffix;
            case "ctrl_tablelamp":
                return "table_lamp_a" + suffix;
            case "ctrl_all_c":
                return "button" + suffix;
            case "ctrl_chandelier":
            case "ctrl_chandelier_a":
                return "chandelier_a" + suffix;
            case "ctrl_ceiling_light":
                return "ceiling_light" + suffix;
            case "ctrl_floor_lamp":
                return "floor_lamp" + suffix;
            case "ctrl_downlight":
                return "spotlight_a" + suffix;
            case "ctrl_desklamp":
                return "table_lamp_b" + suffix;
            case "ctrl_droplight_a":
                return "chandelier_b" + suffix;
            case "ctrl_droplight_b":
                return "chandelier_c" + suffix;
            case "ctrl_downlight_a":
                return "spotlight_b" + suffix;
            case "ctrl_m2_tv":
            case "ctrl_tv":
                return "tv" + suffix;
            case "ctrl_m2_airconditioner":
            case "ctrl_ac_default":
                return "air_conditioning" + suffix;
            case "ctrl_humidifier":
                return "humidifier" + suffix;
            case "ctrl_water_a":
                return "drinking_fountain" + suffix;
            case "ctrl_sweepingrobot":
                return "sweeping_robot" + suffix;
            case "ctrl_microwaveoven":
                return "microwave_oven" + suffix;
            case "ctrl_oven":
                return "oven" + suffix;
            case "ctrl_washer":
                return "washer" + suffix;
            case "ctrl_refrigerator":
                return "refrigerator" + suffix;
            case "ctrl_phone":
                return "phone" + suffix;
            case "ctrl_book":
                return "computer" + suffix;
            case "ctrl_curtain_b":
            case "ctrl_curtain_default":
            case "ctrl_window":
                return "curtain_b" + suffix;
            case "ctrl_curtain_c":
                return "curtain_c" + suffix;
            case "ctrl_curtain_a":
                return "curtain_a" + suffix;
            case "ctrl_kettle":
                return "kettle" + suffix;
            case "ctrl_access_control":
                return "access_control" + suffix;
            case "ctrl_plug_default":
                return "plug_a" + suffix;
            case "ctrl_plug_1":
                return "plug_b" + suffix;
            case "ctrl_camera":
                return "camera" + suffix;
            case "ctrl_m2_speaker":
            case "ctrl_soundbox":
                return "soundbox" + suffix;
            case "ctrl_m2_stb":
            case "ctrl_router":
                return "router" + suffix;
            case "ctrl_m2_calorifier":
            case "ctrl_calorifier":
                return "calorifier" + suffix;
            case "ctrl_fish":
                return "fish_tank" + suffix;
            case "ctrl_ac_a":
                return "thermostat" + suffix;
            case "ctrl_volume_gate":
                return "volume_gate" + suffix;
            case "ctrl_cabinet":
                return "cabinet" + suffix;
            case "info_device":
                return "device_default" + suffix;
            case "ctrl_scene_game":
                return "scene_game" + suffix;
            case "ctrl_scene_movies":
                return "scene_movie" + suffix;
            case "ctrl_scene_morning":
                return "scene_morning" + suffix;
            case "ctrl_scene_night":
                return "scene_evening" + suffix;
            case "ctrl_fm_default":
                return "scene_radio" + suffix;
            case "ctrl_scene_music":
                return "scene_music" + suffix;
            case "ctrl_scene_guest":
                return "scene_meeting" + suffix;
            case "ctrl_scene_out":
                return "scene_return_home" + suffix;
            case "ctrl_scene_back":
                return "scene_leave_home" + suffix;
            case "ctrl_scene_all_c":
                return "scene_full_open" + suffix;
            case "ctrl_scene_cooking":
                return "scene_cooking" + suffix;
            case "ctrl_scene_bathe":
                return "scene_take_bath" + suffix;
            case "ctrl_scene_projection":
                return "scene_video" + suffix;
            case "ctrl_scene_reading":
            case "ctrl_scene_visitor":
                return "scene_reading" + suffix;
            case "ctrl_scene_party":
                return "scene_party" + suffix;
            case "ctrl_scene_wash":
                return "scene_wash" + suffix;
            case "ctrl_scene_drink":
                return "scene_romantic" + suffix;
            case "ctrl_favorite":
                return "scene_favorite" + suffix;
            case "ctrl_scene_dinner":
                return "scene_dinner" + suffix;
            case "ctrl_scene_default":
                return "scene_default" + suffix;
            case "ctrl_ifttt_default_on":
                return "automation_default" + suffix;
            case "ctrl_alert_default":
            case "ctrl_ifttt_default":
                return "automation_alert" + suffix;
            // Names not in the table pass through unchanged apart from the suffix, e.g.
            // "ctrl_lamp_x" with "_nor" becomes "ctrl_lamp_x_nor".
            default:
                return iconImg + suffix;
        }
    }

}
