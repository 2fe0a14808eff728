/*
 * Maps a sensor type and device model to a chart legend. resolveSensorType reduces the pair to a
 * chart type string, and legendForType builds the ordered key-to-item map for that type.
 * buildLegendData wraps that map in a LegendData. Only the cube type and the single/double/long
 * tap type produce entries. Every other type, including the empty string returned for an unknown
 * sensor, yields an empty map. Legend keys are the log values the bar chart builder matches, and
 * insertion order fixes each key's column and color position.
 */
package app.chart.model;

import android.graphics.Color;

import com.drabevan.module.chart.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SensorChartConfig {

    /**
     * Chart type strings returned by resolveSensorType and switched on in legendForType.
     */
    public static final String TYPE_CUBE = "cube";

    public static final String TYPE_MOTION = "motion";

    public static final String TYPE_MOVE = "move";

    public static final String TYPE_KNOCK = "knock";

    public static final String TYPE_DOOR_STATUS = "door_status";

    public static final String TYPE_VIBRATION = "vibration";

    public static final String TYPE_SINGLE_TAP = "single_tap";

    public static final String TYPE_SINGLE_DOUBLE_TAP = "single_double_tap";

    public static final String TYPE_SINGLE_DOUBLE_LONG_TAP = "single_double_long_tap";

    public static final String TYPE_SINGLE_DOUBLE_LONG_SHAKE_TAP = "single_double_long_shake_tap";

    /**
     * Cube action keys; a log is counted under one of these only when its value equals the key
     * exactly.
     */
    public static final String ACTION_FLIP90 = "flip90";

    public static final String ACTION_FLIP180 = "flip180";

    public static final String ACTION_MOVE = "move";

    public static final String ACTION_TAP_TWICE = "tap_twice";

    public static final String ACTION_SHAKE_AIR = "shake_air";

    public static final String ACTION_ROTATE = "rotate";

    public static final String ACTION_SWING = "swing";

    public static final String ACTION_ALERT= "alert";

    /**
     * Key codes used as legend keys in the tap legend.
     */
    public static final String KEY_CLICK = "1";

    public static final String KEY_DOUBLE_CLICK = "2";

    public static final String KEY_LONG_PRESS = "16";

    public static final String SWITCH_KEY_ONE_ALT = "1";

    public static final String SWITCH_KEY_TWO_ALT = "2";

    public static final String MODE_ONE = "1";

    public static final String MODE_TWO = "2";

    public static final String MODE_THREE = "3";

    public static final String LEVEL_ONE = "1";

    public static final String STATUS_ONE = "1";

    /**
     * Builds a new LinkedHashMap on each call, so callers may modify it. A null type throws
     * NullPointerException, because a String switch dereferences its argument.
     */
    public static Map<String, LegendItem> legendForType(String type) {
        Map<String, LegendItem> mapping = new LinkedHashMap<>();
        switch (type) {

            case TYPE_CUBE:
                mapping.put(ACTION_ALERT, new LegendItem(parseColor("#32C1AD"), R.string.cube_status_still_triggered));
                mapping.put(ACTION_SWING, new LegendItem(parseColor("#7EE9C0"), R.string.info_cube_swing));
                mapping.put(ACTION_ROTATE, new LegendItem(parseColor("#FFC777"), R.string.info_cube_rotate));
                mapping.put(ACTION_SHAKE_AIR, new LegendItem(parseColor("#50C9DE"), R.string.info_cube_shake_in_plane));
                mapping.put(ACTION_TAP_TWICE, new LegendItem(parseColor("#70B1FF"), R.string.info_cube_tap_twice));
                mapping.put(ACTION_MOVE, new LegendItem(parseColor("#5F83FE"), R.string.info_cube_move));
                mapping.put(ACTION_FLIP180, new LegendItem(parseColor("#8D81F6"), R.string.info_cube_flip180));
                mapping.put(ACTION_FLIP90, new LegendItem(parseColor("#B781F6"), R.string.info_cube_flip90));
                break;

            // Long press is inserted first and click last, so they take columns 0 and 2.
            case TYPE_SINGLE_DOUBLE_LONG_TAP:
                mapping.put(KEY_LONG_PRESS, new LegendItem(parseColor("#5E81F7"), R.string.info_sensor_switch_long_press));
                mapping.put(KEY_DOUBLE_CLICK, new LegendItem(parseColor("#7F71F6"), R.string.info_sensor_switch_double_click));
                mapping.put(KEY_CLICK, new LegendItem(parseColor("#B781F6"), R.string.info_sensor_switch_click));
                break;
        }
        return mapping;
    }

    @NotNull
    public static Map<String, LegendItem> legendForSensor(@NotNull String sensorType, @NotNull String model) {
        return legendForType(resolveSensorType(sensorType, model));
    }

    /**
     * Matching is exact and case-sensitive. A null sensorType, or a null model for a switch
     * sensor, throws NullPointerException.
     */
    public static String resolveSensorType(String sensorType, String model) {
        switch (sensorType) {
            case "S_SENSOR_DOORSTATUS":
                return TYPE_DOOR_STATUS;
            case "S_SENSOR_KNOCK":
                return TYPE_KNOCK;
            case "S_SENSOR_MOVE":
                return TYPE_MOVE;
            case "S_SENSOR_MOTION":
                return TYPE_MOTION;
            case "S_SENSOR_CUBE":
                return TYPE_CUBE;
            case "S_SENSOR_VIBRATION":
                return TYPE_VIBRATION;
            case "S_SENSOR_SWITCH":
            case "S_CONTROL_SWITCH":
                // Models resolving to TYPE_SINGLE_TAP, TYPE_SINGLE_DOUBLE_TAP or
                // TYPE_SINGLE_DOUBLE_LONG_SHAKE_TAP get an empty legend, because legendForType has
                // no case for them. Any unlisted model falls to the default tap type, as do the
                // models listed just before it.
                switch (model) {
                    case "lumi.sensor_86sw2.v1":
                    case "lumi.sensor_86sw2.es1":
                    case "lumi.sensor_86sw1.v1":
                    case "lumi.sensor_86sw1.es1":
                        return TYPE_SINGLE_TAP;
                    case "lumi.sensor_switch.v1":
                    case "lumi.sensor_switch.es2":
                    case "lumi.sensor_switch.aq2":
                        return TYPE_SINGLE_DOUBLE_TAP;
                    case "lumi.sensor_switch.aq3":
                    case "lumi.sensor_switch.es3":
                        return TYPE_SINGLE_DOUBLE_LONG_SHAKE_TAP;
                    case "lumi.remote.b186acn01":
                    case "lumi.remote.b186acn02":
                    case "lumi.remote.b186acn03":
                    case "lumi.remote.b286acn01":
                    case "lumi.remote.b286acn02":
                    case "lumi.remote.b286acn03":
                    case "lumi.remote.b1acn01":
                    case "lumi.remote.b1acn02":
                    case "lumi.sensor_switch.v2":
                    case "lumi.sensor_86sw1.aq1":
                    case "lumi.sensor_86sw2.aq1":
                    case "lumi.remote.b286opcn01":
                    case "lumi.remote.b486opcn01":
                    case "lumi.remote.b686opcn01":
                    default:
                        return TYPE_SINGLE_DOUBLE_LONG_TAP;
                }
            // Unknown sensor types resolve to an empty string, which legendForType turns into an
            // empty legend.
            default:
                return "";
        }
    }

    public static LegendData buildLegendData(@NotNull String sensorType, @NotNull String model) {
        return new LegendData(legendForType(resolveSensorType(sensorType, model)));
    }

    /**
     * Strips every '#', parses the rest as hex and keeps only the low 24 bits as red, green and
     * blue, with alpha always opaque. For example, "#0000FF" gives value 255, so blue is 255 and
     * red and green are 0. Leading alpha digits are dropped by the masks, and non-hex text throws
     * NumberFormatException.
     */
    public static int parseColor(String color) {
        long value = Long.parseLong(color.replace("#", ""), 16);
        int red = (int) (value >> 16 & 255);
        int green = (int) (value >> 8 & 255);
        int blue = (int) (value >> 0 & 255);
        return Color.rgb(red, green, blue);
    }
}
