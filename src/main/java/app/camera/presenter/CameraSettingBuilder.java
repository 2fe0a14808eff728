/*
 * Builds the ordered row lists for the camera settings screens from a device settings JSON object
 * and string resources, and turns numeric codes from that JSON into display text. Each build
 * method starts a fresh Items list and adds ActionCell rows as padding, separators or section
 * headers around the setting rows, tagging each setting row with one of the integer ID constants.
 * Most builders finish by calling registerItemsById, which empties the shared static
 * SETTING_ITEMS_BY_ID map and refills it from the list just built, so getItemById only finds rows
 * of the most recently registered list. A missing JSON sub-object is replaced with an empty
 * object, so absent keys fall through to null strings or to fastjson's zero defaults instead of
 * throwing.
 */
package app.camera.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.camera.CameraMoreSettingControllActivity;
import com.evririo.aqara.device.devicepage.subdevice.camera.CameraMoreSettingFragment;
import com.evririo.aqara.device.settingpage.bean.SettingPageBean;
import com.evririo.aqara.device.settingpage.view.bean.VoiceLanguageEntity;
import com.p2p.pppp_api.st_PPCS_Session;

import java.util.Map;
import java.util.TreeMap;

import app.p2p.camera.P2pCameraApi2;
import app.core.common.base.context.AppContext;
import app.device.util2.NetworkUtils2;
import app.device.util2.FastClickHelper;
import camera.volume.VolumeItem;
import app.picker.model.MenuItem;
import app.camera.p2p.DeviceModelUtils;
import app.device.common.WifiUtils;
import app.automation.listener.ActionCell;
import app.ui.storage.StorageUsage;

import me.drakeet.multitype.Items;

/**
 * 单独创建一个类用来构建摄像头的设置数据
 */
public class CameraSettingBuilder {
    // 切换页面
    public final static int SWITCH_TYPE_ID =1 ;
    /**
     * IDs 2, 3, 5 and 6 are passed as the last argument of the four page-change rows built by
     * buildMainSettings.
     */
    public final static int CAMERA_SETTING_ID =2 ;
    public final static int SENCE_SETTING_ID =3 ;
    public final static int RESERVED_ID_4 =4 ;
    public final static int NETWORK_INFO_ID =5 ;
    public final static int SECURITY_SETTING_ID =6 ;
    // *************************************************************************
    // 视频设置项
    public final static int VIDEO_SETTING_ID =220 ;
    /**
     * Video-page row IDs used by buildImageSettings; the watermark, correction, rotate and
     * night-vision IDs each tag one row there.
     */
    public final static int TIME_WATERMARK_ID =221 ;
    public final static int IMAGE_CORRECTION_ID =222; //图像矫正
    public final static int IMAGE_ROTATE_ID =223;
    public final static int NIGHT_VISION_ID =224 ;
    public final static int RESERVED_ID_225 =225 ;
    public final static int RESERVED_ID_226 =226 ;

    // *************************************************************************
    // 延时摄影项
    public final static int TIME_LAPSE_ID =230 ;
    public final static int RESERVED_ID_2301 =2301 ;
    /**
     * TIME_LAPSE_SWITCH_ID and REPEAT_ID belong to buildTimeLapseSettings, while START_TIME_ID and
     * END_TIME_ID are reused by the detection, time-lapse and night builders; the reuse works
     * because each build clears the registry before filling it.
     */
    public final static int TIME_LAPSE_SWITCH_ID =231 ;
    public final static int START_TIME_ID =232 ;
    public final static int END_TIME_ID =233 ;
    public final static int REPEAT_ID =234 ;
    //*************************************************************************
    public final static int LANGUAGE_ID =240 ;
    // *************************************************************************
    // 音量设置
    public final static int VOLUME_ID =250 ;
    // *************************************************************************
    // 内存管理
    public final static int MEMORY_ID =260 ;
    // sdcard的状态：
    public final static int TF_CARD_STATE_ID =261; //SD卡状态
    /**
     * Storage-page IDs for buildSdcardSettings: the card state row, the usage bar, the recording
     * mode choice, the loop-record switch and the format menu entry.
     */
    public final static int STORAGE_ID =262; // 存储设置
    public final static int VIDEO_MODE_ID =263;
    public final static int LOOP_RECORD_ID =264;
    public final static int RESERVED_ID_265 =265;
    public final static int FORMAT_ID =266; // 格式化SD卡
    // *************************************************************************
    // 重启设备
    public final static int REBOOT_ID =270 ;
    // *************************************************************************
    // *************************************************************************
    public final static int MOTION_DETECT_ID =301;
    // *************************************************************************
    // 设置感应区域
    public final static int SENCE_AREA_ID =310;
    public final static int EVENT_LABEL_ID =311;
    /**
     * Detection-page IDs used by buildSenceSettings; the sensitivity and push rows only appear
     * while motion_detect is "1".
     */
    public final static int MOTION_SENSITIVITY_ID =330; //移动灵敏度
    public final static int MOTION_PUSH_ID =340; // 移动侦测推送
    public final static int RESERVED_ID_350 =350;
    // *************************************************************************
    public final static int VOICE_DETECT_ID =360; // 语音侦测
    /**
     * VOICE_SENSITIVITY_ID appears only while voice_detect is "1", and TIME_FRAME_ID and
     * ALARM_INTERVAL_ID while either switch is "1"; DETECTION_REPEAT_ID tags the repeat row of
     * buildDetectionSettings.
     */
    public final static int VOICE_SENSITIVITY_ID =370; // 声音灵敏度
    public final static int TIME_FRAME_ID =371; // 侦测时间段
    public final static int ALARM_INTERVAL_ID =372; // 报警间隔
    public final static int DETECTION_REPEAT_ID =373;
    // 密码设置
    public final static int OPEN_PW_ID =401;
    public final static int CLOSE_PW_ID =402;
    public final static int MODIFY_PW_ID =403;
    public final static int RESERVED_ID_404 =404;

    public static final String GALLERY_MANAGER_KEY = "gallery_manager";
    /**
     * Shared, mutable, static registry from row ID to row object; registerItemsById rebuilds it
     * wholesale, so it only reflects the last registered list. The TreeMap keeps keys in ascending
     * ID order and has no synchronization.
     */
    public static Map<Integer, Object> SETTING_ITEMS_BY_ID = new TreeMap<>();

    /**
     * IDs of the indicator-light and GPRS switches in buildCameraSettings, and of the rows in the
     * sleep and night lists.
     */
    public final static int INDICATOR_LIGHT_ID =201;
    public final static int GPRS_PROTECT_ID =202;
    public final static int SLEEP_ID =210; // 空闲休眠
    public final static int RESERVED_ID_211 =211;
    public final static int RESERVED_ID_212 =212;
    public final static int SLEEP_TIME_FRAME_ID =213;
    public final static int RESERVED_ID_214 =214;
    public final static int NIGHT_REPEAT_ID =215;

    /**
     * 构建一般的摄像头设置数据
     */
    public static Items buildCameraSettings(String model, Resources res, JSONObject set_json) {
        // Builds the general list in a fixed order: indicator-light and GPRS switches, the
        // video-setting link, then a time-lapse or language link depending on model, the volume
        // slider, the memory link and the red reboot entry, with ActionCell separators between
        // groups.
        Items items = new Items();
        // top padding
        items.add(new ActionCell());

        //---------------------设备绑定的开关状态----------------------------------------------------
        items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH,
                res.getString(R.string.title_indicator_light),
                res.getString(R.string.sub_title_indicator_light),
                set_json.getString("led_enable"), null,
                INDICATOR_LIGHT_ID));

        // Unlike the other switches, the GPRS state comes from NetworkUtils2 rather than set_json,
        // converted to "1" or "0" so it matches the string form the switch rows take.
        items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH,
                res.getString(R.string.title_gprs_protect),
                res.getString(R.string.sub_title_gprs_protect),
                NetworkUtils2.isGprsProtected()?"1":"0", null,
                GPRS_PROTECT_ID));

        // top separator
        items.add(new ActionCell());

        //---------------------视频设置 设置中的页面跳转----------------------------------------------------
        items.add(SettingPageBean.getPageChangeBean(
                res.getString(R.string.title_video_setting), null, null,
                VIDEO_SETTING_ID));

        //---------------------延时摄影-----------------------------------------------------

        JSONObject tlpObj = set_json.getJSONObject("tlp");
        // A missing tlp object becomes empty, so the enable lookup below returns null and the row
        // shows the close text instead of throwing.
        if(tlpObj == null) {
            tlpObj = new JSONObject();
        }
        // The two model strings checked here get the language row instead of the time-lapse row;
        // the condition on the language block is the exact complement, so every model gets exactly
        // one of the two rows.
        if (!"lumi.camera.gwagl02".equals(model) && !"lumi.camera.gwag03".equals(model)) {
            // The summary shows the open text only when tlp.enable is exactly "1"; a missing key,
            // "0" or any other value shows the close text.
            items.add(SettingPageBean.getPageChangeBean(
                    res.getString(R.string.title_time_lapse_photography),
                    res.getString(("1".equals(tlpObj.getString("enable")))
                            ? R.string.info_open : R.string.ctrl_close),
                    null, TIME_LAPSE_ID));
        }
        // 语言设置
        if ("lumi.camera.gwagl02".equals(model) || "lumi.camera.gwag03".equals(model)) {
            String langStr = set_json.getString("gateway_language");
            String langName = res.getString(R.string.chinese);
            // The label starts as the resource default and is replaced by the langName of any
            // voiceLanguages entry whose lang equals gateway_language; when several match, the
            // last one wins, and a missing key (null) matches none, so the default stays.
            for (VoiceLanguageEntity entity : CameraMoreSettingFragment.voiceLanguages) {
                if (entity.lang.equals(langStr)) {
                    langName = entity.langName;
                }
            }

            items.add(SettingPageBean.getPageChangeBean(
                    res.getString(R.string.device_camera_language_setting),
                    langName, null, LANGUAGE_ID));
        }

        //---------------------摄像头音量----------------------------------------------------
        int vol = 0;

        // The volume key is chosen by model family, checked in this order: the new-model key, then
        // the system-volume key, otherwise the legacy key. getIntValue yields 0 for an absent key,
        // so the slider then starts at 0.
        if (DeviceModelUtils.isNewCameraModel(model)) {
            vol = set_json.getIntValue("camera_volume_new");
        }else if (DeviceModelUtils.isSystemVolumeModel(model)){
            vol = set_json.getIntValue("system_volume");
        }else {
            vol = set_json.getIntValue("camera_volume");
        }

        items.add(new VolumeItem(res.getString(R.string.title_camera_volume),vol,
                VOLUME_ID));

        //---------------------内存管理----------------------------------------------------
        items.add(SettingPageBean.getPageChangeBean(
                res.getString(R.string.title_memory_manage), null, null,
                MEMORY_ID));

        // top separator
        items.add(new ActionCell());

        //---------------------重新启动设备 设置中的页面跳转----------------------------------------------------
        items.add(new MenuItem(res.getString(R.string.title_reboot_device),
                REBOOT_ID, res.getColor(R.color.red_FF4C4C),
                true));
        // buttom separator
        items.add(new ActionCell());

        // Replaces whatever the previous build left in the shared map; only SettingPageBean and
        // StorageUsage instances are entered, so rows of any other type are reachable only through
        // the returned list.
        registerItemsById(items);
        return items;
    }

    /**
     * 构建入侵检测
     */
    public static Items buildDetectionSettings(Context context, JSONObject set_json) {
        final Resources res = context.getResources();
        // A missing detection object becomes empty, so the time and repeat lookups below return
        // null rather than throwing.
        JSONObject json = set_json.getJSONObject("detection");
        if (json == null) {
            json = new JSONObject();
        }
        Items items = new Items();
        // top padding
        items.add(new ActionCell());
        // The start time is passed through unchanged; only the end label is altered below.
        String startTime = json.getString("starttime");
        items.add(SettingPageBean.getTimePickerSettingBean(
                res.getString(R.string.title_start_time),
                startTime, START_TIME_ID));

        String endTime = json.getString("endtime");
        // When compareTime returns a negative value for the start/end pair, the end label gets the
        // next-day prefix, so the displayed end text then differs from the raw endtime value in
        // the JSON.
        if(FastClickHelper.compareTime(startTime, endTime) < 0) {
            endTime = res.getString(R.string.next_day) + endTime;
        }
        items.add(SettingPageBean.getTimePickerSettingBean(
                res.getString(R.string.title_end_time), endTime,
                END_TIME_ID));
        // The repeat summary comes from repeatText, which treats any array that does not have
        // exactly seven elements as having no selected days.
        items.add(SettingPageBean.getPageChangeBean(
                res.getString(R.string.set_repeat_time),
                repeatText(context, json.getJSONArray("repeat")), null,
                DETECTION_REPEAT_ID));

        // buttom separator
        items.add(new ActionCell());

        registerItemsById(items);
        return items;
    }

    /**
     * 构建延时摄影
     */
    public static Items buildTimeLapseSettings(Context context, JSONObject set_json) {
        final Resources res = context.getResources();
        // Same empty-object fallback as the other builders, here for the tlp sub-object.
        JSONObject json = set_json.getJSONObject("tlp");
        if(json == null) {
            json = new JSONObject();
        }
        Items items = new Items();
        // top padding
        items.add(new ActionCell());
        // The switch state is the raw tlp.enable string, which is null when the key is absent.
        items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH,
                res.getString(R.string.title_time_lapse_photography), null,
                json.getString("enable"), null,
                TIME_LAPSE_SWITCH_ID));

        String startTime = json.getString("starttime");
        String endTime = json.getString("endtime");
        // Both times are read and the next-day prefix rule is applied before either time row is
        // added, so the start and end rows sit next to each other in the list.
        if(FastClickHelper.compareTime(startTime, endTime) < 0) {
            endTime = res.getString(R.string.next_day) + endTime;
        }
        items.add(SettingPageBean.getTimePickerSettingBean(
                res.getString(R.string.title_start_time),
                startTime, START_TIME_ID));
        items.add(SettingPageBean.getTimePickerSettingBean(
                res.getString(R.string.title_end_time), endTime,
                END_TIME_ID));
        items.add(SettingPageBean.getPageChangeBean(
                res.getString(R.string.repeat),
                repeatText(context, json.getJSONArray("repeat")), null,
                REPEAT_ID));
        // An ActionCell carrying the time-lapse tip text follows the setting rows, before the
        // closing separator.
        items.add(new ActionCell(false, false,
                res.getString(R.string.tip_laps_photography)));

        // buttom separator
        items.add(new ActionCell());

        registerItemsById(items);
        return items;
    }

    /**
     * 构建空闲休眠
     */
    public static Items buildSleepTimeSettings(Resources res) {
        Items items = new Items();
        // top padding
        items.add(new ActionCell());
        // The times and the switch state are fixed literals here, not read from device JSON; the
        // title is the format string filled with "9:00-12:00", and the subtitle is a fixed
        // literal.
        String startTime = "9:00";
        String endTime = "12:00";
        String repeat = "1";
        items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH,
                String.format(res.getString(R.string.title_sleep_time_frame), startTime + "-" + endTime), "每天",
                repeat, null,
                SLEEP_TIME_FRAME_ID));
        startTime = "13:00";
        // Reassigning startTime only changes this second title. Both rows share
        // SLEEP_TIME_FRAME_ID, so in the registry map this row overwrites the first one, and
        // getItemById returns this start-sleep row.
        items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH,
                String.format(res.getString(R.string.title_start_sleep), startTime), "周一至周五",
                repeat, null,
                SLEEP_TIME_FRAME_ID));

        // buttom separator
        items.add(new ActionCell());

        registerItemsById(items);
        return items;
    }

    /**
     * 构建夜间设置
     */
    public static Items buildNightTimeSettings(Resources res) {
        Items items = new Items();
        // top padding
        items.add(new ActionCell());
        // The night list also uses fixed default times and repeat text; although the end time is
        // earlier than the start, no next-day prefix is applied here, unlike in the detection and
        // time-lapse builders.
        String startTime = "20:00";
        String endTime = "08:00";
        String repeat = "每天";
        items.add(SettingPageBean.getTimePickerSettingBean(
                res.getString(R.string.start_time),
                startTime, START_TIME_ID));
        items.add(SettingPageBean.getTimePickerSettingBean(
                res.getString(R.string.end_time), endTime,
                END_TIME_ID));
        items.add(SettingPageBean.getPageChangeBean(
                res.getString(R.string.repeat), repeat, null,
                NIGHT_REPEAT_ID));

        // buttom separator
        items.add(new ActionCell());

        registerItemsById(items);
        return items;
    }

    /**
     * Alias that returns exactly what buildNightTimeSettings builds, including its registry
     * update.
     */
    public static Items buildDefaultNightSettings(Resources res) {
        //夜间设置
        return buildNightTimeSettings(res);
    }

    public static Items buildMainSettings(Resources res) {
        // Four page-change rows with no summary text, linking to the camera, detection, network
        // and security pages.
        Items items = new Items();
        // top padding
        items.add(new ActionCell());
        items.add(SettingPageBean.getPageChangeBean(
                res.getString(R.string.title_camera_setting), null, null,
                CAMERA_SETTING_ID));
        items.add(SettingPageBean.getPageChangeBean(
                res.getString(R.string.title_sence_setting), null, null,
                SENCE_SETTING_ID));
        items.add(SettingPageBean.getPageChangeBean(
                res.getString(R.string.title_network_info), null, null,
                NETWORK_INFO_ID));
        items.add(SettingPageBean.getPageChangeBean(
                res.getString(R.string.title_security_setting), null, null,
                SECURITY_SETTING_ID));
        // buttom separator
        items.add(new ActionCell());
        registerItemsById(items);
        return items;
    }

    public static Items buildImageSettings(Resources res, JSONObject set_json, String model) {
        Items items = new Items();

        // top padding
        items.add(new ActionCell());

        // The watermark switch uses the old title string and shows the raw osd_enable value.
        String title = res.getString(R.string.title_time_watermark_old);

        items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH,
                title, null,
                set_json.getString("osd_enable"), null,
                TIME_WATERMARK_ID));

        items.add(new ActionCell());

        //---------------------图像矫正----------------------------------------------------
        String keyName = "ldc";
        // Image correction reads ldc_new for both newer model families and ldc otherwise; the same
        // DeviceModelUtils checks pick the volume key in buildCameraSettings.
        if (DeviceModelUtils.isNewCameraModel(model) || DeviceModelUtils.isSystemVolumeModel(model)) {
            keyName = "ldc_new";
        }
        items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH,
                res.getString(R.string.title_image_correction), null,
                set_json.getString(keyName), null,
                IMAGE_CORRECTION_ID));

        //------------------图像翻转-----------------------------------------------------
        String image_flip = set_json.getString("image_flip");
        // An absent or empty image_flip becomes -1, which imageRotateText turns into empty text;
        // otherwise direction 0 to 3 picks one of four labels. The night-vision choice that
        // follows maps ir_cut 0, 1 and 2 to always close, always open and auto, and a missing key
        // reads as 0.
        int direction = TextUtils.isEmpty(image_flip) ? -1 : set_json.getIntValue("image_flip");
        items.add(SettingPageBean.getPageChangeBean(res.getString(R.string.title_image_rotate),
                imageRotateText(res, direction), CameraMoreSettingControllActivity.class.getName(),
                IMAGE_ROTATE_ID));

        //------------------红外夜视----------------------------------------------------
        items.add(SettingPageBean.getChoiceSettingBean(res.getString(R.string.title_infrared_night_vision),
                actionModeText(res, set_json.getIntValue("ir_cut")),
                NIGHT_VISION_ID));

        // buttom separator
        items.add(new ActionCell());

        registerItemsById(items);
        return items;
    }

    public static Items buildSenceSettings(Context context, JSONObject set_json) {
        // A missing detection object becomes empty, so every switch lookup below reads null and
        // all the dependent blocks are skipped.
        JSONObject detection = set_json.getJSONObject("detection");
        if(detection == null) {
            detection = new JSONObject();
        }
        final Resources res = context.getResources();
        Items items = new Items();

        // top padding
        items.add(new ActionCell());

        // The event-label row comes first and is shown whatever the state of the detection
        // switches.
        items.add(SettingPageBean.getPageChangeBean(
                res.getString(R.string.device_camera_connet_eventlabel),
                res.getString(R.string.device_camera_connet_eventlabel_subtitle), null,
                CameraMoreSettingControllActivity.class.getName(),
                EVENT_LABEL_ID));

        // --------------------移动侦测 ----------------------------------------------------
        items.add(new ActionCell(false, false,
                res.getString(R.string.title_mobile_sence)));

        // The motion switch shows the raw motion_detect string; the rows in the following block
        // appear only when that string is exactly "1".
        items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH,
                        res.getString(R.string.title_mobile_sence),
                        res.getString(R.string.tip_mobile_sence),
                        detection.getString("motion_detect"), null,
                        MOTION_DETECT_ID));
        // 以下的选项都和“移动检测”开关状态有相关性
        if (detection != null && "1".equals(detection.getString("motion_detect"))) {
            // 设置感应区域
            items.add(SettingPageBean.getPageChangeBean(
                    res.getString(R.string.title_sence_area), null,
                    CameraMoreSettingControllActivity.class.getName(),
                    SENCE_AREA_ID));
            // 移动侦测灵敏度
            int motionSensivity = detection.getIntValue("motion_sensivity");
            // Sensitivity 0, 1 or 2 maps to low, middle or high; a missing value reads as 0 and
            // shows low, and any other number gives null text.
            items.add(SettingPageBean.getChoiceSettingBean(res.getString(R.string.title_sence_sensitivity_old),
                    sensitivityText(res, motionSensivity),
                    MOTION_SENSITIVITY_ID));
            // The push switch is listed only inside the motion block and shows the raw motion_push
            // string.
            items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH,
                    res.getString(R.string.title_mobile_sence_push),
                    res.getString(R.string.tip_mobile_sence_push),
                    detection.getString("motion_push"), null,
                    MOTION_PUSH_ID));
        }

        // --------------------语音侦测 ----------------------------------------------------
        items.add(new ActionCell(false, false,
                res.getString(R.string.title_voice_sence)));

        // The voice switch follows the same pattern as the motion switch, with its own section
        // header above it.
        items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH,
                res.getString(R.string.title_voice_sence),
                res.getString(R.string.tip_voice_sence),
                detection.getString("voice_detect"), null,
                VOICE_DETECT_ID));
        // 以下的选项都和“语音检测”开关状态有相关性
        if (detection != null && "1".equals(detection.getString("voice_detect"))) {
            // 语音侦测的灵敏度
            int voiceSensivity = detection.getIntValue("voice_sensivity");
            // Voice sensitivity uses the same title and the same 0 to 2 mapping as motion
            // sensitivity.
            items.add(SettingPageBean.getChoiceSettingBean(res.getString(R.string.title_sence_sensitivity_old),
                    sensitivityText(res, voiceSensivity),
                    VOICE_SENSITIVITY_ID));
        }

        // One time-frame row and one alarm-interval row serve both detections, so the section
        // appears when at least one of the two switches is "1".
        if ("1".equals(detection.getString("motion_detect")) || "1".equals(detection.getString("voice_detect"))) {
            items.add(new ActionCell(false, false,
                    res.getString(R.string.title_sence_time)));

            // The summary is built as the repeat text, then, only if both times are non-empty, a
            // space and "start-end". For example, repeat text R with start 08:00 and end 20:00
            // gives "R 08:00-20:00", and if the prefix rule fired, the end part carries the
            // next-day prefix.
            StringBuilder sb = new StringBuilder();
            String startTime = detection.getString("starttime");
            String endTime = detection.getString("endtime");
            if(FastClickHelper.compareTime(startTime, endTime) < 0) {
                endTime = res.getString(R.string.next_day) + endTime;
            }
            sb.append(repeatText(context, detection.getJSONArray("repeat")));
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                sb.append(" ");
                sb.append(startTime);
                sb.append("-");
                sb.append(endTime);
            }
            // 侦测时间段
            items.add(SettingPageBean.getPageChangeBean(
                    res.getString(R.string.title_sence_time_frame), sb.toString(),
                    null, TIME_FRAME_ID));

            // 报警间隔
            int alarmPeroid = detection.getIntValue("alarm_peroid");
            // Integer division by 60 fills the minute format and truncates: 300 shows 5, 90 shows
            // 1, 59 shows 0, and a missing key shows 0.
            alarmPeroid = alarmPeroid / 60;
            items.add(SettingPageBean.getChoiceSettingBean(res.getString(R.string.title_warning_time_interval),
                    String.format(res.getString(R.string.time_hint_minute), alarmPeroid),
                    ALARM_INTERVAL_ID));
        }
        // buttom separator
        items.add(new ActionCell());

        registerItemsById(items);
        return items;
    }

    public static Items buildPasswordSettings(Resources res, boolean isProtected) {
        // The outer separators use the two-flag ActionCell constructor with mirrored flags:
        // (false, true) above and (true, false) below.
        Items items = new Items();

        // top padding
        items.add(new ActionCell(false, true));

        // Protection on adds the close-password row; protection off adds the open-password row
        // instead.
        if (isProtected) {
            items.add(SettingPageBean.getPageChangeBean(
                    res.getString(R.string.title_close_pw), null, CameraMoreSettingControllActivity.class.getName(),
                    CLOSE_PW_ID));
        } else {
            items.add(SettingPageBean.getPageChangeBean(
                    res.getString(R.string.title_open_pw), null, CameraMoreSettingControllActivity.class.getName(),
                    OPEN_PW_ID));
        }
        // The modify row gets the activity class name as its target only when protected; otherwise
        // the target is an empty string.
        items.add(SettingPageBean.getPageChangeBean(
                res.getString(R.string.title_modify_pw), null, isProtected ? CameraMoreSettingControllActivity.class.getName() : "",
                MODIFY_PW_ID));
        items.add(new ActionCell(true, false));
        registerItemsById(items);
        return items;
    }

    public static Items buildNetworkInfoSettings(Resources res, JSONObject set_json, String deviceId) {
        // A missing network_info object becomes empty, so each info row below shows null text
        // instead of throwing.
        JSONObject networkJson = set_json.getJSONObject("network_info");
        if(networkJson == null) {
            networkJson = new JSONObject();
        }
        Items items = new Items();
        items.add(new ActionCell());
        items.add(SettingPageBean.getNormalBean(
                res.getString(R.string.title_wifi_name),
                networkJson.getString("ssid")));

        // The strength row is always present but its value is empty unless rssi exists; in that
        // case rssiToPercent's result is followed by the suffix string, which is fetched through
        // AppContext rather than res.
        items.add(SettingPageBean.getNormalBean(
                res.getString(R.string.title_wifi_strength),
                networkJson.containsKey("rssi") ?
                        WifiUtils.rssiToPercent(networkJson.getIntValue("rssi")) + AppContext.get().getString(R.string.humidity_suffix) : ""));

        // The raw rssi row uses getString, so a missing key shows null here, while the row above
        // shows an empty string.
        items.add(SettingPageBean.getNormalBean(
                res.getString(R.string.title_rssi),
                networkJson.getString("rssi")));
        // The connection mode is read live from the P2P connector for deviceId, not from set_json.
        items.add(SettingPageBean.getNormalBean(
                res.getString(R.string.title_current_mode),
                connectModeText(res, deviceId)));
        items.add(SettingPageBean.getNormalBean(
                res.getString(R.string.title_ip_address),
                networkJson.getString("ip")));
        items.add(SettingPageBean.getNormalBean(
                res.getString(R.string.title_mac_address),
                networkJson.getString("mac")));
        items.add(new ActionCell());
        registerItemsById(items);
        return items;
    }

    public static Items buildSleepSettings(Resources res, JSONObject set_json) {
        Items items = new Items();
        items.add(new ActionCell());
        // The sleep switch shows the raw set_video string, which is null when the key is absent.
        String setVideo = set_json.getString("set_video");
        items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH,
                res.getString(R.string.title_sleep),
                res.getString(R.string.sub_title_sleep),
                setVideo, null,
                SLEEP_ID));
        items.add(new ActionCell());
        registerItemsById(items);
        return items;
    }

    public static Items buildStorageSettings(Resources res) {
        // Builds a header cell followed by three identical dialog rows built from fixed literal
        // strings. This method does not call registerItemsById, so the registry keeps the rows of
        // the previous list.
        Items items = new Items();
        items.add(new ActionCell(false, false,
                res.getString(R.string.action_backup_video_to_memory)));

        items.add(SettingPageBean.getDialogBean(
                "存储器名称", null,
                null, "需要跳转到存储器设置页面"));

        items.add(SettingPageBean.getDialogBean(
                "存储器名称", null,
                null, "需要跳转到存储器设置页面"));

        items.add(SettingPageBean.getDialogBean(
                "存储器名称", null,
                null, "需要跳转到存储器设置页面"));
        return items;
    }

    public static Items buildRepeatDaysSettings(Resources res, JSONArray repeat) {
        Items items = new Items();
        items.add(new ActionCell());
        // Adds one multi-choice row per entry of the repeat_days array, in that array's order,
        // between two separators; the registry is not updated.
        String[] days = res.getStringArray(R.array.repeat_days);

        for(int i = 0; i < days.length; i++) {
            // A day is selected only when repeat exists, has an element at that index, and that
            // element equals 1. Example: repeat [1,0,1] with seven labels selects the first and
            // third days and leaves the other five unselected.
            boolean select = repeat != null && i < repeat.size() && repeat.getIntValue(i) == 1;
            items.add(SettingPageBean.getMultiChoiceSettingBean(days[i], select));
        }
        items.add(new ActionCell());
        return items;
    }

    public static Items buildSdcardSettings(Resources res, JSONObject monitor) {
        // The card state comes from the sdcard_status sub-object, and the recording mode from
        // record_mode at the top level of monitor.
        JSONObject json = monitor.getJSONObject("sdcard_status");
        if(json == null) {
            json = new JSONObject();
        }
        Items items = new Items();
        items.add(new ActionCell());
        // This row uses TYPE_NORMAL with the mapped state text as its value; a missing sdstatus
        // reads as 0 and shows the normal-state text.
        items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_NORMAL,
                res.getString(R.string.title_tf_card_state), null,
                tfCardStateText(res, json.getIntValue("sdstatus")), null,
                TF_CARD_STATE_ID));

        // Status 0 or 3 adds the usage bar and the two recording rows. Any status except 1 adds
        // the format entry, whose last flag is false only at status 2. So status 3 gets every row,
        // status 1 gets only the state row, and status 2 gets the state row plus the format entry.
        int sdStatus = json.getIntValue("sdstatus");
        if(sdStatus == 0 || sdStatus == 3) {
            // Total, free and other sizes are read as floats, with missing keys giving 0, and are
            // passed with the constant 3 and STORAGE_ID.
            items.add(new StorageUsage(json.getFloatValue("totalsize"),
                    json.getFloatValue("freesize"), json.getFloatValue("othersize"),
                    3, STORAGE_ID));

            // A missing record_mode object becomes empty, so the mode reads 0 (close text) and the
            // loop switch reads null.
            JSONObject recordMode = monitor.getJSONObject("record_mode");
            if(recordMode == null) {
                recordMode = new JSONObject();
            }

            items.add(SettingPageBean.getChoiceSettingBean(
                    res.getString(R.string.title_video_mode),
                    videoModeText(res, recordMode.getIntValue("mode")), VIDEO_MODE_ID));
            items.add(SettingPageBean.getCommonSettingBean(SettingPageBean.TYPE_SWITCH,
                    res.getString(R.string.title_loop_record), res.getString(R.string.tip_loop_record),
                    recordMode.getString("cover"),null, LOOP_RECORD_ID));
        }

        if(sdStatus != 1) {
            items.add(new ActionCell());
            items.add(new MenuItem(res.getString(R.string.format),
                    FORMAT_ID, res.getColor(R.color.red_FF4C4C), sdStatus != 2));
        }
        items.add(new ActionCell());
        registerItemsById(items);
        return items;
    }

    /**
     * Returns a new empty list; res is not used and the registry is left untouched.
     */
    public static Items createEmptySettings(Resources res) {
        return new Items();
    }

    public static void registerItemsById(Items items) {
        // Clearing first removes IDs left over from an earlier screen. Among the items added, a
        // later one with the same ID overwrites an earlier one, and anything that is neither type
        // is skipped.
        SETTING_ITEMS_BY_ID.clear();
        for (Object item : items) {
            if (item instanceof SettingPageBean) {
                SettingPageBean bean = (SettingPageBean)item;
                SETTING_ITEMS_BY_ID.put(bean.getNameIndex(), item);
            } else if (item instanceof StorageUsage) {
                StorageUsage storageUsage = (StorageUsage)item;
                SETTING_ITEMS_BY_ID.put(storageUsage.getType(), item);
            }
        }

    }

    public static SettingPageBean getItemById(int _id) {
        // Looks up a row from the last registered list only. A missing ID (null) and an ID mapped
        // to a StorageUsage both fail the instanceof check and reach the RuntimeException, so
        // callers need an ID that is present in the current list.
        Object o = SETTING_ITEMS_BY_ID.get(_id);
        if (o instanceof SettingPageBean) {
            return (SettingPageBean)o;
        }
        throw new RuntimeException("The object is not an instance of SettingPageBean");
    }

    public static String actionModeText(Resources res, int mode) {
        // Maps 0, 1 and 2 to always close, always open and auto; any other value returns null.
        String text = null;
        switch (mode) {
            case 0:
                text = res.getString(R.string.action_always_close);
                break;
            case 1:
                text = res.getString(R.string.action_always_open);
                break;
            case 2:
                text = res.getString(R.string.action_auto_change);
                break;
        }
        return text;
    }

    public static String videoModeText(Resources res, int mode) {
        // Maps 0, 1 and 2 to the close, all-time and event recording texts; any other value
        // returns null.
        String text = null;
        switch (mode) {
            case 0:
                text = res.getString(R.string.video_mode_close);
                break;
            case 1:
                text = res.getString(R.string.video_mode_all_time);
                break;
            case 2:
                text = res.getString(R.string.video_mode_event);
                break;
        }
        return text;
    }

    public static String sensitivityText(Resources res, int sensitivity) {
        // Maps 0, 1 and 2 to low, middle and high; any other value returns null.
        String text = null;
        switch (sensitivity) {
            case 0:
                text = res.getString(R.string.low);
                break;
            case 1:
                text = res.getString(R.string.middle);
                break;
            case 2:
                text = res.getString(R.string.high);
                break;
        }
        return text;
    }

    public static String imageRotateText(Resources res, int direction) {
        // Starts from an empty string rather than null, so unknown directions, including the -1
        // from buildImageSettings, show blank text.
        String text = "";
        switch (direction) {
            case 0:
                text = res.getString(R.string.image_rotate_direction_normal);
                break;
            case 1:
                text = res.getString(R.string.image_rotate_direction_orientation);
                break;
            case 2:
                text = res.getString(R.string.image_rotate_direction_vertical);
                break;
            case 3:
                text = res.getString(R.string.image_rotate_direction_ori_ver);
                break;
        }
        return text;
    }

    public static String videoCodecText(int mode) {
        // Mode 0 gives H.264 and every other value, negatives included, gives H.265; the initial
        // value is always overwritten.
        String text = "H.264";
        if(mode == 0) {
            text = "H.264";
        } else {
            text = "H.265";
        }
        return text;
    }

    public static String repeatText(Context context, JSONArray repeat) {
        // Copies the array into seven int slots only when it has exactly seven elements; otherwise
        // all slots stay 0 and formatRepeatDays receives no selected days. Each element is cast
        // straight to int, so the elements have to be integers.
        int[] days = new int[7];
        if(repeat != null && repeat.size() == 7) {
            for(int i = 0; i < repeat.size(); i++) {
                days[i] = (int) repeat.get(i);
            }
        }
        return FastClickHelper.formatRepeatDays(context, days);
    }

    public static String tfCardStateText(Resources resources, int sdstatus) {
        // Maps card states 0 to 3 to normal, no card, formatting and error; any other value
        // returns null.
        String text = null;
        switch (sdstatus) {
            case 0:
                text = resources.getString(R.string.tf_card_state_normal);
                break;
            case 1:
                text = resources.getString(R.string.tf_card_state_no_card);
                break;
            case 2:
                text = resources.getString(R.string.tf_card_state_formating);
                break;
            case 3:
                text = resources.getString(R.string.tf_car_state_error);
                break;
        }
        return text;
    }


    public static String connectModeText(Resources res, String deviceId) {
        String text = null;

        // The session comes from the P2P connector for deviceId; a null session becomes -1.
        st_PPCS_Session session = P2pCameraApi2.getInstance().getConnector(deviceId).getConnectInfo();

        int connectedMode = session != null ? session.getMode() : -1;
        // Mode 0 shows the transmit text, while 1, 2, the -1 of a null session and any other value
        // all show the P2P text, so only mode 0 gives a different label.
        switch (connectedMode) {
            case 0:
                text = res.getString(R.string.mode_transmit);
                break;
            case 1:
                text = res.getString(R.string.mode_p2p);
                break;
            case 2:
                text = res.getString(R.string.mode_p2p);
                break;
            default:
                // 未连接时也显示为 P2P 模式
                text = res.getString(R.string.mode_p2p);
        }
        return text;
    }
}
