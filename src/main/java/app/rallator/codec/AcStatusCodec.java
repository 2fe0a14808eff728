/*
 * Packs and unpacks an air conditioner's state, held as one 32-bit value carried in a long, and
 * converts between that value, per-field integer maps and short letter-plus-number code strings
 * such as "P1_M2_T25". The with* methods clear one field with its mask, write the new value and
 * return the result as a decimal string. The get* methods read a field back and map it to drawable
 * or string resources. parseAircFlags and toAircFlags convert between the packed value and a map
 * keyed by the KEY_* names, while parseStatusCode and buildCodeString convert between such maps
 * and code strings through the prefix letters P, M, T, S and D. The static lookup tables are
 * filled when the class is first initialised and are read by toDisplayTexts and parseStatusCode.
 */
package app.rallator.codec;

import android.content.Context;
import android.text.TextUtils;

import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.log.Logger;
import app.core.common.base.context.AppContext;

/**
 * desc   : 编解码空调状态
 *
 * status 长度 32位
 * | is_on | mode  | wind speed | wind direction | swing flap | temperature | expand | compress | led screen | is command | air condition type |
 * | 4bits | 4bits |   4bits    |     2bits      |   2bits    |    8bits    |  1bit  |   1bit   |    1bit    |    1bit    |       4bits        |
 *
 */

public class AcStatusCodec {

    public static final String KEY_IS_ON = "is_on";
    public static final String KEY_MODE = "mode";
    public static final String MODE_HEAT_KEY = "heat";
    public static final String MODE_COOL_KEY = "cool";
    public static final String MODE_DEHUMIDIFY_KEY = "dehumidify";
    public static final String CODE_TEMP_UP = "temp+";
    public static final String CODE_TEMP_DOWN = "temp-";
    public static final String KEY_WIND_SPEED = "wind_speed";
    public static final String KEY_WIND_DIRECTION = "wind_direction";
    public static final String KEY_SWING_FLAP = "swing_flap";
    public static final String KEY_TEMPERATURE = "temperature";
    public static final String KEY_EXPAND = "expand";
    public static final String KEY_COMPRESS = "compress";
    public static final String KEY_LED_SCREEN = "led_screen";
    public static final String KEY_IS_COMMAND = "is_command";
    public static final String KEY_AIR_CONDITION_TYPE = "air_condition_type";

    /**
     * Values of the 2-bit wind direction field; getCommandTextRes treats only WIND_DIRECTION_SWING
     * as swing and every other value as fixed.
     */
    public static final int WIND_DIRECTION_SWING = 0;
    public static final int WIND_DIRECTION_FIX = 1;
    public static final int WIND_DIRECTION_AUTO = 2;

    /**
     * Values of the 4-bit mode field, shared by the mode icon, string and text lookups below;
     * getModeStringRes and the text lookups fall back to the cool text for any value outside 0..4.
     */
    public static final int MODE_HEAT = 0;
    public static final int MODE_COOL = 1;
    public static final int MODE_AUTO = 2;
    public static final int MODE_DRY = 3;
    public static final int MODE_FAN = 4;

    public static final long CONTROL_FLAGS = 0x1801;

    public static final int WIND_SPEED_AUTO = 0;
    public static final int WIND_SPEED_LOW = 1;
    public static final int WIND_SPEED_MEDIUM = 2;
    public static final int WIND_SPEED_HIGH = 3;


    /**
     * Each MASK covers its field's bits, each SHIFT is the position of the field's lowest bit, and
     * each CLEAR_MASK is the complement that zeroes the field before a with* method writes it.
     * Because IS_ON_MASK and several CLEAR_MASKs are negative ints, they are sign-extended when
     * combined with a long.
     */
    public static final int IS_ON_MASK = 0xF0000000;
    public static final int IS_ON_SHIFT = 28;
    public static final int IS_ON_CLEAR_MASK = ~IS_ON_MASK;

    public static final int MODE_MASK = 0x0F000000;
    public static final int MODE_SHIFT = 24;
    public static final int MODE_CLEAR_MASK = ~MODE_MASK;

    public static final int WIND_SPEED_MASK = 0x00F00000;
    public static final int WIND_SPEED_SHIFT = 20;
    public static final int WIND_SPEED_CLEAR_MASK = ~WIND_SPEED_MASK;

    public static final int WIND_DIRECTION_MASK = 0x000C0000;
    public static final int WIND_DIRECTION_SHIFT = 18;

    public static final int SWING_FLAP_MASK = 0x00030000;
    public static final int SWING_FLAP_SHIFT = 16;
    public static final int SWING_FLAP_CLEAR_MASK = ~SWING_FLAP_MASK;

    public static final int TEMPERATURE_MASK = 0x0000FF00;
    public static final int TEMPERATURE_SHIFT = 8;
    public static final int TEMPERATURE_CLEAR_MASK = ~TEMPERATURE_MASK;

    public static final int EXPAND_MASK = 0x00000080;
    public static final int EXPAND_SHIFT = 7;

    public static final int COMPRESS_MASK = 0x00000040;
    public static final int COMPRESS_SHIFT = 6;

    public static final int LED_SCREEN_MASK = 0x00000020;
    public static final int LED_SCREEN_SHIFT = 5;

    public static final int IS_COMMAND_MASK = 0x00000010;
    public static final int IS_COMMAND_SHIFT = 4;

    public static final int AIR_CONDITION_TYPE_MASK = 0x0000000F;
    public static final int AIR_CONDITION_TYPE_SHIFT = 0;


    /**
     * Compared against the swing flap field by getSwingIconRes and getStatusTextRes, where only
     * SWING_ON selects the swing icon or text.
     */
    public static final int SWING_ON = 0;
    public static final int SWING_OFF = 1;

    /**
     * Bounds enforced by withTemperature, which clamps rather than rejects; applyDefaultValues
     * repeats the same 17..30 range as literals.
     */
    public static final int TEMPERATURE_MAX = 30;
    public static final int TEMPERATURE_MIN = 17;

    /**
     * Values tested by getSwingFlapStringRes: SWING_FLAP_OFF reads as swing, SWING_FLAP_ON as
     * fixed, and anything else falls back to swing.
     */
    public static final int SWING_FLAP_OFF = 0;
    public static final int SWING_FLAP_ON = 1;
    public static final int SWING_FLAP_FIX = 2;

    public static final int CODE_182 = 182;
    public static final int CODE_97 = 97;
    public static final int CODE_37 = 37;
    public static final int CODE_202 = 202;
    public static final int CODE_2782 = 2782;
    public static final int CODE_197 = 197;
    public static final int CODE_192 = 192;


    public static final int CODE_80111111 = 80111111;
    public static final int CODE_80111112 = 80111112;
    public static final int CODE_80222221 = 80222221;
    public static final int CODE_80333331 = 80333331;
    public static final int CODE_80444441 = 80444441;
    public static final int CODE_80555551 = 80555551;
    public static final int CODE_80666661 = 80666661;
    public static final int CODE_80777771 = 80777771;


    public static final long MAX_STATUS_VALUE = 99999999L;


    /**
     * Finds a bracketed list whose first element is the number 1 followed by quoted alphanumeric
     * tokens, for example [1,"P1","M2"] inside a longer command string.
     */
    public static Pattern CODE_LIST_PATTERN = Pattern.compile("\\[1,\"([A-Za-z0-9]+)\"(,\"[A-Za-z0-9]+\")*\\]");
    /**
     * The lookahead keeps only tokens immediately followed by a quote, so the leading 1 in
     * [1,"P1"] is not picked up because a comma follows it.
     */
    public static Pattern CODE_TOKEN_PATTERN = Pattern.compile("[A-Za-z0-9]+(?=\")");
    /**
     * One or more groups of a single letter and digits, each optionally followed by an underscore;
     * "P1_M2_T25" matches, while "P_1" and an empty string do not.
     */
    public static final String CODE_STRING_REGEX = "([a-zA-Z]\\d+_?)+";



    // 各功能对应的状态码
    public static String getStatusCodeForKey(String key) {
        // Returns null for any key not listed, including temperature and the other KEY_* names; a
        // null key throws NullPointerException from the string switch.
        String codeString = null;
        switch (key) {
            case KEY_IS_ON:
                codeString = "4026531584";
                break;
            case KEY_MODE:
                codeString = "4278190064";
                break;
            case KEY_WIND_SPEED:
                codeString = "4293918704";
                break;
            case KEY_WIND_DIRECTION:
                codeString = "4294574064";
                break;
            case KEY_SWING_FLAP:
                codeString = "4294836208";
                break;
            case CODE_TEMP_UP:
                codeString = "4294964208";
                break;
            case CODE_TEMP_DOWN:
                codeString = "4294964464";
                break;
            case MODE_HEAT_KEY:
                codeString = "4043309040";
                break;
            case MODE_COOL_KEY:
                codeString = "4060086256";
                break;
            case MODE_DEHUMIDIFY_KEY:
                codeString = "4093640688";
                break;
        }
        return codeString;
    }

    public static String withIsOn(boolean isPowerOn, long aircFlags) {
        // The clear mask keeps only bits 0 to 27, so the power nibble becomes exactly 1 or 0; for
        // example flags 0x01000000 with power on give 0x11000000, returned as "285212672".
        long status = (aircFlags & IS_ON_CLEAR_MASK) | (isPowerOn ? 0x10000000 : 0x00000000);
        return String.valueOf(status);
    }

    public static boolean isOn(long status) {
        // True only when the whole top nibble equals 1; any other nibble value, including 2, reads
        // as off.
        return (status & IS_ON_MASK) >> IS_ON_SHIFT == 1;
    }

    public static String withMode(int mode, long aircFlags) {
        // MODE_CLEAR_MASK sign-extends to keep every bit outside 24..27; for example mode 1 with
        // flags 0x10000000 gives 0x11000000.
        long status = (aircFlags & MODE_CLEAR_MASK) | (mode << MODE_SHIFT);
        return String.valueOf(status);
    }

    public static Map<String, Integer> parseStatusCode(String code) {
        Map<String, Integer> result = new HashMap<>();
        // A null code or one that fails CODE_STRING_REGEX yields an empty map rather than an
        // exception.
        if (code != null && code.matches(CODE_STRING_REGEX)) {
            String[] items = code.split("_");
            for (String item : items) {
                // Only the first character picks the field, and only uppercase P, M, T, S and D
                // are mapped, so lowercase or other letters are skipped. With a repeated prefix
                // the later value wins; for example "P1_M2_T25" gives is_on 1, mode 2 and
                // temperature 25.
                String key = item.substring(0, 1);
                key = KEY_PREFIX_TO_KEY_MAP.get(key);
                if (key != null) {
                    result.put(key, Integer.parseInt(item.substring(1)));
                }
            }
        }
        return result;
    }


    public static int getMode(long flags) {
        // The long literal mask avoids sign extension; for example 0x12181900 gives (0x02000000 >>
        // 24) = 2, which is MODE_AUTO.
        return (int) ((flags & 0x0F000000L) >> MODE_SHIFT);
    }

    public static int getModeIconRes(int mode) {
        // MODE_FAN and any unknown value share the default icon.
        switch (mode) {
            case MODE_HEAT:
                return R.mipmap.air_mode_warm;
            case MODE_COOL:
                return R.mipmap.air_mode_cold;
            case MODE_AUTO:
                return R.mipmap.air_mode_aut;
            case MODE_DRY:
                return R.mipmap.air_mode_dehumi;
            default:
                return R.mipmap.air_mode_win;
        }
    }


    public static int getModeStringRes(long flags) {
        // Decodes the mode from the packed flags first, and then falls back to the cool text for
        // values 5 to 15.
        switch (getMode(flags)) {
            case MODE_HEAT:
                return R.string.rallator_status_mode_heat;
            case MODE_COOL:
                return R.string.rallator_status_mode_cool;
            case MODE_AUTO:
                return R.string.rallator_status_mode_auto;
            case MODE_DRY:
                return R.string.rallator_status_mode_dry;
            case MODE_FAN:
                return R.string.rallator_status_mode_fan;
        }
        return R.string.rallator_status_mode_cool;
    }



    public static int getWindSpeed(long flags) {
        // Reads bits 20 to 23; for example 0x11301900 gives 3.
        return (int) ((flags & 0x00F00000L) >> 20);
    }

    public static String withWindSpeed(int windSpeed, long aircFlag) {
        // & binds tighter than |, so bits 20 to 23 are cleared first and then the new speed is
        // ORed in; the negative literal sign-extends to keep bits above 31.
        long flags = aircFlag & 0xFF0FFFFF | (windSpeed << 20);
        return String.valueOf(flags);
    }

    public static int getWindSpeedIconRes(int speed) {
        // Takes the raw field value: 0, 1 and 2 select the three speed icons, and every other
        // value selects the auto icon.
        switch (speed) {
            case 0:
                return R.mipmap.air_speed_1;
            case 1:
                return R.mipmap.air_speed_2;
            case 2:
                return R.mipmap.air_speed_3;
        }
        return R.mipmap.air_speed_aut;
    }

    public static int getWindSpeedStringRes(long flags) {
        // Follows the field order 0 low, 1 medium, 2 high and 3 auto, which differs from
        // getCommandTextRes, where the WIND_SPEED_* constants map 0 to auto.
        switch (getWindSpeed(flags)) {
            case 0:
                return R.string.rallator_status_speed_low;
            case 1:
                return R.string.rallator_status_speed_medium;
            case 2:
                return R.string.rallator_status_speed_high;
            case 3:
                return R.string.rallator_status_speed_auto;
        }
        return R.string.rallator_status_speed_low;
    }


    public static String withSwingFlap(int swingFlap, long aircFlags) {
        // Same clear-then-OR order as withWindSpeed, over bits 16 and 17; a swingFlap above 3
        // would spill into the wind direction bits because it is not masked.
        long flags = aircFlags & SWING_FLAP_CLEAR_MASK | (swingFlap << 16);
        return String.valueOf(flags);
    }

    public static int getSwingFlap(long flags) {
        // The cast happens before the shift, which is harmless here because the masked value fits
        // in an int.
        return (int) (flags & 0x00030000) >> 16;
    }

    public static int getSwingIconRes(int flap) {
        switch (flap) {
            case SWING_ON:
                return R.mipmap.air_swing_on;
        }
        return R.mipmap.air_swing_off;
    }

    public static int getSwingFlapStringRes(long flags) {
        switch (getSwingFlap(flags)) {
            case SWING_FLAP_OFF:
                return R.string.rallator_status_sweep_swing;
            case SWING_FLAP_ON:
                return R.string.rallator_status_sweep_fix;
        }
        return R.string.rallator_status_sweep_swing;
    }


    public static int getTemperature(long flags) {
        // Reads bits 8 to 15; for example 0x11001900 gives 0x19 = 25.
        return (int) (flags & 0x0000FF00) >> 8;
    }


    public static String withTemperature(int temperature, long aircFlags) {
        // Out-of-range input is clamped, not rejected; for example 35 becomes 30 and is written as
        // 30 << 8 = 0x1E00.
        if (temperature < TEMPERATURE_MIN)
            temperature = TEMPERATURE_MIN;
        else if (temperature > TEMPERATURE_MAX)
            temperature = TEMPERATURE_MAX;
        long flags = aircFlags & TEMPERATURE_CLEAR_MASK | (temperature << 8);
        return String.valueOf(flags);
    }

    public static long toAircFlags(HashMap<String, Integer> status) {
        // Every one of the eleven KEY_* entries must be present, because a missing one makes the
        // unboxing throw NullPointerException. Values are added rather than masked, so each must
        // fit its field width. For example is_on 1, mode 1, temperature 25 and zeros elsewhere
        // give 0x11001900 = 285219072.
        long flags = 0x00000000;
        flags += status.get(KEY_IS_ON) << IS_ON_SHIFT;
        flags += status.get(KEY_MODE) << MODE_SHIFT;
        flags += status.get(KEY_WIND_SPEED) << WIND_SPEED_SHIFT;
        flags += status.get(KEY_WIND_DIRECTION) << WIND_DIRECTION_SHIFT;
        flags += status.get(KEY_SWING_FLAP) << SWING_FLAP_SHIFT;
        flags += status.get(KEY_TEMPERATURE) << TEMPERATURE_SHIFT;
        flags += status.get(KEY_EXPAND) << EXPAND_SHIFT;
        flags += status.get(KEY_COMPRESS) << COMPRESS_SHIFT;
        flags += status.get(KEY_IS_COMMAND) << IS_COMMAND_SHIFT;
        flags += status.get(KEY_LED_SCREEN) << LED_SCREEN_SHIFT;
        flags += status.get(KEY_AIR_CONDITION_TYPE) << AIR_CONDITION_TYPE_SHIFT;

        return flags;
    }

    public static HashMap<String, Integer> parseAircFlags(long flags) {
        HashMap<String, Integer> status = new HashMap<>();
        // The inverse of toAircFlags, read field by field through extractBits; 285219072 yields
        // is_on 1, mode 1, temperature 25 and 0 for the rest.
        int isOn = extractBits(flags, IS_ON_MASK, IS_ON_SHIFT);
        int mode = extractBits(flags, MODE_MASK, MODE_SHIFT);
        int windSpeed = extractBits(flags, WIND_SPEED_MASK, WIND_SPEED_SHIFT);
        int windDirection = extractBits(flags, WIND_DIRECTION_MASK, WIND_DIRECTION_SHIFT);
        int swingFlap = extractBits(flags, SWING_FLAP_MASK, SWING_FLAP_SHIFT);
        int temperature = extractBits(flags, TEMPERATURE_MASK, TEMPERATURE_SHIFT);
        int expand = extractBits(flags, EXPAND_MASK, EXPAND_SHIFT);
        int compress = extractBits(flags, COMPRESS_MASK, COMPRESS_SHIFT);
        int ledScreen = extractBits(flags, LED_SCREEN_MASK, LED_SCREEN_SHIFT);
        int isCommand = extractBits(flags, IS_COMMAND_MASK, IS_COMMAND_SHIFT);
        int airConditionType = extractBits(flags, AIR_CONDITION_TYPE_MASK, AIR_CONDITION_TYPE_SHIFT);
        status.put(KEY_IS_ON, isOn);
        status.put(KEY_MODE, mode);
        status.put(KEY_WIND_SPEED, windSpeed);
        status.put(KEY_WIND_DIRECTION, windDirection);
        status.put(KEY_SWING_FLAP, swingFlap);
        status.put(KEY_TEMPERATURE, temperature);
        status.put(KEY_EXPAND, expand);
        status.put(KEY_COMPRESS, compress);
        status.put(KEY_IS_COMMAND, isCommand);
        status.put(KEY_LED_SCREEN, ledScreen);
        status.put(KEY_AIR_CONDITION_TYPE, airConditionType);
        return status;
    }

    public static int getAirConditionType(long flags) {
        // The low 4 bits; the zero shift keeps the field table uniform.
        return (int) (flags & AIR_CONDITION_TYPE_MASK) >> AIR_CONDITION_TYPE_SHIFT;
    }


    public static List<String> extractCodeList(String commandString) {
        List<String> result = new ArrayList<>();
        // A null string or one without a matching list both produce an empty list; only the first
        // matching list is used.
        if (commandString == null) {
            return result;
        }

        Matcher listMatcher = CODE_LIST_PATTERN.matcher(commandString);
        if (listMatcher.find()) {
            String codeList = listMatcher.group();
            // For example {"c":[1,"P1","M2"]} yields the tokens P1 and M2.
            Matcher tokenMatcher = CODE_TOKEN_PATTERN.matcher(codeList);
            while (tokenMatcher.find()) {
                result.add(tokenMatcher.group());
            }
        }

        return result;
    }


    public static List<String> toDisplayTexts(String codeString) {
        List<String> result;
        // Empty, null or non-matching input gives an empty list; otherwise each
        // underscore-separated code gives exactly one text, in input order.
        if (!TextUtils.isEmpty(codeString) && codeString.matches(CODE_STRING_REGEX)) {
            String[] codes = codeString.split("_");
            result = new ArrayList<>();
            for (String code : codes) {
                // Exact, case-sensitive lookups run first, so T253 and T254 get their table texts
                // before the general temperature rule below.
                String text = CODE_TO_TEXT_MAP.get(code);
                if (text == null) {
                    // A direction code that is not in the table reads as fixed, and a temperature
                    // code shows its number, for example "T26" becomes "26 ℃".
                    if (code.matches("[dD]\\d+")) {
                        text = AppContext.get().getString(R.string.rallator_status_sweep_fix);
                    } else if (code.matches("[tT]\\d+")) {
                        text = code.replace("T", "") + " ℃";
                    } else {
                        text = AppContext.get().getString(R.string.unknow);
                    }
                }
                result.add(text);
            }
        } else {
            result = new ArrayList<>();
        }

        return result;
    }

    public static int getCommandTextRes(int value, String key) {
        // Returns 0 for keys other than mode, wind speed and wind direction, and callers must
        // treat 0 as "no text".
        int result = 0;
        switch (key) {
            case KEY_MODE:
                switch (value) {
                    case MODE_HEAT:
                        result = R.string.rallator_status_mode_heat;
                        break;
                    case MODE_COOL:
                        result = R.string.rallator_status_mode_cool;
                        break;
                    case MODE_AUTO:
                        result = R.string.rallator_status_mode_auto;
                        break;
                    case MODE_DRY:
                        result = R.string.rallator_status_mode_dry;
                        break;
                    case MODE_FAN:
                        result = R.string.rallator_status_mode_fan;
                        break;
                    default:
                        result = R.string.rallator_status_mode_cool;
                        break;
                }
                break;
            case KEY_WIND_SPEED:
                switch (value) {
                    case WIND_SPEED_AUTO:
                        result = R.string.rallator_status_speed_auto;
                        break;
                    case WIND_SPEED_LOW:
                        result = R.string.rallator_status_speed_low;
                        break;
                    case WIND_SPEED_MEDIUM:
                        result = R.string.rallator_status_speed_medium;
                        break;
                    case WIND_SPEED_HIGH:
                        result = R.string.rallator_status_speed_high;
                        break;
                    default:
                        result = R.string.rallator_status_speed_auto;
                        break;
                }
                break;
            case KEY_WIND_DIRECTION:
                if (value == WIND_DIRECTION_SWING) {
                    result = R.string.rallator_status_sweep_swing;
                } else {
                    result = R.string.rallator_status_sweep_fix;
                }
                break;
        }
        return result;
    }


    public static int getStatusTextRes(int value, String key) {
        // Covers mode, wind speed and swing flap only, and returns 0 for every other key, which
        // getStatusText turns into null.
        int result = 0;
        switch (key) {
            case KEY_MODE:
                switch (value) {
                    case MODE_HEAT:
                        result = R.string.rallator_status_mode_heat;
                        break;
                    case MODE_COOL:
                        result = R.string.rallator_status_mode_cool;
                        break;
                    case MODE_AUTO:
                        result = R.string.rallator_status_mode_auto;
                        break;
                    case MODE_DRY:
                        result = R.string.rallator_status_mode_dry;
                        break;
                    case MODE_FAN:
                        result = R.string.rallator_status_mode_fan;
                        break;
                    default:
                        result = R.string.rallator_status_mode_cool;
                        break;
                }
                break;
            case KEY_WIND_SPEED:
                switch (value) {
                    case 0:
                        result = R.string.rallator_status_speed_low;
                        break;
                    case 1:
                        result = R.string.rallator_status_speed_medium;
                        break;
                    case 2:
                        result = R.string.rallator_status_speed_high;
                        break;
                    case 3:
                        result = R.string.rallator_status_speed_auto;
                        break;
                    default:
                        result = R.string.rallator_status_speed_low;
                        break;
                }
                break;

            case KEY_SWING_FLAP:
                if (value == SWING_ON) {
                    result = R.string.rallator_status_sweep_swing;
                } else {
                    result = R.string.rallator_status_sweep_fix;
                }
                break;
        }
        return result;
    }

    public static String getStatusText(Context context, HashMap<String, Integer> status, String key) {
        int res = 0;
        // A missing key or a key without a text mapping both return null instead of a string.
        if (status.containsKey(key)) {
            res = getStatusTextRes(status.get(key), key);
        }
        return res == 0 ? null : context.getString(res);
    }


    public static String buildCodeString(Map<String, Integer> status) {
        // Returns an empty string for a null or empty map; the code order follows the map's
        // iteration order, which a HashMap does not fix.
        if (status == null || status.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Integer> entry : status.entrySet()) {
            // Only is_on, wind speed, wind direction, temperature and mode have a prefix letter;
            // every other field is logged.
            String key = "";
            switch (entry.getKey()) {
                case KEY_IS_ON:
                    key = "P";
                    break;
                case KEY_WIND_SPEED:
                    key = "S";
                    break;
                case KEY_WIND_DIRECTION:
                    key = "D";
                    break;
                case KEY_TEMPERATURE:
                    key = "T";
                    break;
                case KEY_MODE:
                    key = "M";
                    break;
                default:
                    Logger.log("un support ac function:", entry.getKey());
                    break;
            }
            // An unsupported key is skipped, and the entries after it are still included.
            if (key.isEmpty()) {
                continue;
            }
            builder.append("_");
            builder.append(key);
            builder.append(entry.getValue());
        }
        // Each appended part starts with "_", so the first character is dropped; for example
        // {is_on 1, temperature 26} becomes "P1_T26" or "T26_P1". If nothing was appended, the
        // builder is empty and "" is returned.
        if (builder.length() > 1) {
            String code = builder.substring(1);
            return code;
        }
        return builder.toString();
    }

    public static void applyDefaultValues(Map<String, Integer> status, int airConditionType) {
        // Type 0 leaves the map untouched, including its air_condition_type entry.
        if (airConditionType == 0) {
            return;
        }

        // Changes the map in place, and each of these six keys must already be present because
        // clampToRange unboxes its value. An out-of-range value is replaced by the last argument
        // rather than clamped; for example temperature 35 becomes 24, and any LED screen value
        // other than 0 becomes 0.
        clampToRange(status, KEY_IS_ON, 0, 2, 1);
        clampToRange(status, KEY_MODE, 0, 4, 1);
        clampToRange(status, KEY_WIND_SPEED, 0, 3, 0);
        clampToRange(status, KEY_SWING_FLAP, 0, 1, 0);
        clampToRange(status, KEY_LED_SCREEN, 0, 0, 0);
        clampToRange(status, KEY_TEMPERATURE, 17, 30, 24);

        status.put(KEY_AIR_CONDITION_TYPE, airConditionType);
    }

    public static void clampToRange(Map<String, Integer> map, String key, int min, int max, int defaultValue) {
        // A null value throws NullPointerException when unboxed in the comparison below; values
        // inside min..max, bounds included, are left unchanged.
        Integer value = map.get(key);
        if (value > max || value < min) {
            map.put(key, defaultValue);
        }
    }

    public static int extractBits(long input, int mask, int shift) {
        // The int mask is sign-extended to long, so IS_ON_MASK also covers bits above 31; for
        // flags within 32 bits the result is still the top nibble.
        return (int) ((input & mask) >> shift);
    }

    /**
     * Exact code to display text, read by toDisplayTexts; the letter prefix to KEY_* name map
     * beside it is read by parseStatusCode.
     */
    public static Map<String, String> CODE_TO_TEXT_MAP = new HashMap<>();
    public static Map<String, String> KEY_PREFIX_TO_KEY_MAP = new HashMap<>();

    static {
        // Runs once when the class is initialised and calls AppContext.get() for each string, so
        // the texts are fixed in the locale active at that moment.
        CODE_TO_TEXT_MAP.put("P0", AppContext.get().getString(R.string.rallator_control_power_on));
        CODE_TO_TEXT_MAP.put("P1", AppContext.get().getString(R.string.rallator_control_power_off));
        CODE_TO_TEXT_MAP.put("M0", AppContext.get().getString(R.string.rallator_status_mode_cool));
        CODE_TO_TEXT_MAP.put("M1", AppContext.get().getString(R.string.rallator_status_mode_heat));
        CODE_TO_TEXT_MAP.put("M2", AppContext.get().getString(R.string.rallator_status_mode_auto));
        CODE_TO_TEXT_MAP.put("M3", AppContext.get().getString(R.string.rallator_status_mode_fan));
        CODE_TO_TEXT_MAP.put("M4", AppContext.get().getString(R.string.rallator_status_mode_dry));
        CODE_TO_TEXT_MAP.put("T253", AppContext.get().getString(R.string.rallator_control_temperature_down));
        CODE_TO_TEXT_MAP.put("T254", AppContext.get().getString(R.string.rallator_control_temperature_up));
        CODE_TO_TEXT_MAP.put("S0", AppContext.get().getString(R.string.rallator_status_speed_auto));
        CODE_TO_TEXT_MAP.put("S1", AppContext.get().getString(R.string.rallator_status_speed_low));
        CODE_TO_TEXT_MAP.put("S2", AppContext.get().getString(R.string.rallator_status_speed_medium));
        CODE_TO_TEXT_MAP.put("S3", AppContext.get().getString(R.string.rallator_status_speed_high));

        CODE_TO_TEXT_MAP.put("L0", AppContext.get().getString(R.string.rallator_status_light_close));
        CODE_TO_TEXT_MAP.put("L1", AppContext.get().getString(R.string.rallator_status_light_open));
        CODE_TO_TEXT_MAP.put("D0", AppContext.get().getString(R.string.rallator_status_sweep_swing));


        // 代码前缀与状态字段的对应
        KEY_PREFIX_TO_KEY_MAP.put("P", KEY_IS_ON);
        KEY_PREFIX_TO_KEY_MAP.put("M", KEY_MODE);
        KEY_PREFIX_TO_KEY_MAP.put("T", KEY_TEMPERATURE);
        KEY_PREFIX_TO_KEY_MAP.put("S", KEY_WIND_SPEED);
        KEY_PREFIX_TO_KEY_MAP.put("D", KEY_WIND_DIRECTION);
    }


}
