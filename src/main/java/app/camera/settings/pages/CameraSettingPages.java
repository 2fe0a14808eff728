/*
 * Builds the row lists (Items) shown on the camera setting pages from device JSON data and app
 * resources, and turns raw device codes into display labels. Each builder starts a new Items list,
 * adds LayoutConfig spacers or headers and setting beans, and most then call cacheSettingItems.
 * That call replaces the contents of the shared static settingItemsByIndex map, so getSettingItem
 * finds rows only from the page cached most recently. Where a builder reads a nested JSON object,
 * a missing one is replaced by an empty object, so later reads give null or 0 instead of failing.
 * Time values go through formatTimeText and day-repeat arrays through repeatDaysText.
 */
package app.camera.settings.pages;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.external.utils.DateUtil;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.lg.settingpage.CameraSettingActivity;
import com.drabevan.module.camera.settingpage.bean.SettingPageBean;
import com.p2p.pppp_api.st_PPCS_Session;

import java.util.Map;
import java.util.TreeMap;

import app.arms.base.util.context.AppContextHolder;
import app.camera.constants.CameraModels;
import app.device.util2.FastClickHelper;
import app.common.util.WifiUtils;
import app.device.util.NetworkUtil;
import app.layout.LayoutSpacing;
import app.mask.state.LayoutConfig;
import app.model2.MediaItem;
import app.p2p.camera.P2pCameraApi;
import camera.volume.VolumeItem;

import me.drakeet.multitype.Items;

/**
 * Builds the item lists of the camera setting pages and indexes them by setting index.
 */
public class CameraSettingPages {

    // Camera SD-card related menu items.
    public static final int TF_CARD_STATUS_ITEM = 0x105;// SD-card status
    public static final int STORAGE_USAGE_ITEM = 0x106;// storage usage
    public static final int VIDEO_MODE_ITEM = 0x107;// recording mode
    public static final int LOOP_RECORD_ITEM = 0x108;// loop recording
    public static final int CARD_RESERVED_ITEM = 0x109;// SD-card reserved space
    public static final int CARD_FORMAT_ITEM = 0x10A;// SD-card format
    public static final int REBOOT_ITEM = 0x10E;// device reboot

    // Motion detection settings.
    public static final int MOTION_DETECT_ITEM = 0x12D;// motion detection
    public static final int MOTION_AREA_ITEM = 0x136;// detection area
    public static final int MOTION_SENSITIVITY_ITEM = 0x14A;// detection sensitivity
    public static final int MOTION_PUSH_ITEM = 0x154;// motion push

    public static final int MOTION_RESERVED_ITEM = 0x15E;// reserved
    public static final int VOICE_DETECT_ITEM = 0x168;// voice detection
    public static final int VOICE_SENSITIVITY_ITEM = 0x172;// voice detection sensitivity
    public static final int SCENE_TIME_FRAME_ITEM = 0x173;// scene time frame
    public static final int WARNING_INTERVAL_ITEM = 0x174;// warning interval
    public static final int SCENE_REPEAT_ITEM = 0x175;// scene repeat

    // Access and protection-period settings.
    public static final int OPEN_PASSWORD_ITEM = 0x191;
    /**
     * OPEN_PASSWORD_ITEM and CLOSE_PASSWORD_ITEM are used in turn by buildPasswordPage depending
     * on whether the password is on, so only one of them is ever indexed at a time.
     */
    public static final int CLOSE_PASSWORD_ITEM = 0x192;
    public static final int MODIFY_PASSWORD_ITEM = 0x193;
    public static final int PASSWORD_RESERVED_ITEM = 0x194;// reserved
    public static final int PROTECTION_PERIOD_ITEM = 0x1F4;// protection period
    public static final int PROTECTION_ENABLE_ITEM = 0x1F5;// protection enable
    public static final int START_TIME_ITEM = 0x1F6;// start time
    public static final int END_TIME_ITEM = 0x1F7;// end time
    public static final int PROTECTION_REPEAT_ITEM = 0x1F8;// protection repeat

    // Top-level camera item menus.
    public static final int MENU_ROOT_ITEM = 0x01;
    public static final int MENU_CAMERA_ITEM = 0x02;// camera settings
    public static final int MENU_SCENE_ITEM = 0x03;// scene settings
    public static final int MENU_GALLERY_ITEM = 0x04;// Gallery manage
    public static final int MENU_NETWORK_ITEM = 0x05;// Network information
    public static final int MENU_CHANGE_PWD_ITEM = 0x06; // Password settings

    // General camera settings.
    public static final int INDICATOR_LIGHT_ITEM = 0xC9;// indicator light
    public static final int GPRS_PROTECT_ITEM = 0xCA;

    public static final int SLEEP_ITEM = 0xD2;// sleep mode
    public static final int SLEEP_RESERVED_ITEM = 0xD3;// reserved

    public static final int VIDEO_SETTING_ITEM = 0xDC;// video settings
    public static final int WATERMARK_ITEM = 0xDD;// timestamp watermark
    public static final int IMAGE_CORRECTION_ITEM = 0xDE;// image correction
    public static final int IMAGE_ROTATE_ITEM = 0xDF;// image rotation
    public static final int NIGHT_VISION_ITEM = 0xE0;// infrared night vision
    public static final int IMAGE_RESERVED_ITEM = 0xE1;// reserved
    public static final int VIDEO_RESERVED_ITEM = 0xE2;// reserved

    public static final int TIMELAPSE_MENU_ITEM = 0xE6;
    public static final int TIMELAPSE_SUB_ITEM = 0x8FD;// timelapse sub item
    public static final int TIMELAPSE_ENABLE_ITEM = 0xE7;// timelapse enable
    public static final int TIMELAPSE_START_ITEM = 0xE8;// timelapse start time
    public static final int TIMELAPSE_END_ITEM = 0xE9;// timelapse end time
    public static final int TIMELAPSE_REPEAT_ITEM = 0xEA;// timelapse repeat

    public static final int MEMORY_MENU_ITEM = 0xF0;

    public static final int VOLUME_ITEM = 0xFA;
    public static final int MEMORY_MANAGE_ITEM = 0x104;// storage management

    /**
     * Shared by every builder: cacheSettingItems clears and refills it, so it only ever holds the
     * rows of the last cached page, ordered by index because it is a TreeMap. The builders that do
     * not cache (repeat days, storage, empty page) leave the previous page's entries in place.
     */
    public static Map<Integer, Object> settingItemsByIndex = new TreeMap<>();

    // Formats a "hour:minute" setting value as localized 12-hour time; empty when it is not two digit parts.
    public static String formatTimeText(String timeValue) {
        if (TextUtils.isEmpty(timeValue)) {
            return "";
        } else {
            String[] times = timeValue.split(":");
            // A value splits into exactly two parts, and both must be digits, before being passed
            // as hour and minute. For example "07:30" becomes formatHour12(res, 7, 30), while
            // "7:30:00" (three parts) or "7h:30" gives "".
            if (times.length == 2 && TextUtils.isDigitsOnly(times[0]) && TextUtils.isDigitsOnly(times[1])) {
                return DateUtil.INSTANCE.formatHour12(AppContextHolder.getContext().getResources(), Integer.parseInt(times[0]), Integer.parseInt(times[1]));
            } else {
                return "";
            }
        }
    }

    /**
     * Reads the nested "detection" object and builds start time, end time and repeat rows. The
     * time rows are tagged with the time-lapse start and end indices, so
     * getSettingItem(TIMELAPSE_START_ITEM) finds them while this page is the cached one.
     */
    public static Items buildMotionSchedulePage(Context context, JSONObject data) {
        Resources resources = context.getResources();
        JSONObject info = data.getJSONObject("detection");
        if (info == null) {
            info = new JSONObject();
        }

        Items items = new Items();
        items.add(new LayoutConfig());

        String startTime = info.getString("starttime");
        String endTime = info.getString("endtime");
        // When FastClickHelper.compareTime returns a negative value for (start, end), the end
        // label gets the next-day prefix before the formatted end time. Otherwise it is just the
        // formatted end time. The raw end value is still passed to the picker unchanged.
        String value = FastClickHelper.compareTime(startTime, endTime) < 0 ? resources.getString(R.string.camera_next_day) + formatTimeText(endTime) : formatTimeText(endTime);

        items.add(SettingPageBean.getTimePickerSettingBean(resources.getString(R.string.camera_title_start_time), startTime, formatTimeText(startTime), TIMELAPSE_START_ITEM));
        items.add(SettingPageBean.getTimePickerSettingBean(resources.getString(R.string.camera_title_end_time), endTime, value, TIMELAPSE_END_ITEM));

        JSONArray repeat = info.getJSONArray("repeat");
        // A missing or empty repeat array is treated as all seven days selected. Seven entries are
        // needed because repeatDaysText only reads arrays of exactly size 7.
        if (repeat == null || repeat.isEmpty()) {
            repeat = new JSONArray();
            repeat.add(1);
            repeat.add(1);
            repeat.add(1);
            repeat.add(1);
            repeat.add(1);
            repeat.add(1);
            repeat.add(1);
        }

        items.add(SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_repeat), repeatDaysText(context, repeat), null, SCENE_REPEAT_ITEM));

        // Caching replaces the indexed rows of whatever page was built before this one.
        cacheSettingItems(items);
        return items;
    }

    // Camera settings home: submenus for camera, scene, gallery, network and password settings.
    public static Items buildMainMenuPage(Resources resources) {
        Items items = new Items();
        items.add(new LayoutConfig());

        // Submenu rows pass a null target, while the gallery row carries the settings activity's
        // class name as its target.
        items.add(SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_camera_setting), null, null, MENU_CAMERA_ITEM));
        items.add(SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_sence_setting), null, null, MENU_SCENE_ITEM));
        items.add(SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_gallery_manage), null, CameraSettingActivity.class.getName(), MENU_GALLERY_ITEM));

        items.add(SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_network_info), null, null, MENU_NETWORK_ITEM));
        items.add(SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_change_pwd_setting), null, null, MENU_CHANGE_PWD_ITEM));
        items.add(new LayoutConfig());

        cacheSettingItems(items);
        return items;
    }

    /**
     * Same layout as the time-lapse page, but read from the nested "time_sleep" object and tagged
     * with the protection-period indices.
     */
    public static Items buildProtectionPeriodPage(Context context, JSONObject gwTimeSleepData) {
        Resources resources = context.getResources();
        JSONObject info = gwTimeSleepData.getJSONObject("time_sleep");
        if (info == null) {
            info = new JSONObject();
        }
        Items items = new Items();
        items.add(new LayoutConfig());

        String enable = info.getString("enable");
        // The switch value is the raw "enable" string. It is null when the key is missing.
        items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH, resources.getString(R.string.camera_protection_period_setting_title), null, enable, null, PROTECTION_ENABLE_ITEM));

        String startTime = info.getString("starttime");
        String endTime = info.getString("endtime");

        String value = FastClickHelper.compareTime(startTime, endTime) < 0 ? resources.getString(R.string.camera_next_day) + formatTimeText(endTime) : formatTimeText(endTime);
        items.add(SettingPageBean.getTimePickerSettingBean(resources.getString(R.string.camera_start_time), startTime, formatTimeText(startTime), START_TIME_ITEM));
        items.add(SettingPageBean.getTimePickerSettingBean(resources.getString(R.string.camera_end_time), endTime, value, END_TIME_ITEM));
        JSONArray repeat = info.getJSONArray("repeat");
        if (repeat == null || repeat.isEmpty()) {
            repeat = new JSONArray();
            repeat.add(1);
            repeat.add(1);
            repeat.add(1);
            repeat.add(1);
            repeat.add(1);
            repeat.add(1);
            repeat.add(1);
        }

        items.add(SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_repeat), repeatDaysText(context, repeat), null, PROTECTION_REPEAT_ITEM));
        // The privacy hint is added as a LayoutConfig row after the repeat row and is not indexed
        // by cacheSettingItems.
        items.add(new LayoutConfig(false, false, resources.getString(R.string.camera_myguard_on_privacy_protection_hint)));

        items.add(new LayoutConfig());
        cacheSettingItems(items);
        return items;
    }

    /**
     * Maps 0, 1 and 2 to the low, middle and high labels. Any other level returns null. Because
     * getIntValue gives 0 for a missing key, a missing sensitivity shows as low.
     */
    public static String sensitivityLabel(Resources resources, int level) {
        switch (level) {
            case 0:
                return resources.getString(R.string.camera_low);
            case 1:
                return resources.getString(R.string.camera_middle);
            case 2:
                return resources.getString(R.string.camera_high);
            default:
                return null;
        }
    }

    /**
     * Camera home page: indicator light and GPRS switches, links to protection period, video and
     * storage pages, the volume row and the reboot action, each group separated by LayoutConfig
     * spacers.
     */
    public static Items buildCameraSettingPage(String deviceId, Resources resources, JSONObject settings) {
        Items items = new Items();
        items.add(new LayoutConfig());

        //Indicator Light
        items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH, resources.getString(R.string.camera_title_indicator_light), resources.getString(R.string.camera_sub_title_indicator_light), settings.getString("led_enable"), null, INDICATOR_LIGHT_ITEM));

        // The GPRS switch state comes from the local NetworkUtil setting, not from the device
        // JSON, and is encoded as "1" or "0" like the device-backed switches.
        items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH, resources.getString(R.string.camera_title_gprs_protect), resources.getString(R.string.camera_sub_title_gprs_protect), NetworkUtil.isGprsProtectEnabled() ? "1" : "0", null, GPRS_PROTECT_ITEM));
        items.add(new LayoutConfig());

        // Protection period settings
        items.add(SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_protection_period_setting_title), null, null, PROTECTION_PERIOD_ITEM));

        // Video settings
        items.add(SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_video_setting), null, null, VIDEO_SETTING_ITEM));

        JSONObject gwTimeLapsePhotography = settings.getJSONObject("tlp");
        if (gwTimeLapsePhotography == null) {
            gwTimeLapsePhotography = new JSONObject();
        }

        // Camera volume; some models use the new field, the others the old one.
        int camera_volume = CameraModels.isGwakrModel(deviceId) ? settings.getIntValue("camera_volume_new") : settings.getIntValue("camera_volume");
        // The volume field depends on CameraModels.isGwakrModel. A missing key reads as 0 through
        // getIntValue.
        items.add(new VolumeItem(resources.getString(R.string.camera_title_camera_volume), camera_volume, VOLUME_ITEM));
        // Storage management
        items.add(SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_memory_manage), null, null, MEMORY_MANAGE_ITEM));

        items.add(new LayoutConfig());
        // The reboot action is a MediaItem drawn in the red color resource. It is not a
        // SettingPageBean, so getSettingItem(REBOOT_ITEM) throws.
        items.add(new MediaItem(resources.getString(R.string.camera_title_reboot_device), REBOOT_ITEM, resources.getColor(R.color.camera_red_FF4C4C), true));

        items.add(new LayoutConfig());
        cacheSettingItems(items);
        return items;
    }

    /**
     * Reads the nested "tlp" object from the object it is given. The enable switch, the time rows
     * and the repeat row follow the same rules as the protection-period page.
     */
    public static Items buildTimeLapsePage(Context context, JSONObject gwTimeLapsePhotography) {
        Resources resources = context.getResources();
        JSONObject info = gwTimeLapsePhotography.getJSONObject("tlp");
        if (info == null) {
            info = new JSONObject();
        }
        Items items = new Items();
        items.add(new LayoutConfig());

        String enable = info.getString("enable");
        items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH, resources.getString(R.string.camera_title_time_lapse_photography2), null, enable, null, TIMELAPSE_ENABLE_ITEM));

        String startTime = info.getString("starttime");
        String endTime = info.getString("endtime");
        String value = FastClickHelper.compareTime(startTime, endTime) < 0 ? resources.getString(R.string.camera_next_day) + formatTimeText(endTime) : formatTimeText(endTime);

        items.add(SettingPageBean.getTimePickerSettingBean(resources.getString(R.string.camera_start_time), startTime, formatTimeText(startTime), TIMELAPSE_START_ITEM));
        items.add(SettingPageBean.getTimePickerSettingBean(resources.getString(R.string.camera_end_time), endTime, value, TIMELAPSE_END_ITEM));

        JSONArray repeat = info.getJSONArray("repeat");
        if (repeat == null || repeat.isEmpty()) {
            repeat = new JSONArray();
            repeat.add(1);
            repeat.add(1);
            repeat.add(1);
            repeat.add(1);
            repeat.add(1);
            repeat.add(1);
            repeat.add(1);

        }

        items.add(SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_repeat), repeatDaysText(context, repeat), null, TIMELAPSE_REPEAT_ITEM));

        // The tip row is configured with width -2 and a line count of 1 before it is added. Unlike
        // the other builders, no trailing spacer follows it.
        LayoutConfig tips = new LayoutConfig(false, false, resources.getString(R.string.camera_tip_laps_photography));
        tips.setWidth(-2);
        tips.setLineCount(1);
        items.add(tips);

        cacheSettingItems(items);
        return items;
    }

    /**
     * Motion and voice settings page. The rows shown depend on the switch values: the motion
     * sub-rows appear only when "motion_detect" is "1", voice sensitivity only when "voice_detect"
     * is "1", and the time frame and warning rows when either one is "1".
     */
    public static Items buildMotionScenePage(Context context, JSONObject data) {

        JSONObject info = data.getJSONObject("detection");
        if (info == null) {
            info = new JSONObject();
        }
        Resources resources = context.getResources();

        Items items = new Items();

        // This page opens with a titled header instead of a plain spacer.
        items.add(new LayoutConfig(false, false, resources.getString(R.string.camera_title_mobile_sence)));

        // Motion detection switch
        items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH, resources.getString(R.string.camera_title_mobile_sence), resources.getString(R.string.camera_tip_lg_mobile_sence),
                info.getString("motion_detect"),
                null, MOTION_DETECT_ITEM));

        // First check whether the motion detection switch is enabled.
        if (info != null && "1".equals(info.getString("motion_detect"))) {
            // Detection area.
            SettingPageBean sceneArea = SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_sence_area), null, CameraSettingActivity.class.getName(), MOTION_AREA_ITEM);
            items.add(sceneArea);

            // Detection-sensitivity settings.
            SettingPageBean sensitivity = SettingPageBean.getChoiceSettingBean(resources.getString(R.string.camera_motion_detection_sensitivity), sensitivityLabel(resources, info.getIntValue("motion_sensivity")), MOTION_SENSITIVITY_ITEM);
            // The label comes from "motion_sensivity" through sensitivityLabel. A value outside 0
            // to 2 gives a null label.
            items.add(sensitivity);

            // Motion-push setting.
            SettingPageBean motionPush = SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH, resources.getString(R.string.camera_title_mobile_sence_push), resources.getString(R.string.camera_tip_mobile_sence_push),
                    info.getString("motion_push"),
                    null, MOTION_PUSH_ITEM);
            items.add(motionPush);
        }

        // Voice-detection switch.
        items.add(new LayoutConfig(false, false, resources.getString(R.string.camera_title_voice_sence)));
        // The voice switch is always shown, whatever the motion switch state.
        SettingPageBean voice = SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH, resources.getString(R.string.camera_title_voice_sence), resources.getString(R.string.camera_tip_voice_sence),
                info.getString("voice_detect"),
                null, VOICE_DETECT_ITEM);
        items.add(voice);

        // Check the voice-detection master switch.
        if (info != null && "1".equals(info.getString("voice_detect"))) {
            // Sensitivity setting of voice detection.
            SettingPageBean sensitivity = SettingPageBean.getChoiceSettingBean(resources.getString(R.string.camera_title_sence_sensitivity), sensitivityLabel(resources, info.getIntValue("voice_sensivity")), VOICE_SENSITIVITY_ITEM);
            items.add(sensitivity);
        }

        // With both detection switches off, the page ends after the voice switch and the closing
        // spacer.
        if ("1".equals(info.getString("motion_detect")) || "1".equals(info.getString("voice_detect"))) {
            items.add(new LayoutConfig(false, false, resources.getString(R.string.camera_title_sence_time)));

            StringBuilder sb = new StringBuilder();

            String startTime = info.getString("starttime");
            String endTime = info.getString("endtime");
            String value = FastClickHelper.compareTime(startTime, endTime) < 0 ? resources.getString(R.string.camera_next_day) + formatTimeText(endTime) : formatTimeText(endTime);
            // The summary is the repeat text, a space, the start time, a dash and the end label.
            // For example a 22:00 to 06:00 range whose comparison is negative reads as the repeat
            // text followed by the start time and the next-day-prefixed end time. The repeat array
            // is not defaulted here, so a missing one reaches repeatDaysText as null and counts as
            // no days.
            sb.append(repeatDaysText(context, info.getJSONArray("repeat"))).append(" ").append(formatTimeText(startTime)).append("-").append(value);
            items.add(SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_sence_time_frame), sb.toString(), null, SCENE_TIME_FRAME_ITEM));

            // Integer division by 60: 300 gives 5, 90 gives 1, and anything under 60 (including a
            // missing key) gives 0, which switches the label to the "always" text instead of the
            // minute format.
            int min = info.getIntValue("alarm_peroid") / 60;
            String alertFrequency = String.format(resources.getString(R.string.camera_time_hint_minute), min);
            if (min == 0) {
                alertFrequency = resources.getString(R.string.camera_alert_setting_frequency_always);
            }
            SettingPageBean warning = SettingPageBean.getChoiceSettingBean(resources.getString(R.string.camera_title_warning_time_interval), alertFrequency, WARNING_INTERVAL_ITEM);
            items.add(warning);
        }

        items.add(new LayoutConfig());
        cacheSettingItems(items);
        return items;
    }

    // Sleep-mode page.
    public static Items buildSleepPage(Resources resources, JSONObject data) {
        // Reads the switch value from the top-level "set_video" key of the object it is given, not
        // from a nested object.
        Items items = new Items();
        items.add(new LayoutConfig());
        items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH,
                resources.getString(R.string.camera_title_sleep),
                resources.getString(R.string.camera_sub_title_sleep),
                data.getString("set_video"),
                null, SLEEP_ITEM));
        items.add(new LayoutConfig());
        cacheSettingItems(items);
        return items;
    }

    /**
     * Maps -1 to the unknown label and 0 to 3 to the normal, no card, formatting and error labels.
     * Any other code gives an empty string.
     */
    public static String tfCardStateText(Resources resources, int statusCode) {
        switch (statusCode) {
            case -1:
                return resources.getString(R.string.camera_tf_card_unknown);
            case 0:
                return resources.getString(R.string.camera_tf_card_state_normal);
            case 1:
                return resources.getString(R.string.camera_tf_card_state_no_card);
            case 2:
                return resources.getString(R.string.camera_tf_card_state_formating);
            case 3:
                return resources.getString(R.string.camera_tf_car_state_error);
            default:
                return "";
        }
    }

    /**
     * Image page: timestamp watermark, lens correction, rotation and infrared mode, all read from
     * the top level of the given object.
     */
    public static Items buildImageSettingPage(Resources resources, JSONObject gwSdCardResult, String deviceId) {
        Items items = new Items();
        items.add(new LayoutConfig());

        // Timestamp watermark switch.
        items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH,
                resources.getString(R.string.camera_title_time_watermark), null,
                gwSdCardResult.getString("osd_enable"),
                null, WATERMARK_ITEM));

        // LDC image-correction switch; some models use the new field.
        items.add(new LayoutConfig());
        // The correction switch reads "ldc_new" for models matched by CameraModels.isGwakrModel,
        // otherwise "ldc".
        String fieldName = CameraModels.isGwakrModel(deviceId) ? "ldc_new" : "ldc";
        items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH,
                resources.getString(R.string.camera_title_image_correction), null,
                gwSdCardResult.getString(fieldName),
                null, IMAGE_CORRECTION_ITEM));

        // Image-rotation direction.
        String imageflipvalue = gwSdCardResult.getString("image_flip");
        // A missing or empty "image_flip" is mapped to -1, which imageRotateText turns into an
        // empty label, rather than letting getIntValue turn it into 0 and show the normal
        // direction.
        int value = TextUtils.isEmpty(imageflipvalue) ? -1 : gwSdCardResult.getIntValue("image_flip");
        items.add(SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_image_rotate),
                imageRotateText(resources, value),
                CameraSettingActivity.class.getName(), IMAGE_ROTATE_ITEM));

        // IR-CUT mode.
        items.add(SettingPageBean.getChoiceSettingBean(resources.getString(R.string.camera_title_infrared_night_vision),
                irCutModeText(resources, gwSdCardResult.getIntValue("ir_cut")),
                NIGHT_VISION_ITEM));

        items.add(new LayoutConfig());
        cacheSettingItems(items);
        return items;
    }

    /**
     * Maps 0, 1 and 2 to the close, all-time and event recording labels. Any other value gives an
     * empty string.
     */
    public static String videoModeText(Resources resources, int value) {
        switch (value) {
            case 0:
                return resources.getString(R.string.camera_video_mode_close);
            case 1:
                return resources.getString(R.string.camera_video_mode_all_time);
            case 2:
                return resources.getString(R.string.camera_video_mode_event);
            default:
                return "";
        }
    }

    /**
     * Builds a header and three dialog beans with identical literal arguments. It does not call
     * cacheSettingItems, so these rows cannot be looked up by index.
     */
    public static Items buildStoragePage(Resources resources) {
        Items items = new Items();
        items.add(new LayoutConfig(false, false, resources.getString(R.string.camera_action_backup_video_to_memory)));
        SettingPageBean videoMode = SettingPageBean.getDialogBean("存储器名称", null, null, "需要跳转到存储器设置页面");
        items.add(videoMode);
        SettingPageBean loopRecord = SettingPageBean.getDialogBean("存储器名称", null, null, "需要跳转到存储器设置页面");
        items.add(loopRecord);
        SettingPageBean cardReserved = SettingPageBean.getDialogBean("存储器名称", null, null, "需要跳转到存储器设置页面");
        items.add(cardReserved);
        return items;
    }

    /**
     * Returns an empty list without touching settingItemsByIndex.
     */
    public static Items createEmptyPage(Resources resources) {
        return new Items();
    }

    // Indexes the page's items by their setting index so they can be looked up later.
    public static void cacheSettingItems(Items items) {
        // Clearing first means indices from the previous page can never answer lookups for this
        // one.
        settingItemsByIndex.clear();
        for (Object item : items) {
            if (item instanceof SettingPageBean) {
                // A SettingPageBean is keyed by getNameIndex(). If two rows share an index, the
                // later row overwrites the earlier one.
                settingItemsByIndex.put(((SettingPageBean) item).getNameIndex(), item);
            } else if (item instanceof LayoutSpacing) {
                // A LayoutSpacing row is keyed by its getStyle() value. Items that are neither
                // kind, such as LayoutConfig or MediaItem, are not indexed.
                settingItemsByIndex.put(((LayoutSpacing) item).getStyle(), item);
            }
        }
    }

    /**
     * Looks up a row of the last cached page.
     */
    public static SettingPageBean getSettingItem(int index) {
        Object item = settingItemsByIndex.get(index);
        if (item instanceof SettingPageBean) {
            return (SettingPageBean) item;
        }
        // Reached both when the index is absent (the get returns null) and when the index maps to
        // a LayoutSpacing. Callers must only ask for indices that the current page built as beans.
        throw new RuntimeException("The object is not an instance of SettingPageBean");
    }

    /**
     * Maps 0 to 3 to the normal, horizontal, vertical and combined rotation labels. Any other
     * value, including the -1 used for a missing flip, gives an empty string.
     */
    public static String imageRotateText(Resources resources, int value) {
        switch (value) {
            case 0:
                return resources.getString(R.string.camera_image_rotate_direction_normal);
            case 1:
                return resources.getString(R.string.camera_image_rotate_direction_orientation);
            case 2:
                return resources.getString(R.string.camera_image_rotate_direction_vertical);
            case 3:
                return resources.getString(R.string.camera_image_rotate_direction_ori_ver);
            default:
                return "";
        }
    }

    /**
     * Maps 0, 1 and 2 to always off, always on and automatic switching. Other values return null.
     */
    public static String irCutModeText(Resources resources, int value) {
        switch (value) {
            case 0:
                return resources.getString(R.string.camera_action_always_close);
            case 1:
                return resources.getString(R.string.camera_action_always_open);
            case 2:
                return resources.getString(R.string.camera_action_auto_change);
            default:
                return null;
        }
    }

    /**
     * A null input gives "", and so does any input that does not split into exactly two parts.
     * There is no digit check, so a non-numeric part makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static String formatTimeRange(Context context, String timeRange) {
        if (timeRange == null) {
            return "";
        }
        String[] times = timeRange.split(":");
        if (times.length == 2) {
            return DateUtil.INSTANCE.formatHour12(context.getResources(), Integer.parseInt(times[0]), Integer.parseInt(times[1]));
        }
        return "";
    }

    /**
     * Read-only network page built from the nested "network_info" object, using plain beans with
     * no setting index.
     */
    public static Items buildNetworkInfoPage(Resources resources, JSONObject data, String deviceId) {
        JSONObject info = data.getJSONObject("network_info");
        if (info == null) {
            info = new JSONObject();
        }

        Items items = new Items();
        items.add(new LayoutConfig());

        items.add(SettingPageBean.getNormalBean(resources.getString(R.string.camera_title_wifi_name), info.getString("ssid")));

        // The percentage is shown only when the "rssi" key exists. For example, a stored rssi is
        // passed to WifiUtils.rssiToPercent and suffixed with "%". Without the key the strength is
        // blank, and the raw rssi row that follows shows null.
        items.add(SettingPageBean.getNormalBean(resources.getString(R.string.camera_title_wifi_strength), info.containsKey("rssi") ? (WifiUtils.rssiToPercent(info.getIntValue("rssi")) + "%") : ""));
        items.add(SettingPageBean.getNormalBean(resources.getString(R.string.camera_title_rssi), info.getString("rssi")));
        // The connection mode comes from the live P2P session for this device, not from the JSON
        // data.
        items.add(SettingPageBean.getNormalBean(resources.getString(R.string.camera_title_current_mode), connectModeText(resources, deviceId)));

        items.add(SettingPageBean.getNormalBean(resources.getString(R.string.camera_title_ip_address), info.getString("ip")));
        items.add(SettingPageBean.getNormalBean(resources.getString(R.string.camera_title_mac_address), info.getString("mac")));

        items.add(new LayoutConfig());

        cacheSettingItems(items);
        return items;
    }

    /**
     * Starts at -1, so a missing session falls through to the default branch and shows the P2P
     * label.
     */
    public static String connectModeText(Resources resources, String deviceId) {
        int mode = -1;
        // Assumes getConnector returns a connector for this device id. Only the session it reports
        // is null-checked.
        st_PPCS_Session sessionInfo = P2pCameraApi.getInstance().getConnector(deviceId).getConnectInfo();
        if (sessionInfo != null) {
            mode = sessionInfo.getMode();
        }
        // Mode 0 is a relayed connection; every other mode is shown as P2P.
        switch (mode) {
            case 0:
                return resources.getString(R.string.camera_mode_transmit);

            case 1:
            default:
                return resources.getString(R.string.camera_mode_p2p);
        }
    }

    /**
     * When the password is on, the first row is "close" with CLOSE_PASSWORD_ITEM and the modify
     * row targets the settings activity. When it is off, the first row is "open" with
     * OPEN_PASSWORD_ITEM and the modify row gets an empty target.
     */
    public static Items buildPasswordPage(Resources resources, boolean openedPassword) {
        Items items = new Items();
        items.add(new LayoutConfig(false, true));

        // Turn the password on or off
        items.add((SettingPageBean.getPageChangeBean(resources.getString(openedPassword ? R.string.camera_title_close_pw : R.string.camera_title_open_pw), null, CameraSettingActivity.class.getName(), openedPassword ? CLOSE_PASSWORD_ITEM : OPEN_PASSWORD_ITEM)));

        // Change password
        items.add(SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_modify_pw), null, openedPassword ? CameraSettingActivity.class.getName() : "", MODIFY_PASSWORD_ITEM));

        // The spacers here use the two-flag LayoutConfig constructor, with the flags swapped
        // between the top and bottom spacers.
        items.add(new LayoutConfig(true, false));

        cacheSettingItems(items);
        return items;
    }

    // Generic multi-select page for repeat day settings.
    public static Items buildRepeatDaysPage(Resources resources, JSONArray repeatponse) {
        // Builds one multi-choice row per day name. It does not cache, and the rows carry no
        // setting index.
        Items items = new Items();
        items.add(new LayoutConfig());
        // The number of rows follows the length of the resource array, not the length of the JSON
        // array.
        String[] weeks = resources.getStringArray(R.array.camera_repeat_days);
        for (int i = 0; i < weeks.length; i++) {
            String weekName = weeks[i];
            // A day whose index is past the end of the array counts as not selected. Only the
            // value 1 counts as selected.
            boolean selected = repeatponse != null && i < repeatponse.size() && repeatponse.getIntValue(i) == 1;
            items.add(SettingPageBean.getMultiChoiceSettingBean(weekName, selected));
        }
        items.add(new LayoutConfig());
        return items;
    }


    /**
     * SD card page: the rows shown depend on the "sdstatus" code inside the nested "sdcard_status"
     * object.
     */
    public static Items buildSdCardPage(Resources resources, JSONObject gwSdcard) {
        JSONObject info = gwSdcard.getJSONObject("sdcard_status");
        if (info == null) {
            info = new JSONObject();
        }

        // An empty status object is given sdstatus -1, so it shows the unknown label and, below,
        // neither the usage rows nor the format button.
        if (info.isEmpty()) {// An empty result is shown as unknown status.
            info.put("sdstatus", -1);
        }

        Items items = new Items();
        items.add(new LayoutConfig());

        // SD card status text
        items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_NORMAL, resources.getString(R.string.camera_title_tf_card_state), null, tfCardStateText(resources, info.getIntValue("sdstatus")), null, TF_CARD_STATUS_ITEM));

        // Worked cases: 0 (normal) and 3 (error) show usage, recording mode, loop recording and
        // format. 1 (no card) and 2 (formatting) show only the status row.
        int sdStatus = info.getIntValue("sdstatus");
        // Card normal or in error state
        if (sdStatus == 0 || sdStatus == 3) {
            // Get device storage usage
            items.add(new LayoutSpacing(info.getFloatValue("totalsize"),
                    info.getFloatValue("freesize"),
                    info.getFloatValue("othersize"), 3, STORAGE_USAGE_ITEM));

            // Recording settings
            JSONObject recordMode = gwSdcard.getJSONObject("record_mode");
            if (recordMode == null) {
                recordMode = new JSONObject();
            }

            // Recording mode
            items.add(SettingPageBean.getChoiceSettingBean(resources.getString(R.string.camera_title_video_mode), videoModeText(resources, recordMode.getIntValue("mode")), VIDEO_MODE_ITEM));

            // Loop recording
            items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH, resources.getString(R.string.camera_title_loop_record),
                    resources.getString(R.string.camera_tip_loop_record), recordMode.getString("cover"), null, LOOP_RECORD_ITEM));

        }
        // Any code other than 1, 2 or -1 shows the format action, including codes that
        // tfCardStateText renders as an empty label. It is a MediaItem, so it is not indexed.
        if (sdStatus != 1 && sdStatus != 2 && sdStatus != -1) {
            items.add(new LayoutConfig());
            // Format button
            items.add(new MediaItem(resources.getString(R.string.camera_format), CARD_FORMAT_ITEM, resources.getColor(R.color.camera_red_FF4C4C), sdStatus != 2));
        }

        items.add(new LayoutConfig());
        cacheSettingItems(items);
        return items;
    }

    /**
     * Normalises the array to seven ints before formatting. Any other size, or null, leaves all
     * seven days at 0.
     */
    public static String repeatDaysText(Context context, JSONArray data) {
        int[] repeat = new int[7];
        // Integer entries are copied directly. Other entries are parsed from their string form
        // when it contains only digits, so "1" becomes 1 while "-1" or "yes" stay 0.
        if (data != null && data.size() == 7) {
            for (int i = 0; i < data.size(); i++) {
                Object value = data.get(i);
                if (value instanceof Integer) {
                    repeat[i] = (Integer) value;
                } else if (TextUtils.isDigitsOnly(value.toString())) {
                    repeat[i] = Integer.parseInt(value.toString());
                }

            }
        }

        // FastClickHelper.formatRepeatDays receives the seven normalised values, one for each day.
        return FastClickHelper.formatRepeatDays(context, repeat);
    }

    /**
     * Codec 0 is labelled H.264. Every other value, including negative or unknown codes, is
     * labelled H.265.
     */
    public static String codecName(int codec) {
        return codec == 0 ? "H.264" : "H.265";
    }
}
