/*
 * Groups string and int constants as public static final fields with no methods: service type ids
 * prefixed S_, lower-case key strings, two dotted model codes, and small numeric values kept both
 * as Strings and as ints. Each is a compile-time constant, so its value is copied into every class
 * that uses it, and a change takes effect only where those classes are recompiled. Several names
 * share one value, so comparing values cannot tell those names apart.
 */
package app.service.repository;

public class ServiceConstants {
    /**
     * Type ids are upper case with an S_ prefix, and no key value in this class starts with S_, so
     * a type id never equals a key.
     */
    public static final String IFTTT_TYPE = "S_IFTTT";
    public static final String SCENE_TYPE = "S_SCENE";
    public static final String ALARM_TYPE = "S_ALARM";
    /**
     * SCENE_KEY's "scene" is a different string from SCENE_TYPE's "S_SCENE", so the two cannot
     * stand in for each other.
     */
    public static final String DEVICE_KEY = "device";
    public static final String SCENE_KEY = "scene";
    public static final String LINKAGE_KEY = "linkage";
    public static final String TYPE_INFO_KEY = "type_info";
    /**
     * The five page keys are homepage_push_ followed by a page name and _page. Strings compare by
     * content, so the whole value, prefix included, must match.
     */
    public static final String PUSH_CURVE_PAGE_KEY = "homepage_push_curve_page";
    public static final String PUSH_IR_PAGE_KEY = "homepage_push_ir_page";
    public static final String PUSH_CONTROL_PAGE_KEY = "homepage_push_control_page";
    public static final String PUSH_AUTOMATION_PAGE_KEY = "homepage_push_automation_page";
    public static final String PUSH_CARD_EDIT_PAGE_KEY = "homepage_push_card_edit_page";
    /**
     * These two values are repeated by the _SECONDARY constants further down, so either name
     * yields the same string.
     */
    public static final String ALERT_STATUS_KEY = "alert_status";
    public static final String ALERT_CONFIRM_STATUS_KEY = "alert_confirm_status";
    public static final String IFTTT_STATUS_KEY = "ifttt_status";
    public static final String SCENE_STATUS_KEY = "scene_status";
    public static final String SWITCH_STATUS_KEY = "switch_status";
    /**
     * "rgb_value" is the tail of "argb_value", so a suffix or contains test for RGB_VALUE_KEY also
     * matches ARGB_VALUE_KEY; only whole-string equality separates them.
     */
    public static final String ARGB_VALUE_KEY = "argb_value";
    public static final String RGB_VALUE_KEY = "rgb_value";
    public static final String COLOUR_TEMPERATURE_KEY = "colour_temperature";
    public static final String LIGHT_XY_KEY = "light_xy";
    public static final String LOW_BATTERY_POWER_KEY = "low_battery_power";
    public static final String POWER_STATUS_KEY = "power_status";
    public static final String AC_STATE_KEY = "ac_state";
    /**
     * AC_TYPE_KEY is the key "ac_type", not a type id. The similarly named AC_TYPE further down
     * holds "S_AC".
     */
    public static final String AC_TYPE_KEY = "ac_type";
    public static final String CFG_PARAM_KEY = "cfg_param";
    public static final String SEND_AC_CMD_KEY = "send_ac_cmd";
    /**
     * Sensor ids are S_SENSOR_ plus a suffix that is sometimes shortened, e.g.
     * SENSOR_WATER_LEAK_TYPE is "S_SENSOR_WLEAK", so a value cannot be rebuilt from its constant
     * name.
     */
    public static final String SENSOR_HT_TYPE = "S_SENSOR_HT";
    public static final String SENSOR_HTP_TYPE = "S_SENSOR_HTP";
    public static final String SENSOR_HUMIDITY_TYPE = "S_SENSOR_HUMIDITY";
    public static final String SENSOR_TEMPERATURE_TYPE = "S_SENSOR_TEMPERATURE";
    public static final String SENSOR_MOTION_TYPE = "S_SENSOR_MOTION";
    public static final String SENSOR_ILLUMINATION_TYPE = "S_SENSOR_ILLUMINATION";
    public static final String SENSOR_MAGNET_TYPE = "S_SENSOR_MAGNET";
    public static final String SENSOR_PRESSURE_TYPE = "S_SENSOR_PRESSURE";
    public static final String SENSOR_CUBE_TYPE = "S_SENSOR_CUBE";
    public static final String SENSOR_WATER_LEAK_TYPE = "S_SENSOR_WLEAK";
    public static final String SENSOR_TVOC_TYPE = "S_SENSOR_TVOC";
    public static final String SENSOR_NATGAS_TYPE = "S_SENSOR_NATGAS";
    public static final String SENSOR_SMOKE_TYPE = "S_SENSOR_SMOKE";
    /**
     * "S_SENSOR_SWITCH_86SW" is a prefix of "S_SENSOR_SWITCH_86SW2". "S_SENSOR_SWITCH" prefixes
     * both and the V and AQ_ES ids too, so a startsWith test on SENSOR_SWITCH_TYPE matches six
     * ids, itself included.
     */
    public static final String SENSOR_SWITCH_86SW_TYPE = "S_SENSOR_SWITCH_86SW";
    public static final String SENSOR_SWITCH_86SW2_TYPE = "S_SENSOR_SWITCH_86SW2";
    public static final String LOCK_TYPE = "S_LOCK";

    public static final String CT_LIGHT_TYPE = "S_CT_LIGHT";
    /**
     * "RGB_LIGHT" is the tail of "S_ARGB_LIGHT", so as with the colour keys only whole-value
     * equality separates RGB_LIGHT_TYPE from ARGB_LIGHT_TYPE.
     */
    public static final String ARGB_LIGHT_TYPE = "S_ARGB_LIGHT";
    public static final String CT_XY_LIGHT_TYPE = "S_CT_XY_LIGHT";
    public static final String RGB_LIGHT_TYPE = "S_RGB_LIGHT";
    /**
     * Every IR_ constant's value begins with S_IR_, and some drop the name's word break, e.g.
     * IR_WATER_HEATER_TYPE is "S_IR_WATERHEATER" and IR_AIR_CLEANER_TYPE is "S_IR_AIRCLEANER".
     */
    public static final String IR_TV_TYPE = "S_IR_TV";
    public static final String IR_STB_TYPE = "S_IR_STB";
    public static final String IR_DVD_TYPE = "S_IR_DVD";
    public static final String IR_PRO_TYPE = "S_IR_PRO";
    public static final String IR_BOX_TYPE = "S_IR_BOX";
    public static final String IR_PA_TYPE = "S_IR_PA";
    public static final String IR_SLR_TYPE = "S_IR_SLR";
    public static final String IR_FAN_TYPE = "S_IR_FAN";
    public static final String IR_LIGHT_TYPE = "S_IR_LIGHT";
    public static final String IR_WATER_HEATER_TYPE = "S_IR_WATERHEATER";
    /**
     * "S_IR_AC" and AC_TYPE's "S_AC" are distinct ids despite sharing the AC word.
     */
    public static final String IR_AC_TYPE = "S_IR_AC";
    public static final String IR_AIR_CLEANER_TYPE = "S_IR_AIRCLEANER";
    public static final String CAMERA_TYPE = "S_CAMERA";
    public static final String IR_DEFAULT_TYPE = "S_IR_DEFAULT";
    public static final String PLUG_TYPE = "S_PLUG";
    public static final String SENSOR_SWITCH_TYPE = "S_SENSOR_SWITCH";
    public static final String SENSOR_SWITCH_V_TYPE = "S_SENSOR_SWITCH_V";
    public static final String SENSOR_MI_TYPE = "S_SENSOR_MI";
    public static final String SENSOR_SWITCH_AQ_ES_TYPE = "S_SENSOR_SWITCH_AQ_ES";
    public static final String SENSOR_SWITCH_AQ_ES_ADVANCED_TYPE = "S_SENSOR_SWITCH_AQ_ES_ADVANCED";
    /**
     * The value uses GW where the name says GATEWAY.
     */
    public static final String GATEWAY_FM_TYPE = "S_GW_FM";
    public static final String AQARA_LOCK_TYPE = "S_AQARA_LOCK";
    public static final String CURTAIN_TYPE = "S_CURTAIN";
    public static final String SENSOR_DOOR_STATUS_TYPE = "S_SENSOR_DOORSTATUS";
    public static final String DIMMER_TYPE = "S_DIMMER";
    public static final String SENSOR_KNOCK_TYPE = "S_SENSOR_KNOCK";
    public static final String SENSOR_VIBRATION_TYPE = "S_SENSOR_VIBRATION";
    public static final String SENSOR_MOVE_TYPE = "S_SENSOR_MOVE";
    public static final String SENSOR_OCCUPANCY_TYPE = "S_SENSOR_OCCUPANCY";
    /**
     * "S_AC" is a prefix of the two ids after it. "S_AC_WATERHEATER" and "S_IR_WATERHEATER" differ
     * only in the AC/IR segment.
     */
    public static final String AC_TYPE = "S_AC";
    public static final String AC_CONDITION_TYPE = "S_AC_CONDITION";
    public static final String AC_WATER_HEATER_TYPE = "S_AC_WATERHEATER";
    public static final String CONTROL_SWITCH_TYPE = "S_CONTROL_SWITCH";
    public static final String CORRIDOR_LIGHT_TYPE = "S_CORRIDOR_LIGHT";
    public static final String USB_TYPE = "S_USB";

    /**
     * These equal ALERT_STATUS_KEY and ALERT_CONFIRM_STATUS_KEY, and Java rejects two String case
     * labels with one value, so a switch can list only one name of each pair.
     */
    public static final String ALERT_STATUS_KEY_SECONDARY = "alert_status";
    public static final String CURTAIN_STATUS_KEY = "curtain_status";
    public static final String ALERT_CONFIRM_STATUS_KEY_SECONDARY = "alert_confirm_status";
    public static final String CURTAIN_LEVEL_KEY = "curtain_level";
    /**
     * SWITCH_ON_OFF_KEY and ON_OFF_KEY both hold "on_off", while SWITCH_STATUS_KEY "switch_status"
     * is a separate key despite the similar name.
     */
    public static final String SWITCH_ON_OFF_KEY = "on_off";
    public static final String DOOR_LOCK_STATE_KEY = "door_lock_state";
    public static final String LOCK_ADD_UID_KEY = "lock_add_uid";
    public static final String LOCK_OPEN_UID_KEY = "lock_open_uid";
    public static final String LOCK_DELETE_UID_KEY = "lock_delete_uid";
    /**
     * The three _WRONG values are shortened differently from their names (psw, fing, card), so
     * they cannot be derived from the constant names.
     */
    public static final String LOCK_PASSWORD_WRONG_KEY = "lock_psw_wrong";
    public static final String LOCK_FINGER_WRONG_KEY = "lock_fing_wrong";
    public static final String LOCK_CARD_WRONG_KEY = "lock_card_wrong";
    public static final String LOCK_ALARM_KEY = "lock_alarm";
    public static final String KNOCK_EVENT_KEY = "knock_event";
    public static final String VIBRATION_EVENT_KEY = "vibration_event";
    public static final String MOVE_DETECT_KEY = "move_detect";
    public static final String OCCUPANCY_STATUS_KEY = "occupancy_status";
    public static final String BED_ACTIVITY_KEY = "bed_activity";
    public static final String ON_OFF_KEY = "on_off";
    public static final String HOME_ALERT_KEY = "home_alert";
    public static final String MOTION_STATUS_KEY = "motion_status";
    public static final String MAGNET_STATUS_KEY = "magnet_status";

    /**
     * The first three measurement keys end in _value, but ILLUMINATION_KEY is just "illumination".
     */
    public static final String PRESSURE_VALUE_KEY = "pressure_value";
    public static final String TEMPERATURE_VALUE_KEY = "temperature_value";
    public static final String HUMIDITY_VALUE_KEY = "humidity_value";
    public static final String ILLUMINATION_KEY = "illumination";
    public static final String DEVICE_PROTECT_OPTION_KEY = "device_protect_option";
    public static final String LEAK_STATUS_KEY = "leak_status";
    public static final String CUBE_STATUS_KEY = "cube_status";
    public static final String TVOC_VALUE_KEY = "tvoc_value";
    public static final String NATGAS_ALARM_KEY = "natgas_alarm";
    public static final String SMOKE_ALARM_KEY = "smoke_alarm";
    public static final String FM_INDEX_KEY = "fm_index";
    public static final String FM_STATUS_KEY = "fm_status";
    public static final String VOLUME_LEVEL_KEY = "volume_level";
    public static final String BRIGHTNESS_LEVEL_KEY = "brightness_level";
    public static final String FM_PLAY_URL_KEY = "fm_play_url";
    public static final String CORRIDOR_LIGHT_STATUS_KEY = "corridor_light_status";
    /**
     * Plain dotted strings that differ only in the middle field; a value formatted any other way
     * never equals them.
     */
    public static final String MODEL_CODE_130_1_85 = "130.1.85";
    public static final String MODEL_CODE_130_2_85 = "130.2.85";
    public static final String OPEN_STATUS_KEY = "open_status";
    public static final String DOOR_STATUS_KEY = "door_status";
    public static final String VIDEO_STATUS_KEY = "video_status";
    public static final String SET_VIDEO_KEY = "set_video";
    /**
     * These use "alarm" while the ALERT keys use "alert", so the two families never match each
     * other.
     */
    public static final String ALARM_STATUS_KEY = "alarm_status";
    public static final String ALARM_ALARMING_KEY = "alarm_alarming";

    /**
     * These are ints, while the LEVEL_, MODE_, OPTION_, EVENT_VALUE_, STEP_ and FLAG_ groups hold
     * digits as Strings; "1".equals(1) is false, so the int and String forms never compare equal.
     */
    public static final int INT_ZERO = 0;
    public static final int INT_ONE = 1;

    /**
     * "0" to "6". Strings compare by content, so LEVEL_ONE.equals(MODE_ONE) is true and these
     * groups cannot be told apart by value.
     */
    public static final String LEVEL_ZERO = "0";
    public static final String LEVEL_ONE = "1";
    public static final String LEVEL_TWO = "2";
    public static final String LEVEL_THREE = "3";
    public static final String LEVEL_FOUR = "4";
    public static final String LEVEL_FIVE = "5";
    public static final String LEVEL_SIX = "6";

    /**
     * "1" to "4"; this group has no "0" constant.
     */
    public static final String MODE_ONE = "1";
    public static final String MODE_TWO = "2";
    public static final String MODE_THREE = "3";
    public static final String MODE_FOUR = "4";

    /**
     * There is a gap: 1 to 4, then 16 to 18, with no constants for 5 through 15.
     */
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_SIXTEEN = 16;
    public static final int CODE_SEVENTEEN = 17;
    public static final int CODE_EIGHTEEN = 18;

    public static final String OPTION_ZERO = "0";
    public static final String OPTION_ONE = "1";
    public static final String OPTION_TWO = "2";

    /**
     * Unlike OPTION_, this group starts at "1".
     */
    public static final String EVENT_VALUE_ONE = "1";
    public static final String EVENT_VALUE_TWO = "2";

    public static final String STEP_ZERO = "0";
    public static final String STEP_ONE = "1";
    public static final String STEP_TWO = "2";
    public static final String STEP_THREE = "3";

    /**
     * Only the strings "1" and "0"; declaring ONE before ZERO does not affect either value.
     */
    public static final String FLAG_ONE = "1";
    public static final String FLAG_ZERO = "0";

    /**
     * Declaration order ONE, ZERO, TWO does not change the values, and as int constants all three
     * can serve as switch case labels.
     */
    public static final int STATE_ONE = 1;
    public static final int STATE_ZERO = 0;
    public static final int STATE_TWO = 2;

}
