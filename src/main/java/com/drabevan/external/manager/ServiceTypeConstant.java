/*
 * Gathers constants with no logic or state: service type ids, nearly all of the form "S_" plus a
 * name, the lower-case attribute keys read from or written to a service, and the plain values some
 * of those attributes carry. Values are compared as raw strings or ints. Two constants with the
 * same value cannot be told apart by code that reads them, and changing a value changes what every
 * matching comparison accepts.
 */
package com.drabevan.external.manager;

public class ServiceTypeConstant {

    //智能开关，一
    public static final String SENSOR_SWITCH = "S_SENSOR_SWITCH";
    //智能开关，二
    public static final String SENSOR_SWITCH_V = "S_SENSOR_SWITCH_V";
    /**
     * "S_SENSOR_SWITCH" is a prefix of every other switch id in this group, so only an exact
     * comparison tells these switch types apart; a startsWith test on it would match all six.
     */
    public static final String SENSOR_SWITCH_86SW = "S_SENSOR_SWITCH_86SW";
    public static final String SENSOR_SWITCH_86SW2 = "S_SENSOR_SWITCH_86SW2";
    /**
     * The advanced id extends "S_SENSOR_SWITCH_AQ_ES" as a prefix in the same way, just as the
     * 86SW2 id extends the 86SW one.
     */
    public static final String SENSOR_SWITCH_AQ_ES = "S_SENSOR_SWITCH_AQ_ES";
    public static final String SENSOR_SWITCH_AQ_ES_ADVANCED = "S_SENSOR_SWITCH_AQ_ES_ADVANCED";

    public static final String SENSOR_VIBRATION = "S_SENSOR_VIBRATION";
    //立方，方块
    public static final String SENSOR_CUBE = "S_SENSOR_CUBE";
    //无线开关
    public static final String CONTROL_SWITCH = "S_CONTROL_SWITCH";

    //温度
    public static final String SENSOR_TEMPERATURE = "S_SENSOR_TEMPERATURE";
    //湿度
    public static final String SENSOR_HUMIDITY = "S_SENSOR_HUMIDITY";
    //温湿度新旧两种
    public static final String SENSOR_HTP = "S_SENSOR_HTP";
    /**
     * The old and new temperature-humidity ids (per the comment above) are distinct strings with
     * no shared suffix, so code that accepts both must test for each.
     */
    public static final String SENSOR_HT = "S_SENSOR_HT";
    //压力
    public static final String SENSOR_PRESSURE = "S_SENSOR_PRESSURE";
    //亮度,照度
    public static final String SENSOR_ILLUMINATION = "S_SENSOR_ILLUMINATION";
    //人体红外,HUE开关
    public static final String SENSOR_MOTION = "S_SENSOR_MOTION";
    //亮度和传感器
    public static final String SENSOR_MOTION_AND_ILLUMINATION = "S_SENSOR_MI";
    //水浸
    public static final String SENSOR_WLEAK = "S_SENSOR_WLEAK";
    //气体，可燃气体
    public static final String SENSOR_NATGAS = "S_SENSOR_NATGAS";
    //烟感
    public static final String SENSOR_SMOKE = "S_SENSOR_SMOKE";
    //门磁,窗磁
    public static final String SENSOR_MAGNET = "S_SENSOR_MAGNET";

    //人在检测
    public static final String SENSOR_OCCUPANCY = "S_SENSOR_OCCUPANCY";

    /**
     * The name says LED RGB, but the value is "S_RGB_LIGHT", while RGB_LIGHT further down holds
     * "S_ARGB_LIGHT". Match on the values, not on the constant names.
     */
    public static final String LED_RGB_LIGHT = "S_RGB_LIGHT";

    //插座
    public static final String PLUG = "S_PLUG";
    //窗帘
    public static final String CURTAIN = "S_CURTAIN";

    //警报器
    public static final String ALARM = "S_ALARM";
    /**
     * The value is the short "S_AC" rather than a spelled-out form of the constant name.
     */
    public static final String AIR_CONDITIONER = "S_AC";

    public static final String CAMERA = "S_CAMERA";

    //调色温灯
    public static final String COLOR_TEMPERATURE_LIGHT = "S_CT_LIGHT";
    public static final String COLOR_CT_XY_LIGHT = "S_CT_XY_LIGHT";

    public static final String RGB_LIGHT = "S_ARGB_LIGHT";
    public static final String SCENE = "S_SCENE";

    public static final String GATEWAY_FM = "S_GW_FM";

    public static final String DIMMER = "S_DIMMER";

    public static final String CORRIDOR_LIGHT = "S_CORRIDOR_LIGHT";

    /**
     * Every infrared id from here to IR_BOX begins with "S_IR_", so a prefix test on "S_IR_"
     * matches this default and the specific ones alike.
     */
    public static final String IR_DEFAULT = "S_IR_DEFAULT";
    //红外遥控的空调
    public static final String IR_AIR_CONDITIONER = "S_IR_AC";
    //红外遥控的空气净化器
    public static final String IR_AIRCLEANER = "S_IR_AIRCLEANER";
    //红外的遥控机顶盒
    public static final String IR_STB = "S_IR_STB";
    //红外的风扇
    public static final String IR_FAN = "S_IR_FAN";
    //红外的投影仪
    public static final String IR_PRO = "S_IR_PRO";
    public static final String IR_PA = "S_IR_PA";
    public static final String IR_SLR = "S_IR_SLR";
    //红外-热水器
    public static final String IR_WATERHEATER = "S_IR_WATERHEATER";
    //dvd的遥控
    public static final String IR_DVD = "S_IR_DVD";
    //tv的遥控
    public static final String IR_TV = "S_IR_TV";
    //通用的灯遥控
    public static final String IR_LIGHT = "S_IR_LIGHT";
    //通用的盒子遥控
    public static final String IR_BOX = "S_IR_BOX";


    //智能锁
    public static final String AQARA_LOCK = "S_AQARA_LOCK";

    public static final String IFTTT = "S_IFTTT";

    /**
     * Unlike every other type id here, this one is lower case with no "S_" prefix, so any filter
     * on that prefix leaves it out.
     */
    public static final String HOME_ALERT = "home_alert";

    /**
     * Only 0 and 1 are defined, and no constant in this class links a service id to either kind.
     */
    public final static int TYPE_INFO = 0;
    public final static int TYPE_CTRL = 1;

//property 如果是非下面的单独属性，都采用统一的字符串表示

    public static final String ATTR_SCENE_STATUS = "scene_status";

    // property
    public static final String ATTR_ON_OFF = "on_off";
    /**
     * ON, OFF and TOGGLE are ints, whereas RESULT_ON and RESULT_OFF at the end carry the same 1
     * and 0 as strings. An attribute read as text must be parsed before it is compared with these.
     */
    public static final int ON = 1;
    public static final int OFF = 0;
    /**
     * TOGGLE is 2, outside the 0/1 pair, so treating this value as a boolean would lose it.
     */
    public static final int TOGGLE = 2;


    public static final String ATTR_LEAK_STATUS = "leak_status";
    public static final String ATTR_LOW_POWER = "low_battery_power";
    public static final String ATTR_SMOKE_ALARM = "smoke_alarm";
    public static final String ATTR_MAGNET_STATUS = "magnet_status";
    public static final String ATTR_MOTION_STATUS = "motion_status";
    public static final String ATTR_TEMPERATURE_VALUE = "temperature_value";
    public static final String ATTR_PRESSURE = "pressure_value";
    public static final String ATTR_HUMIDITY_VALUE = "humidity_value";
    public static final String ATTR_ILLUMINATION = "illumination";
    public static final String ATTR_SWITCH_STATUS = "switch_status";
    public static final String ATTR_VIDEO_STATUS = "video_status";

    /**
     * The key is "door_lock_state", not "..._status" like its neighbours, so it cannot be guessed
     * from the constant name.
     */
    public static final String ATTR_DOOR_LOCK_STATUS = "door_lock_state";
    public static final String ATTR_OCCUPANCY_STATUS = "occupancy_status";
    public static final String ATTR_ARGB_VALUE = "argb_value";
    public static final String ATTR_BED_ACTIVITY = "bed_activity";
    public static final String ATTR_VIBRATE_EVENT = "vibration_event";
    public static final String ATTR_CUBE_STATUS = "cube_status";
    /**
     * The name says vibrate, but the value is the generic "open_status".
     */
    public static final String ATTR_VIBRATE_OPEN_STATUS = "open_status";
    public static final String ATTR_IFTTT_STATUS = "ifttt_status";
    public static final String ATTR_HOME_ALERT_CONFIRM = "alert_confirm_status";
    public static final String ATTR_HOME_ALERT_STATUS = "alert_status";

    public static final String ATTR_FM_STATE = "fm_status";
    public static final String ATTR_FM_VOLUME = "volume_level";
    public static final String ATTR_FM_INDEX = "fm_index";
    public static final String ATTR_FM_PLAY_URL = "fm_play_url";
    public static final String ATTR_BRIGHTNESS_LEVEL = "brightness_level";
    public static final String ATTR_COLOUR_TEMPERATURE = "colour_temperature";
    public static final String ATTR_LED_RGB_VALUE = "rgb_value";
    public static final String ATTR_LIGHT_XY = "light_xy";
    public static final String ATTR_AC_STATE = "ac_state";
    public static final String ATTR_CURTAIN_LEVEL = "curtain_level";
    public static final String ATTR_CURTAIN_STATUS = "curtain_status";
    /**
     * Curtain states are strings, not ints: close is "0", open "1" and stop "2", so the numbers do
     * not run in open-stop-close order.
     */
    public static final String VALUE_CURTAIN_STATUS_OPEN = "1";
    public static final String VALUE_CURTAIN_STATUS_STOP = "2";
    public static final String VALUE_CURTAIN_STATUS_CLOSE = "0";

    public static final String ATTR_CAMERA_SET_VIDEO = "set_video";

    public static final String ATTR_CORRIDOR_LIGHT_STATUS = "corridor_light_status";

    /*智能门锁事件属性*/
    public static final String ATTR_LOCK_OPEN_UID = "lock_open_uid";
    public static final String ATTR_LOCK_ADD_UID = "lock_add_uid";
    public static final String ATTR_LOCK_DELETE_UID = "lock_delete_uid";
    public static final String ATTR_LOCK_ALARM = "lock_alarm";
    public static final String ATTR_LOCK_CARD_WRONG = "lock_card_wrong";
    public static final String ATTR_LOCK_PSW_WRONG = "lock_psw_wrong";
    public static final String ATTR_LOCK_FING_WRONG = "lock_fing_wrong";

    public static final String ATTR_ALARM_STATUS = "alarm_status";
    public static final String ATTR_CFG_PARAM = "cfg_param";
    public static final String ATTR_NATGAS_ALARM = "natgas_alarm";
    /**
     * This is the same string as ATTR_HOME_ALERT_STATUS ("alert_status"), and the next constant
     * equals ATTR_HOME_ALERT_CONFIRM. The alarm names and the home-alert names are therefore
     * interchangeable wherever only the key string is compared.
     */
    public static final String ATTR_ALARM_STATE = "alert_status";
    public static final String ATTR_ALARM_CONFIRM_STATE = "alert_confirm_status";
    public static final String ATTR_CAMERA_DETECTION = "detection";
    public static final String ATTR_CAMERA_MDRIGGER = "mdtrigger";

    public static final String ATTR_POWER_STATUS = "power_status";
    public static final String ATTR_ALARMING = "alarm_alarming";

    /**
     * Switch status codes: single, double and triple clicks are 1 to 3, and
     * ATTR_SWITCH_STATUS_LR_CLICK is 4. The press codes start at 16, leaving 5 to 15 undefined.
     */
    public static final int ATTR_SWITCH_STATUS_CLICK = 1;
    public static final int ATTR_SWITCH_STATUS_DOUBLE_CLICK = 2;
    public static final int ATTR_SWITCH_STATUS_THREE_CLICK = 3;
    public static final int ATTR_SWITCH_STATUS_LR_CLICK = 4;

    /**
     * A long press is 16 and its release is 17, so press and release are two separate codes rather
     * than one event.
     */
    public static final int ATTR_SWITCH_STATUS_LONG_PRESS = 16;
    public static final int ATTR_SWITCH_STATUS_LONG_PRESS_RELEASE = 17;

    /**
     * Shake shares the switch-status code space at 18, right after the long-press pair.
     */
    public static final int ATTR_SWITCH_STATUS_SHAKE = 18;

    /**
     * FM commands are strings: stop "0", play "1", previous "2", next "3" and toggle "4". Volume
     * up and down continue the same sequence at "5" and "6".
     */
    public static final String VALUE_FM_STATUS_PLAY = "1";
    public static final String VALUE_FM_STATUS_STOP = "0";
    public static final String VALUE_FM_STATUS_PREVIOUS = "2";
    public static final String VALUE_FM_STATUS_NEXT = "3";
    public static final String VALUE_FM_STATUS_TOGGLE = "4";

    public static final String VALUE_FM_STATUS_ADD_VOLUME = "5";
    public static final String VALUE_FM_STATUS_DECREASE_VOLUME = "6";

    public static final String ATTR_DEVICE_PROTECT_OPTION = "device_protect_option";

    public static final String ATTR_CAMERA_MDRIGGER_PUSH = "motion_push";
    public static final String ATTR_CAMERA_MDRIGGER_DETECT = "motion_detect";

    public static final String ATTR_KNOCK = "knock";


    /**
     * The four vibration values run from "0" to "3" and are compared as text, not as numbers.
     */
    public static final String VALUE_VIBRATE_OFF = "0";
    public static final String VALUE_VIBRATE_INVOKE = "1";
    public static final String VALUE_VIBRATE_TILT = "2";
    public static final String VALUE_VIBRATE_FALL = "3";


    /**
     * These are the string forms of on and off, matching the ints ON (1) and OFF (0) above; there
     * is no string form for TOGGLE.
     */
    public static final String RESULT_OFF = "0";
    public static final String RESULT_ON = "1";

    /**
     * The fault codes interleave: overheating is "1" and "3", and overload is "2" and "4". Among
     * these four, odd values are overheating and even ones are overload.
     */
    public static final String VALUE_OVERHEATING = "1";
    public static final String VALUE_OVERHEATING_EX = "3";
    public static final String VALUE_OVERLOAD = "2";
    public static final String VALUE_OVERLOAD_EX = "4";
}
