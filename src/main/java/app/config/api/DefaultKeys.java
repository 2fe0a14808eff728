/*
 * Holds string keys for default configuration entries, split by prefix into info_ keys and ctrl_
 * keys. Every member is a public static final String initialized with a literal, so each use is
 * inlined at compile time and changing a value requires recompiling its callers.
 */
package app.config.api;

public class DefaultKeys {
    public static final String KNOCK_INFO = "info_knock_default";
    public static final String MOVE_INFO = "info_move_default";
    /**
     * Unlike most info_ keys, this one has no _default suffix, so it cannot be formed by appending
     * a suffix to a base name.
     */
    public static final String OPEN_CLOSE_INFO = "info_open_close";
    public static final String TVOC_INFO = "info_tvoc_default";
    public static final String SCENE_ALL = "ctrl_scene_all";
    public static final String SCENE_BACK = "ctrl_scene_back";
    public static final String SCENE_OUT = "ctrl_scene_out";
    public static final String USB_CONTROL = "ctrl_usb";
    public static final String IFTTT_CONTROL = "ctrl_ifttt_default";
    public static final String MOTION_INFO_DEFAULT = "info_motion_default";
    /**
     * Holds the same string as MOTION_INFO_DEFAULT, so a lookup through either constant reaches
     * the same entry.
     */
    public static final String MOTION_INFO_ALT = "info_motion_default";
    public static final String MOTION_A_INFO = "info_motion_a";
    public static final String SWITCH_INFO = "info_switch_default";
    public static final String ALL_CONTROL = "ctrl_all_c";
    public static final String VIBRATION_INFO = "info_vibration";
    public static final String LIGHT_CONTROL = "ctrl_light_default";
    public static final String SCENE_DEFAULT = "ctrl_scene_default";
    public static final String CUBE_INFO = "info_cube_default";
    public static final String HT_HUMIDITY_INFO = "info_ht_h";
    public static final String HT_TEMPERATURE_INFO = "info_ht_t";
    public static final String TP_D_INFO = "info_tp_d";
    public static final String LOCK_INFO = "info_lock_default";
    public static final String MAGNET_INFO = "info_magnet_default";
    public static final String WATERLEAK_INFO = "info_waterleak_default";
    public static final String SMOKE_A_INFO = "info_smoke_a";
    public static final String ALERT_CONTROL = "ctrl_alert_default";
    public static final String GAS_A_INFO = "info_gas_a";
    public static final String FM_CONTROL = "ctrl_fm_default";
    public static final String CURTAIN_CONTROL = "ctrl_curtain_default";
    public static final String CAMERA_CONTROL = "ctrl_camera";
    public static final String AC_CONTROL = "ctrl_ac_default";
    public static final String AC_A_CONTROL = "ctrl_ac_a";
    public static final String PLUG_CONTROL = "ctrl_plug_default";
    /**
     * Holds the same string as ALL_CONTROL, so equals checks and switch cases cannot tell the two
     * constants apart.
     */
    public static final String ALL_CONTROL_ALT = "ctrl_all_c";

}
