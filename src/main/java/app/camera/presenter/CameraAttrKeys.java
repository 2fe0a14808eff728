/*
 * String keys for camera device properties and commands, passed as property names to the device
 * query and set calls. Each value is the lowercase form of its constant name, except for
 * LIVE_CHANNEL_2.
 */
package app.camera.presenter;

public class CameraAttrKeys {
    public static final String TIME_ALARM_REPEAT = "time_alarm_repeat";
    public static final String ALARM_END_TIME = "alarm_end_time";
    public static final String ALARM_TRIGGER_DEVICE = "alarm_trigger_device";
    public static final String GATEWAY_LANGUAGE = "gateway_language";
    public static final String REMOVE_DEVICE = "remove_device";
    /**
     * Queried by queryTlpEnable. The response is read as a JSON object under this key, and its
     * "enable" field is compared with "1".
     */
    public static final String TLP = "tlp";
    public static final String IR_CUT = "ir_cut";
    public static final String IMAGE_FLIP = "image_flip";
    public static final String LED_ENABLE = "led_enable";
    public static final String RECORD_MODE = "record_mode";
    public static final String OSD_ENABLE = "osd_enable";
    public static final String LDC = "ldc";
    public static final String LDC_NEW = "ldc_new";
    public static final String DETECTION = "detection";
    /**
     * Written by setVideoOn as "1" or "0". It is read back through
     * DeviceSecurityApi.querySetVideo.
     */
    public static final String SET_VIDEO = "set_video";
    public static final String VIDEO_MODE = "video_mode";
    public static final String GATEWAY_ALARM_TIMES = "gateway_alarm_times";
    public static final String ALARM_TIME_LENGTH = "alarm_time_length";
    public static final String LINKAGE_ALARM_STATUS = "linkage_alarm_status";
    public static final String LINKAGE_ALARM_VALUE = "linkage_alarm_value";
    public static final String ALARM_STATUS = "alarm_status";
    public static final String ALARM_VALUE = "alarm_value";
    public static final String ARMING_TIME_DELAY = "arming_time_delay";
    public static final String ARMING_STATUS = "arming_status";
    public static final String MUSIC_INDEX = "music_index";
    public static final String ALARM_VOLUME = "alarm_volume";
    public static final String CAMERA_VOLUME_NEW = "camera_volume_new";
    public static final String CAMERA_VOLUME = "camera_volume";
    public static final String SYSTEM_VOLUME = "system_volume";
    public static final String FORMAT_SD = "format_sd";
    public static final String SDCARD_STATUS = "sdcard_status";
    public static final String LIVE_CHANNEL = "live_channel";
    /**
     * Holds the same string as LIVE_CHANNEL, so both constants address one property.
     */
    public static final String LIVE_CHANNEL_2 = "live_channel";
    public static final String NETWORK_INFO = "network_info";
    public static final String PLAYBACK_CHANNEL = "playback_channel";
    public static final String REBOOT = "reboot";
}
