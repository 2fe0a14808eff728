/*
 * String keys for camera settings, kept as public constants so every caller uses the same
 * spelling; the class has no state or behaviour. Most values are the constant's name in lower
 * case.
 */
package camera.ui;

/**
 * all settings keys
 * */

public class CameraSettingKeys {
    /**
     * Distinct from CAMERA_VOLUME below; values stored under one key are not found under the
     * other.
     */
    public static final String CAMERA_VOLUME_NEW = "camera_volume_new";

    public static final String ALARM_TIME_LENGTH = "alarm_time_length";

    public static final String ALARM_END_TIME = "alarm_end_time";

    public static final String TIME_ALARM_REPEAT = "time_alarm_repeat";

    public static final String ALARM_TRIGGER_DEVICE = "alarm_trigger_device";

    public static final String GATEWAY_ALARM_TIMES = "gateway_alarm_times";

    public static final String ARMING_STATUS = "arming_status";
    public static final String ARMING_TIME_DELAY= "arming_time_delay";
    public static final String LINKAGE_ALARM_STATUS = "linkage_alarm_status";
    public static final String LINKAGE_ALARM_VALUE = "linkage_alarm_value";
    public static final String REMOVE_DEVICE="remove_device";
    public static final String SDCARD_STATUS = "sdcard_status";
    public static final String IR_CUT = "ir_cut";
    public static final String ALARM_VOLUME = "alarm_volume";
    public static final String IMAGE_FLIP = "image_flip";
    public static final String LED_ENABLE = "led_enable";
    public static final String RECORD_MODE = "record_mode";
    public static final String OSD_ENABLE = "osd_enable";
    public static final String LDC = "ldc";
    /**
     * Likewise a separate string from LDC, not an alias of it.
     */
    public static final String LDC_NEW = "ldc_new";
    public static final String VIDEO_MODE = "video_mode";
    public static final String DETECTION = "detection";
    public static final String TLP = "tlp";
    public static final String NETWORK_INFO = "network_info";
    public static final String LIVE_CHANNEL = "live_channel";
    public static final String PLAYBACK_CHANNEL = "playback_channel";
    public static final String TIME_SLEEP = "time_sleep";
    public static final String REBOOT = "reboot";
    public static final String FORMAT_SD = "format_sd";
    /**
     * Holds the same string as LIVE_CHANNEL, so any lookup or comparison by value treats the two
     * constants as one key.
     */
    public static final String LIVE_CHANNEL_ALT  = "live_channel";
    public static final String PTZ_CRUISE_ENABLE = "ptz_cruise_enable";
    public static final String PTZ_CRUISE  = "ptz_cruise";
    public static final String PTZ_CALIBRATION  = "ptz_calibration";

    /**
     * ALARM_STATUS and ALARM_VALUE differ from LINKAGE_ALARM_STATUS and LINKAGE_ALARM_VALUE, so
     * each pair addresses its own stored values.
     */
    public static final String ALARM_STATUS = "alarm_status";
    public static final String ALARM_VALUE = "alarm_value";
    public static final String SET_VIDEO = "set_video";
    public static final String CAMERA_VOLUME = "camera_volume";
}
