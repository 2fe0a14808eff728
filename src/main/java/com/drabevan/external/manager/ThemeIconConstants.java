/*
 * Holds icon resource base names as string constants, with no logic. Control icons mostly begin
 * with "ctrl_" and information icons with "info_". Each value is the file name without its
 * extension, as the comments on the CTRL_SCENE_* entries show, for example "ctrl_scene_all" for
 * ctrl_scene_all.png.
 */
package com.drabevan.external.manager;

public class ThemeIconConstants {
    public final static String ALARM_DEFAULT_ICON = "ctrl_alert_default";
    public final static String CTRL_AC = "ctrl_ac_default";

    public final static String CTRL_PLUG = "ctrl_plug_default";

    public final static String CTRL_CURTAIN = "ctrl_curtain_default";

    public final static String SCENE_ICON = "ctrl_scene_default";

    public final static String LIGHT = "ctrl_light_default";

    /**
     * This has the same value, "ctrl_all_c", as CONTROL_SWITCH_DEFAULT at the end, so both name
     * one icon.
     */
    public final static String CTRL_SWITCH = "ctrl_all_c";

    public final static String CTRL_FM_DEFAULT = "ctrl_fm_default";

    /**
     * ctrl_scene_all.png
     */
    public final static String CTRL_SCENE_ALL = "ctrl_scene_all";

    /**
     * ctrl_scene_back.png
     */
    public final static String CTRL_SCENE_BACK = "ctrl_scene_back";

    /**
     * ctrl_scene_out.png
     */
    public final static String CTRL_SCENE_OUT = "ctrl_scene_out";

    /**
     * CTRL_HVAC (空调)
     */
    public final static String CTRL_HVAC = "ctrl_ac_a";

    /**
     * ctrl_camera
     */
    public final static String CTRL_CAMERA = "ctrl_camera";

    public final static String INFO_GAS = "info_gas_a";

    /**
     * INFO_LUX holds "info_motion_a", a motion icon name, despite what the constant name says.
     */
    public final static String INFO_LUX = "info_motion_a";

    public final static String INFO_SMOKE = "info_smoke_a";

    public final static String HUMITURE_TEMPERATURE = "info_ht_t";

    public final static String HUMITURE_HUMIDITY = "info_ht_h";

    public final static String PRESSURE = "info_tp_d";

    public final static String INFO_WATERLEAK = "info_waterleak_default";

    public final static String INFO_MAGNET_DEFAULT = "info_magnet_default";

    /**
     * INFO_MOTION_LUX and INFO_MOTION both hold "info_motion_default", so the two give the same
     * icon.
     */
    public final static String INFO_MOTION_LUX = "info_motion_default";

    public final static String INFO_MOTION = "info_motion_default";

   public final static String INFO_LOCK = "info_lock_default";

    public final static String INFO_SWITCH = "info_switch_default";

    public final static String CUBE = "info_cube_default";

    public final static String IFTTT_ICON = "ctrl_ifttt_default";

    public final static String INFO_VIBRATION = "info_vibration";

    public final static String CONTROL_SWITCH_DEFAULT = "ctrl_all_c";


}
