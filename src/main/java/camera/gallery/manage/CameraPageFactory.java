/*
 * Turns a camera's settings JSON into ordered lists of row models (Items) for the settings
 * screens. There is one static builder per page, plus helpers that map numeric status and mode
 * codes to localized labels. Each builder reads a sub-object of the raw JSON, substitutes an empty
 * object or a default array when a key is missing, and appends spacer rows (LayoutConfig), setting
 * rows (SettingPageBean) and a few special rows in display order. Most builders finish by calling
 * buildIndex, which refills the shared static itemIndex map so that findPage can later fetch a row
 * of the most recently built page by its key. Because that map is cleared on every such build,
 * building another page makes lookups into the previous page fail.
 */
package camera.gallery.manage;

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

import me.drakeet.multitype.Items;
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

/**
 * Has only static members and no instance state; the int constants below are the row ids handed to
 * the row factories when each page is built.
 */
public class CameraPageFactory {

    /**
     * Row ids for buildStoragePage: card state, usage bar, recording mode, loop switch and the
     * format button.
     */
    public static final int TF_CARD_STATE = 261;
    public static final int STORAGE_USAGE = 262;
    public static final int VIDEO_MODE = 263;
    public static final int LOOP_RECORD = 264;
    public static final int SD_CARD_SPARE = 265;
    public static final int SD_CARD_FORMAT = 266;
    /**
     * Id of the red reboot MediaItem at the bottom of buildVideoPage; MediaItem rows are not put
     * into itemIndex, so findPage cannot return it.
     */
    public static final int REBOOT = 270;
    /**
     * Row ids for buildScenePage (motion and sound sections, time frame, alert interval);
     * REPEAT_DAYS is instead used by buildDetectionPage for its repeat row.
     */
    public static final int SCENE_MOBILE = 301;
    public static final int SCENE_AREA = 310;
    public static final int SCENE_SENSITIVITY = 330;
    public static final int SCENE_PUSH = 340;
    public static final int SCENE_SPARE = 350;
    public static final int SOUND_DETECTION = 360;
    public static final int SOUND_SENSITIVITY = 370;
    public static final int SCENE_TIME_FRAME = 371;
    public static final int WARNING_INTERVAL = 372;
    public static final int REPEAT_DAYS = 373;
    /**
     * Password page ids; buildPasswordPage picks OPEN_PASSWORD or CLOSE_PASSWORD for its first row
     * depending on whether the password is currently on.
     */
    public static final int OPEN_PASSWORD = 401;
    public static final int CLOSE_PASSWORD = 402;
    public static final int MODIFY_PASSWORD = 403;
    public static final int PASSWORD_SPARE = 404;
    /**
     * Ids for the rows built by buildSleepProtectionPage.
     */
    public static final int PROTECTION_SPARE = 500;
    public static final int PROTECTION_ENABLE = 501;
    public static final int PROTECTION_START = 502;
    public static final int PROTECTION_END = 503;
    public static final int PROTECTION_REPEAT = 504;
    /**
     * Entry rows of buildCameraMenu use ids 2 to 6, with PASSWORD_ENTRY declared further down.
     */
    public static final int ITEM_SPARE_ONE = 1;
    public static final int CAMERA_SETTING_ENTRY = 2;
    public static final int SCENE_SETTING_ENTRY = 3;
    public static final int GALLERY_ENTRY = 4;
    public static final int NETWORK_ENTRY = 5;

    /**
     * Ids for the switch and entry rows of buildVideoPage.
     */
    public static final int INDICATOR_LIGHT = 201;
    public static final int GPRS_PROTECT = 202;
    public static final int PASSWORD_ENTRY = 6;
    /**
     * SLEEP is the id of the single switch built by buildSleepPage.
     */
    public static final int SLEEP = 210;
    public static final int SLEEP_SPARE = 211;
    public static final int VIDEO_SETTING = 220;
    /**
     * Ids for the rows of buildImagePage.
     */
    public static final int TIME_WATERMARK = 221;
    public static final int IMAGE_CORRECTION = 222;
    public static final int IMAGE_ROTATE = 223;
    public static final int NIGHT_VISION = 224;
    public static final int IMAGE_SPARE_225 = 225;
    public static final int IMAGE_SPARE_226 = 226;
    /**
     * Time-lapse ids; START_TIME and END_TIME are also reused by buildDetectionPage, which does
     * not clash because itemIndex is cleared before each page is indexed.
     */
    public static final int TIME_LAPSE_ENTRY = 230;
    public static final int TIME_LAPSE_SPARE = 2301;
    public static final int TIME_LAPSE_ENABLE = 231;
    public static final int START_TIME = 232;
    public static final int END_TIME = 233;
    public static final int TIME_LAPSE_REPEAT = 234;
    public static final int VOLUME_SPARE = 240;
    /**
     * CAMERA_VOLUME labels a VolumeItem, which buildIndex skips; MEMORY_MANAGE is the video page's
     * entry into the storage page.
     */
    public static final int CAMERA_VOLUME = 250;
    public static final int MEMORY_MANAGE = 260;

    /**
     * Shared by every builder and cleared on each buildIndex call; TreeMap keeps keys sorted, and
     * a repeated key keeps only the last row put under it.
     */
    public static Map<Integer, Object> itemIndex = new TreeMap<>();


    /**
     * Converts an "H:M" string into 12-hour display text using the application-wide resources
     * rather than a caller's context; for example "07:30" becomes formatHour12(res, 7, 30).
     * Returns "" for null or empty input.
     */
    public static String formatTimeText(String time){
        if (TextUtils.isEmpty(time)){
            return "";
        }
        String[] timeArr = time.split(":");
        // Rejects anything that does not split into exactly two all-digit parts: "07:30:00" and
        // "-1:30" both return "" instead of reaching parseInt.
        if (timeArr.length != 2 || !TextUtils.isDigitsOnly(timeArr[0]) || !TextUtils.isDigitsOnly(timeArr[1])) {
            return "";
        }

        return DateUtil.INSTANCE.formatHour12(AppContextHolder.getContext().getResources(), Integer.parseInt(timeArr[0]), Integer.parseInt(timeArr[1]));
    }

    /**
     * Builds the detection schedule page (start, end and repeat rows) from rawData.detection.
     * rawData itself must be non-null, because the first call on it would throw a
     * NullPointerException.
     */
    public static Items buildDetectionPage(Context context, JSONObject rawData){
        Resources resources = context.getResources();
        JSONObject detection = rawData.getJSONObject("detection");
        if (detection == null){
            detection = new JSONObject();
        }
        Items items = new Items();
        LayoutConfig spare = new LayoutConfig();
        items.add(spare);

        // Missing keys come back as null strings, which formatTimeText turns into empty display
        // text while the raw null is still stored as the picker value.
        String start = detection.getString("starttime");
        String end = detection.getString("endtime");
        // If compareTime returns a negative value, the end text gets the localized next-day
        // prefix; zero or positive leaves it plain. The raw end string, not this text, is kept as
        // the picker value.
        String endTimeText = FastClickHelper.compareTime(start, end) >= 0 ? formatTimeText(end) : resources.getString(R.string.camera_next_day)+formatTimeText(end);
        SettingPageBean startTimeItem = SettingPageBean.getTimePickerSettingBean(resources.getString(R.string.camera_title_start_time),
                start, formatTimeText(start), START_TIME);
        items.add(startTimeItem);
        SettingPageBean endTimeItem = SettingPageBean.getTimePickerSettingBean(resources.getString(R.string.camera_title_end_time),
                end, endTimeText, END_TIME);
        items.add(endTimeItem);
        // A missing or empty repeat array is replaced by seven 1s, so the repeat row is formatted
        // as if every day were selected.
        JSONArray repeat = detection.getJSONArray("repeat");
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
        SettingPageBean repeatItem = SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_repeat)
                , repeatText(context,repeat), null, REPEAT_DAYS);
        items.add(repeatItem);
        buildIndex(items);
        return items;
    }

    /**
     * Static main menu: five navigation entries between two spacer rows. It reads no device data,
     * so the result depends only on the resources passed in.
     */
    public static Items buildCameraMenu(Resources resources){
        Items items = new Items();
        LayoutConfig spare = new LayoutConfig();
        items.add(spare);
        SettingPageBean cameraSettingEntry = SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_camera_setting), null, null,  CAMERA_SETTING_ENTRY);
        items.add(cameraSettingEntry);
        SettingPageBean sceneSettingEntry = SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_sence_setting), null, null,  SCENE_SETTING_ENTRY);
        items.add(sceneSettingEntry);
        // Only this entry and no other menu row carries the CameraSettingActivity class name as
        // its third argument.
        SettingPageBean galleryEntry = SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_gallery_manage),
                null, CameraSettingActivity.class.getName(), GALLERY_ENTRY);
        items.add(galleryEntry);
        SettingPageBean networkEntry = SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_network_info)
                , null, null, NETWORK_ENTRY);
        items.add(networkEntry);
        SettingPageBean passwordEntry = SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_change_pwd_setting),
                null, null,PASSWORD_ENTRY);
        items.add(passwordEntry);
        LayoutConfig spare1 = new LayoutConfig();
        items.add(spare1);
        buildIndex(items);
        return items;
    }

    /**
     * Builds the sleep-protection page from rawData.time_sleep: an enable switch, start and end
     * pickers, repeat days and a hint row. A missing time_sleep becomes an empty object, so every
     * row falls back to null or default values.
     */
    public static Items buildSleepProtectionPage(Context context, JSONObject rawData){
        Resources resources = context.getResources();
        JSONObject timeSleep = rawData.getJSONObject("time_sleep");
        if (timeSleep == null){
            timeSleep = new JSONObject();
        }
        Items items = new Items();
        LayoutConfig spare = new LayoutConfig();
        items.add(spare);

        // The raw "enable" string is passed through unchanged, and it is null when the key is
        // absent.
        SettingPageBean protectionSpare = SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH, resources.getString(R.string.camera_protection_period_setting_title), null,
                timeSleep.getString("enable"), null, PROTECTION_ENABLE);
        items.add(protectionSpare);

        String start = timeSleep.getString("starttime");
        String end = timeSleep.getString("endtime");
        // Same next-day rule as in buildDetectionPage; a negative compareTime result prefixes the
        // end text.
        String endTimeText = FastClickHelper.compareTime(start, end) >= 0 ? formatTimeText(end) : resources.getString(R.string.camera_next_day)+formatTimeText(end);
        SettingPageBean startTimeItem = SettingPageBean.getTimePickerSettingBean(resources.getString(R.string.camera_start_time),
                start, formatTimeText(start), PROTECTION_START);
        items.add(startTimeItem);
        SettingPageBean endTimeItem = SettingPageBean.getTimePickerSettingBean(resources.getString(R.string.camera_end_time),
                end, endTimeText, PROTECTION_END);
        items.add(endTimeItem);
        // Defaults to all seven days selected when the array is missing or empty, as on the other
        // schedule pages.
        JSONArray repeat = timeSleep.getJSONArray("repeat");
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
        SettingPageBean repeatItem = SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_repeat), repeatText(context,repeat), null, PROTECTION_REPEAT);
        items.add(repeatItem);
        // Text-only hint row placed after the schedule rows, followed by a bottom spacer.
        LayoutConfig tipLayout = new LayoutConfig(false, false, resources.getString(R.string.camera_myguard_on_privacy_protection_hint));
        items.add(tipLayout);
        LayoutConfig spare1 = new LayoutConfig();
        items.add(spare1);
        buildIndex(items);
        return items;
    }

    /**
     * Maps 0, 1 and 2 to low, middle and high labels; any other value returns null, because no
     * default branch assigns a result.
     */
    public static String motionSensitivityText(Resources resources, int volume){
        String result = null;
        switch (volume){
            case 0:
                //低
                result = resources.getString(R.string.camera_low);
                break;
            case 1:
                //中
                result = resources.getString(R.string.camera_middle);
                break;
            case 2:
                //高
                result = resources.getString(R.string.camera_high);
                break;
        }
        return result;
    }

    /**
     * Builds the device settings page. The GPRS switch state comes from NetworkUtil rather than
     * rawData, and several rows depend on the model string passed as mode.
     */
    public static Items buildVideoPage(String mode, Resources resources, JSONObject rawData){
        Items items = new Items();
        LayoutConfig spare0 = new LayoutConfig();items.add(spare0);

        // The LED switch takes the raw "led_enable" string, which is null when the key is missing.
        SettingPageBean indicatorLight = SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH, resources.getString(R.string.camera_title_indicator_light),
                resources.getString(R.string.camera_sub_title_indicator_light), rawData.getString("led_enable"), null, INDICATOR_LIGHT);
        items.add(indicatorLight);

        // Converts the boolean into the "1"/"0" string form that the other switch rows receive
        // from the JSON.
        SettingPageBean gprsProtect = SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH, resources.getString(R.string.camera_title_gprs_protect),
                resources.getString(R.string.camera_sub_title_gprs_protect), NetworkUtil.isGprsProtectEnabled()?"1":"0", null, GPRS_PROTECT);
        items.add(gprsProtect);

        LayoutConfig spare1 = new LayoutConfig();items.add(spare1);
        SettingPageBean videoSetting = SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_video_setting), null, null,  VIDEO_SETTING);
        items.add(videoSetting);

        // Only the time-lapse entry below reads this object; a missing "tlp" makes that entry show
        // the closed label.
        JSONObject videoDetails = rawData.getJSONObject("tlp");
        if (videoDetails == null){
            videoDetails = new JSONObject();
        }

        // The time-lapse entry is left out for this one model string, so the page then goes
        // straight from the video entry to the volume row.
        if (!"lumi.camera.gwagl02".equals(mode)){
            SettingPageBean videoLapseSetting = SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_time_lapse_photography),
                    resources.getString("1".equals(videoDetails.getString("enable"))?R.string.camera_info_open : R.string.camera_ctrl_close), null, TIME_LAPSE_ENTRY);
            items.add(videoLapseSetting);
        }

        // Models for which CameraModels.isGwakrModel is true read "camera_volume_new", all others
        // read "camera_volume". fastjson's getIntValue yields 0 for a missing key.
        int camerVolume = CameraModels.isGwakrModel(mode) ? rawData.getIntValue("camera_volume_new") : rawData.getIntValue("camera_volume");
        items.add(new VolumeItem(resources.getString(R.string.camera_title_camera_volume), camerVolume, CAMERA_VOLUME));
        SettingPageBean memoryPage = SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_memory_manage), null, null, MEMORY_MANAGE);
        items.add(memoryPage);
        LayoutConfig spare2 = new LayoutConfig();items.add(spare2);
        // The last argument is always true here; the red color comes from the module's color
        // resource.
        MediaItem rebootItem = new MediaItem(resources.getString(R.string.camera_title_reboot_device), REBOOT, resources.getColor(R.color.camera_red_FF4C4C), true);
        items.add(rebootItem);
        LayoutConfig spare3 = new LayoutConfig();items.add(spare3);
        buildIndex(items);
        return items;
    }

    /**
     * Builds the time-lapse page from rawData.tlp with the same switch, time and repeat pattern as
     * the sleep-protection page, then adds a tip row.
     */
    public static Items buildTimeLapsePage(Context context, JSONObject rawData){
        Resources resources = context.getResources();
        JSONObject timeLapse = rawData.getJSONObject("tlp");
        if (timeLapse == null){
            timeLapse = new JSONObject();
        }
        Items items = new Items();
        LayoutConfig spare = new LayoutConfig();
        items.add(spare);

        SettingPageBean TimeLapseEnable = SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH,
                resources.getString(R.string.camera_title_time_lapse_photography), null,
                timeLapse.getString("enable"), null, TIME_LAPSE_ENABLE);
        items.add(TimeLapseEnable);

        String start = timeLapse.getString("starttime");
        String end = timeLapse.getString("endtime");
        // A negative compareTime result prefixes the end time with the next-day label.
        String endTimeText = FastClickHelper.compareTime(start, end) >= 0 ? formatTimeText(end) : resources.getString(R.string.camera_next_day)+formatTimeText(end);
        SettingPageBean startTimeItem = SettingPageBean.getTimePickerSettingBean(resources.getString(R.string.camera_start_time),
                start, formatTimeText(start), START_TIME);
        items.add(startTimeItem);
        SettingPageBean endTimeItem = SettingPageBean.getTimePickerSettingBean(resources.getString(R.string.camera_end_time),
                end, endTimeText, END_TIME);
        items.add(endTimeItem);
        JSONArray repeat = timeLapse.getJSONArray("repeat");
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
        // The repeat array has already been defaulted to all days when missing or empty.
        SettingPageBean repeatItem = SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_repeat), repeatText(context, repeat), null, TIME_LAPSE_REPEAT);
        items.add(repeatItem);
        LayoutConfig tipLayout = new LayoutConfig(false, false, resources.getString(R.string.camera_tip_laps_photography));
        // A wrapped height (-2) with a one-pixel top margin for this tip row only.
        tipLayout.setWidth(-2);
        // The tip row is limited to a single line.
        tipLayout.setLineCount(1);
        items.add(tipLayout);
        buildIndex(items);
        return items;
    }

    /**
     * Builds the scene detection page. Optional rows appear only when the relevant detection flag
     * is exactly the string "1", so the row count and order vary with the data.
     */
    public static Items buildScenePage(Context context, JSONObject rawData){
        JSONObject scene = rawData.getJSONObject("detection");
        if(scene == null) {
            scene = new JSONObject();
        }
        Resources resources = context.getResources();
        Items items = new Items();
        // Section header row; it uses the same title string as the motion switch below it.
        LayoutConfig tipLayout = new LayoutConfig(false, false, resources.getString(R.string.camera_title_mobile_sence));
        items.add(tipLayout);

        SettingPageBean mobile = SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH, resources.getString(R.string.camera_title_mobile_sence),
                resources.getString(R.string.camera_tip_aqara_mobile_sence), scene.getString("motion_detect"), null, SCENE_MOBILE);
        items.add(mobile);
        // Area, sensitivity and push rows exist only while motion detection is "1". When they are
        // missing, the row keys SCENE_AREA, SCENE_SENSITIVITY and SCENE_PUSH are absent from
        // itemIndex and findPage throws for them.
        if (scene != null && "1".equals(scene.getString("motion_detect"))){
            SettingPageBean area = SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_sence_area),
                    null, CameraSettingActivity.class.getName(), SCENE_AREA);
            items.add(area);
            SettingPageBean sensitivityItem = SettingPageBean.getChoiceSettingBean(resources.getString(R.string.camera_title_sence_sensitivity),
                    motionSensitivityText(resources, scene.getIntValue("motion_sensivity")), SCENE_SENSITIVITY);
            items.add(sensitivityItem);
            SettingPageBean push = SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH,resources.getString(R.string.camera_title_mobile_sence_push),
                    resources.getString(R.string.camera_tip_mobile_sence_push), scene.getString("motion_push"), null, SCENE_PUSH);
            items.add(push);
        }
        LayoutConfig soundTip = new LayoutConfig(false, false, resources.getString(R.string.camera_title_abnormal_sound_detection));
        items.add(soundTip);

        SettingPageBean sound = SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH,resources.getString(R.string.camera_title_abnormal_sound_detection)
                , resources.getString(R.string.camera_tip_voice_sence), scene.getString("voice_detect"), null, SOUND_DETECTION);
        items.add(sound);
        if (scene!= null && "1".equals(scene.getString("voice_detect"))){
            // Sound sensitivity reuses motionSensitivityText; a value outside 0 to 2 yields null
            // text.
            SettingPageBean soundSensitivity = SettingPageBean.getChoiceSettingBean(resources.getString(R.string.camera_title_sence_sensitivity), motionSensitivityText(resources, scene.getIntValue("voice_sensivity")), SOUND_SENSITIVITY);
            items.add(soundSensitivity);
        }

        // Time frame and alert interval are shown if either detection type is on, and hidden when
        // both are off.
        if("1".equals(scene.getString("motion_detect")) || "1".equals(scene.getString("voice_detect"))){
            LayoutConfig timeFrameTip = new LayoutConfig(false, false, resources.getString(R.string.camera_title_sence_time));
            items.add(timeFrameTip);
            StringBuilder timeText = new StringBuilder();
            String start = scene.getString("starttime");
            String end = scene.getString("endtime");
            String endTimeText = FastClickHelper.compareTime(start, end) >= 0 ? formatTimeText(end) : resources.getString(R.string.camera_next_day)+formatTimeText(end);
            // The repeat array is not defaulted here, so a missing one reaches repeatText as null
            // and is formatted from seven zeros. The summary has the form "<days> <start>-<end>",
            // with the end time possibly carrying the next-day prefix.
            timeText.append(repeatText(context, scene.getJSONArray("repeat"))).append(" ")
                    .append(formatTimeText(start))
                    .append("-").append(endTimeText);
            SettingPageBean timeFrame = SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_sence_time_frame),
                    timeText.toString(), null, SCENE_TIME_FRAME);
            items.add(timeFrame);
            // The period is converted to whole minutes by integer division: 300 gives 5 inserted
            // into the minute format, while 0 or 59 give 0.
            String minute = String.format(resources.getString(R.string.camera_time_hint_minute), scene.getIntValue("alarm_peroid")/60);
            // A period under 60, including a missing key (0), replaces the minute text with the
            // "always" label.
            if (scene.getIntValue("alarm_peroid")/60 == 0){
                minute = resources.getString(R.string.camera_alert_setting_frequency_always);
            }
            SettingPageBean alertTimeInterval = SettingPageBean.getChoiceSettingBean(resources.getString(R.string.camera_title_warning_time_interval), minute, WARNING_INTERVAL);
            items.add(alertTimeInterval);
        }

        LayoutConfig spare = new LayoutConfig();
        items.add(spare);

        buildIndex(items);
        return items;
    }

    /**
     * Single-switch page. Its state is the raw "set_video" string, and rawData must be non-null.
     */
    public static Items buildSleepPage(Resources resources, JSONObject rawData){
        Items items = new Items();
        LayoutConfig topSpace = new LayoutConfig();
        items.add(topSpace);
        SettingPageBean sleepItem = SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH, resources.getString(R.string.camera_title_sleep), resources.getString(R.string.camera_sub_title_sleep), rawData.getString("set_video"),  null, SLEEP);
        items.add(sleepItem);
        LayoutConfig sleepSpare = new LayoutConfig();
        items.add(sleepSpare);
        buildIndex(items);
        return items;
    }

    /**
     * Maps -1 to 3 to the unknown, normal, no-card, formatting and error labels; any other state
     * returns an empty string.
     */
    public static String tfCardStateText(Resources resources, int state){
        String result = "";
        switch (state){
            case -1:
                //未知
                result = resources.getString(R.string.camera_tf_card_unknown);
                break;
            case 0:
                //正常
                result = resources.getString(R.string.camera_tf_card_state_normal);
                break;
            case 1:
                //无卡
                result = resources.getString(R.string.camera_tf_card_state_no_card);
                break;
            case 2:
                //格式化中
                result = resources.getString(R.string.camera_tf_card_state_formating);
                break;
            case 3:
                //错误
                result = resources.getString(R.string.camera_tf_car_state_error);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Builds the image page: watermark and lens-correction switches, rotation entry and
     * night-vision choice. The correction key depends on the model.
     */
    public static Items buildImagePage(Resources resources, JSONObject rawData, String mode){
        Items items = new Items();
        LayoutConfig imageSpace = new LayoutConfig();
        items.add(imageSpace);
        SettingPageBean timeWatermark = SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH, resources.getString(R.string.camera_title_time_watermark), null,  rawData.getString("osd_enable"), null, TIME_WATERMARK);
        items.add(timeWatermark);
        LayoutConfig imageSpare = new LayoutConfig();
        items.add(imageSpare);

        // Models for which CameraModels.isGwakrModel is true read "ldc_new" instead of "ldc".
        String key = "ldc";
        if (CameraModels.isGwakrModel(mode)){
            key = "ldc_new";
        }

        SettingPageBean imageCorrection = SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH, resources.getString(R.string.camera_title_image_correction), null,  rawData.getString(key), null, IMAGE_CORRECTION);
        items.add(imageCorrection);

        String rotateValue = rawData.getString("image_flip");
        // An empty or missing "image_flip" is mapped to -1, which imageRotateText turns into "".
        // Without this, getIntValue would return 0 and the row would show the normal-orientation
        // label.
        SettingPageBean imageRotate = SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_image_rotate), imageRotateText(resources, TextUtils.isEmpty(rotateValue)? -1 : rawData.getIntValue("image_flip")), CameraSettingActivity.class.getName(), IMAGE_ROTATE);
        items.add(imageRotate);

        // A missing "ir_cut" reads as 0 and so shows the always-close label; values outside 0 to 2
        // give null text.
        SettingPageBean nightMode = SettingPageBean.getChoiceSettingBean(resources.getString(R.string.camera_title_infrared_night_vision), autoChangeText(resources, rawData.getIntValue("ir_cut")), NIGHT_VISION);
        items.add(nightMode);
        LayoutConfig videoSpare3 = new LayoutConfig();
        items.add(videoSpare3);
        buildIndex(items);
        return items;
    }

    /**
     * Maps 0, 1 and 2 to closed, all-time and event recording labels; anything else returns "".
     */
    public static String videoModeText(Resources resources, int mode){
        String result = "";
        switch (mode) {
            case 0:
                //关闭
                result = resources.getString(R.string.camera_video_mode_close);
                break;
            case 1:
                //全时录像
                result = resources.getString(R.string.camera_video_mode_all_time);
                break;
            case 2:
                //事件录像
                result = resources.getString(R.string.camera_video_mode_event);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Builds three identical dialog rows under a header. It does not call buildIndex, so itemIndex
     * still holds the rows of the page built before it.
     */
    public static Items buildBackupPage(Resources resources){
        Items result = new Items();
        LayoutConfig topSpare = new LayoutConfig(false, false, resources.getString(R.string.camera_action_backup_video_to_memory));
        result.add(topSpare);
        SettingPageBean space1 = SettingPageBean.getDialogBean("存储器名称", null, null, "需要跳转到存储器设置页面");
        result.add(space1);
        SettingPageBean space2 = SettingPageBean.getDialogBean("存储器名称", null, null, "需要跳转到存储器设置页面");
        result.add(space2);
        SettingPageBean space3 = SettingPageBean.getDialogBean("存储器名称", null, null, "需要跳转到存储器设置页面");
        result.add(space3);


        return result;
    }

    /**
     * Maps 0, 1 and 2 to always-close, always-open and auto-switch labels; other values return
     * null.
     */
    public static String autoChangeText(Resources resources, int mode){
        String result = null;
        switch (mode){
            case 0:
                //常关
                result = resources.getString(R.string.camera_action_always_close);
                break;
            case 1:
                //常开
                result = resources.getString(R.string.camera_action_always_open);
                break;
            case 2:
                //自动切换
                result = resources.getString(R.string.camera_action_auto_change);
                break;
        }
        return result;
    }

    /**
     * Uses the caller's context resources and only checks null and the part count. Non-numeric
     * parts such as "ab:cd" make Integer.parseInt throw NumberFormatException.
     */
    public static String formatTimeText(Context host, String timeStr){
        if (timeStr == null){
            return "";
        }
        String[] timeArr = timeStr.split(":");
        if (timeArr.length != 2){
            return "";
        }
        return DateUtil.INSTANCE.formatHour12(host.getResources(), Integer.parseInt(timeArr[0]), Integer.parseInt(timeArr[1]));
    }

    /**
     * Builds a read-only network info page from rawData.network_info plus the live connection mode
     * for the device id did.
     */
    public static Items buildNetworkPage(Resources resources, JSONObject rawData, String did){
        JSONObject networkInfo = rawData.getJSONObject("network_info");
        if (networkInfo == null){
            networkInfo = new JSONObject();
        }
        Items items = new Items();
        LayoutConfig topSpare = new LayoutConfig();
        items.add(topSpare);

        SettingPageBean wifiName = SettingPageBean.getNormalBean(resources.getString(R.string.camera_title_wifi_name), networkInfo.getString("ssid"));
        items.add(wifiName);
        // The percentage is computed only when "rssi" exists; a missing key shows "". For example,
        // a present rssi gives WifiUtils.rssiToPercent(rssi) followed by "%".
        String rssi = networkInfo.containsKey("rssi")?  WifiUtils.rssiToPercent(networkInfo.getIntValue("rssi"))+"%":"";
        SettingPageBean wifiStrength = SettingPageBean.getNormalBean(resources.getString(R.string.camera_title_wifi_strength), rssi);
        items.add(wifiStrength);
        // Shows the raw rssi string, which is null when the key is absent.
        SettingPageBean signalStrength = SettingPageBean.getNormalBean(resources.getString(R.string.camera_title_rssi), networkInfo.getString("rssi"));
        items.add(signalStrength);
        SettingPageBean currentMode = SettingPageBean.getNormalBean(resources.getString(R.string.camera_title_current_mode), connectionModeText(resources, did));
        items.add(currentMode);
        SettingPageBean ipAddress = SettingPageBean.getNormalBean(resources.getString(R.string.camera_title_ip_address), networkInfo.getString("ip"));
        items.add(ipAddress);
        SettingPageBean mac = SettingPageBean.getNormalBean(resources.getString(R.string.camera_title_mac_address), networkInfo.getString("mac"));
        items.add(mac);
        LayoutConfig videoSpare3 = new LayoutConfig();
        items.add(videoSpare3);

        buildIndex(items);
        return items;
    }

    /**
     * The first row toggles between the close and open actions depending on isOpen. The modify row
     * gets the activity class name only when the password is on, and "" otherwise.
     */
    public static Items buildPasswordPage(Resources resources, boolean isOpen){
        Items items = new Items();
        LayoutConfig topSpare = new LayoutConfig(false, true);
        items.add(topSpare);

        SettingPageBean openPasswordItem = SettingPageBean.getPageChangeBean(resources.getString(isOpen?R.string.camera_title_close_pw : R.string.camera_title_open_pw), null,
                CameraSettingActivity.class.getName(), isOpen ? CLOSE_PASSWORD : OPEN_PASSWORD);
        items.add(openPasswordItem);
        SettingPageBean modifyPasswordItem = SettingPageBean.getPageChangeBean(resources.getString(R.string.camera_title_modify_pw), null,
                isOpen ?  CameraSettingActivity.class.getName()  : "", MODIFY_PASSWORD);
        items.add(modifyPasswordItem);
        LayoutConfig bottomSpare = new LayoutConfig(true, false);
        items.add(bottomSpare);
        buildIndex(items);
        return items;
    }

    /**
     * Reads the current P2P session for did. Mode 0 gives the relay label; mode 1, any other mode
     * and a missing session (treated as -1) all give the p2p label.
     */
    public static String connectionModeText(Resources resources, String did){
        String result = "";

        st_PPCS_Session session = P2pCameraApi.getInstance().getConnector(did).getConnectInfo();
        int mode = session != null ? session.getMode() : -1;
        switch (mode){
            case 1:
                result = resources.getString(R.string.camera_mode_p2p);
                break;
            case 0:
                result = resources.getString(R.string.camera_mode_transmit);
                break;
            default:
                result = resources.getString(R.string.camera_mode_p2p);
                break;
        }
        return result;
    }

    /**
     * Copies a seven-element repeat array into int slots before formatting it. An array that is
     * null or not exactly seven long leaves all slots 0, so formatting gets an empty selection.
     */
    public static String repeatText(Context context, JSONArray repeat){
        int[] days = new int[7];
        if (repeat != null && repeat.size() == days.length){
            for (int i=0; i<repeat.size(); i++) {
                Object value = repeat.get(i);
                // Integer elements are copied directly, all-digit strings are parsed (for example
                // "1" becomes 1), and any other element leaves its slot at 0. For instance,
                // [1,"0",1,1,1,1,1] yields {1,0,1,1,1,1,1}.
                if (value instanceof Integer){
                    days[i] = (int) value;
                } else if (TextUtils.isDigitsOnly(value.toString())) {
                    days[i] = Integer.parseInt(value.toString());
                }
            }
        }
        return FastClickHelper.formatRepeatDays(context, days);
    }

    /**
     * Builds one multi-choice row per day name in the camera_repeat_days array resource. A day is
     * checked only if repeatArr has an entry at the same position equal to 1.
     */
    public static Items buildRepeatPage(Resources resources, JSONArray repeatArr){
        Items items = new Items();
        LayoutConfig topSpare = new LayoutConfig();
        items.add(topSpare);
        String[] dayArr = resources.getStringArray(R.array.camera_repeat_days);
        for (int i = 0; i < dayArr.length; i++) {
            String day = dayArr[i];
            // Positions beyond the end of repeatArr, or a null repeatArr, leave that day unchecked
            // instead of throwing.
            SettingPageBean dayItem = SettingPageBean.getMultiChoiceSettingBean(day, repeatArr != null && i < repeatArr.size() && repeatArr.getIntValue(i)==1);
            items.add(dayItem);
        }
        LayoutConfig bottomSpare = new LayoutConfig();
        items.add(bottomSpare);
        // Does not call buildIndex, so findPage keeps resolving rows of the previously indexed
        // page.
        return items;
    }

    /**
     * Builds the storage page. Which rows appear depends on the card status code in
     * rawData.sdcard_status.
     */
    public static Items buildStoragePage(Resources resources, JSONObject rawData){
        JSONObject sdcardStatus = rawData.getJSONObject("sdcard_status");
        if (sdcardStatus == null){
            sdcardStatus = new JSONObject();
        }

        // An absent or empty status object is marked unknown (-1). A non-empty object without
        // "sdstatus" instead reads as 0 and is handled like a normal card.
        if (sdcardStatus.isEmpty()) {
            sdcardStatus.put("sdstatus", -1);
        }

        Items items = new Items();
        LayoutConfig topSpare = new LayoutConfig();
        items.add(topSpare);
        SettingPageBean tfCardState = SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_NORMAL, resources.getString(R.string.camera_title_tf_card_state), null, tfCardStateText(resources, sdcardStatus.getIntValue("sdstatus")), null, TF_CARD_STATE);
        items.add(tfCardState);
        LayoutSpacing storage = null;
        //正常，错误
        int memoryStatus =sdcardStatus.getIntValue("sdstatus");
        // Usage bar, recording mode and loop-record rows are added only for status 0 (normal) or 3
        // (error).
        if (memoryStatus == 0 || memoryStatus == 3){
            storage = new LayoutSpacing( sdcardStatus.getFloatValue("totalsize"),
                    sdcardStatus.getFloatValue("freesize"), sdcardStatus.getFloatValue("othersize"),
                    3, STORAGE_USAGE);
            items.add(storage);
            JSONObject recordMode = rawData.getJSONObject("record_mode");
            if (recordMode == null){
                recordMode = new JSONObject();
            }
            SettingPageBean videoMode = SettingPageBean.getChoiceSettingBean(resources.getString(R.string.camera_title_video_mode),
                    videoModeText(resources,recordMode.getIntValue("mode")), VIDEO_MODE);
            items.add(videoMode);
            SettingPageBean loopRecord = SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH, resources.getString(R.string.camera_title_loop_record),
                    resources.getString(R.string.camera_tip_loop_record), recordMode.getString("cover"), null, LOOP_RECORD);
            items.add(loopRecord);
        }
        // The format button is added for every status except 1, 2 and -1: statuses 0 and 3, and
        // also unlisted codes such as 4.
        if (memoryStatus != 1 && memoryStatus != 2 && memoryStatus != -1){
            LayoutConfig spare2 = new LayoutConfig();
            items.add(spare2);
            boolean formatEnablel = memoryStatus != 2;
            MediaItem rebootItem = new MediaItem(resources.getString(R.string.camera_format), SD_CARD_FORMAT, resources.getColor(R.color.camera_red_FF4C4C), formatEnablel);
            items.add(rebootItem);
        }

        LayoutConfig videoSpare3 = new LayoutConfig();
        items.add(videoSpare3);
        buildIndex(items);
        return items;
    }

    /**
     * Maps 0 to 3 to the four orientation labels; other values, including the -1 passed by
     * buildImagePage for a missing flip value, return "".
     */
    public static String imageRotateText(Resources resources, int rotate){
        String result = "";
        switch (rotate){
            case 0:
                //正常
                result = resources.getString(R.string.camera_image_rotate_direction_normal);
                break;
            case 1:
                //竖向
                result = resources.getString(R.string.camera_image_rotate_direction_orientation);
                break;
            case 2:
                //垂直
                result = resources.getString(R.string.camera_image_rotate_direction_vertical);
                break;
            case 3:
                //垂直旋转
                result = resources.getString(R.string.camera_image_rotate_direction_ori_ver);
                break;
            default:
                break;
        }
        return result;
    }

    // index the page's items by their id for later lookup
    public static void buildIndex(Items items){
        // Clearing first makes the map reflect only the page passed in. Any earlier page's rows
        // become unreachable through findPage.
        itemIndex.clear();
        for (Object object : items){
            // SettingPageBean rows are keyed by getNameIndex() and LayoutSpacing rows by
            // getStyle(). LayoutConfig, MediaItem and VolumeItem rows are skipped, and a later row
            // with the same key replaces an earlier one.
            if (object instanceof SettingPageBean){
                SettingPageBean item = (SettingPageBean) object;
                itemIndex.put(item.getNameIndex(), item);
            } else if (object instanceof LayoutSpacing){
                LayoutSpacing spacing = (LayoutSpacing) object;
                itemIndex.put(spacing.getStyle(), spacing);
            }
        }
    }

    /**
     * Looks up the row stored under the given key in the last indexed page. It returns the row
     * only if it is a SettingPageBean.
     */
    public static SettingPageBean findPage(int index){
        Object object = itemIndex.get(index);
        if (object instanceof SettingPageBean){
            return (SettingPageBean) object;
        }
        // Reached both when no row has that key and when the key holds a LayoutSpacing, so callers
        // must pass an id that the current page actually built.
        throw new RuntimeException("The object is not an instance of SettingPageBean");
    }


    /**
     * Returns an empty list and leaves itemIndex untouched; the resources argument is not read.
     */
    public static Items init(Resources resources){

        return new Items();
    }

    /**
     * Codec 0 maps to "H.264"; every other value, negative ones included, maps to "H.265".
     */
    public static String videoCodecText(int codec){
        if (codec == 0){
            return "H.264";
        }
        return "H.265";
    }


}
