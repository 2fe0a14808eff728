/*
 * Static helpers behind the IR remote editing screens, with no instance state. Key layouts for
 * each device type are built as ControlCommand lists, and viewIdForKeyType turns a command's kind
 * and slot into a view id. Air-conditioner state is held as a six-slot Integer array indexed by
 * the INDEX_* constants; it is decoded from and encoded to strings such as "P0_M1_T26_S2", and
 * stepped as keys are pressed within limits taken from per-mode AcStatusFunctionsBean entries. The
 * usual order is parseIrCode, then adjustIrCodeForKey (which ends in clampAcValues), then
 * buildIrCode or formatIrCode. Chosen keys are wrapped into IrActionEntity objects whose single
 * "PD.ircode" parameter holds subjectId + "," + key. Brand and location lists are filtered by
 * text, and brands are grouped by initial.
 */
package app.main.core.device.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.evririo.aqara.R;
import com.evririo.aqara.device.meldador.bean.AcStatusFunctionsBean;
import com.evririo.aqara.device.meldador.bean.BrandsItem;
import com.evririo.aqara.device.meldador.bean.KeyInfo;
import com.evririo.aqara.device.meldador.bean.LocationInfo;
import com.evririo.aqara.device.meldador.bean.SearchableInfo;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams;
import com.evririo.aqara.ifttt.sceneeditpage.bean.IrActionEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.device.common.BrandKeyTable;
import app.device.control.command.ControlCommand;
import app.ifttt.actionitem.ActionItem;
import n.v.c.language.LocaleHelper;

public class BaseEditPresenter {
    /**
     * Positions within one key group, passed to the ControlCommand factories and turned into view
     * ids by viewIdForKeyType; virtualTypeToIndex also returns these values as device type
     * numbers.
     */
    public static final int SLOT_ZERO = 0;
    public static final int SLOT_ONE = 1;
    public static final int SLOT_TWO = 2;
    public static final int SLOT_THREE = 3;
    public static final int SLOT_FOUR = 4;
    public static final int SLOT_FIVE = 5;
    public static final int SLOT_SIX = 6;
    public static final int SLOT_SEVEN = 7;
    public static final int SLOT_EIGHT = 8;
    public static final int SLOT_NINE = 9;
    public static final int SLOT_TEN = 10;
    public static final int SLOT_ELEVEN = 11;
    public static final String SEND_IRCODE_ACTION = "send_ircode";
    /**
     * Each field of an AC code string is one of these letters followed by an integer, and fields
     * are joined with "_"; parseIrCodeWithDefault reads all six letters, while buildIrCode writes
     * only P, M, T and S.
     */
    public static final String POWER_PREFIX = "P";
    public static final String MODE_PREFIX = "M";
    public static final String TEMP_PREFIX = "T";
    public static final String SPEED_PREFIX = "S";
    public static final String DIM_PREFIX = "D";
    public static final String LIGHT_PREFIX = "L";
    /**
     * Whole-string codes checked before any splitting: "power_on" sets the power slot to 0 and
     * "power_off" sets it to 1, matching POWER_ON_VALUE and POWER_OFF_VALUE.
     */
    public static final String POWER_ON_CODE = "power_on";
    public static final String POWER_OFF_CODE = "power_off";
    /**
     * Key ids carried by ControlCommand entries; several also drive AC state changes in
     * adjustIrCodeForKey, keyToIrCodePart and isModeSupported.
     */
    public static final int KEY_AUTO_ID = 699;
    public static final int KEY_BACK_ID_A = 116;
    public static final int KEY_BACK_ID_B = 116;
    public static final int KEY_HOME_ID = 136;
    public static final int KEY_FM_ID = 567;
    /**
     * acModeIndex maps these key ids to mode indices: 9402 to 0, 9407 to 1, KEY_AUTO_ID 699 to 2,
     * MODE_VENTILATE_CODE 14 to 3 and MODE_DRY_CODE_ALT 9422 to 4. MODE_DRY_CODE 9367 is not among
     * them; adjustIrCodeForKey uses it to cycle the speed slot instead.
     */
    public static final int MODE_HEAT_CODE = 9407;
    public static final int MODE_COOL_CODE = 9402;
    public static final int MODE_DRY_CODE = 9367;
    public static final int MODE_DRY_CODE_ALT = 9422;
    public static final int POWER_ON_VALUE = 0;
    public static final int POWER_OFF_VALUE = 1;
    public static final int MODE_VENTILATE_CODE = 14;
    public static final int SWEEP_SWING = 0;
    public static final int KEY_TIMING_ID = 23;
    public static final int SWEEP_FIX = 1;
    public static final int KEY_SWING_ID = 9362;
    public static final int DEFAULT_TEMP_VALUE = 26;
    public static final int DEFAULT_TEMP_CODE = 30;
    public static final int DEFAULT_FAN_SPEED_CODE = 9372;
    public static final int DEFAULT_SPEED_CODE = 16;
    public static final int KEY_PLAY_ID = 146;
    public static final int KEY_PAUSE_ID = 161;
    public static final int KEY_RETREAT_ID = 141;
    public static final int KEY_ADVANCE_ID = 151;
    public static final int KEY_FINALLY_ID = 201;
    public static final int KEY_CUSTOM_ID = 47;
    public static final int KEY_LEFT_ID = 48;
    public static final int KEY_RIGHT_ID = 49;
    public static final int KEY_PLUS_ID = 50;
    public static final int KEY_MINUS_ID = 51;
    public static final int KEY_CHANNEL_UP_ID = 42;
    public static final int KEY_CHANNEL_DOWN_ID = 43;
    public static final int KEY_VOLUME_UP_ID = 46;
    public static final int KEY_VOLUME_DOWN_ID = 44;
    public static final int KEY_MENU_ID = 45;
    public static final int KEY_MUTE_ID = 106;
    public static final int KEY_NUMPAD_ID = 9592;
    public static final int KEY_CAMERA_ID = 9637;
    public static final int KEY_FOREFRONT_ID = 206;
    public static final int KEY_HDMI_ID = 747;
    public static final int KEY_ELEVEN = 11;
    public static final int KEY_SLEEP_ID = 22;
    public static final int STATE_FIRST = 0;
    public static final int STATE_SECOND = 1;
    /**
     * Slot positions in the AC state array; a slot holding NO_VALUE (-1) or null means the field
     * is absent.
     */
    public static final int INDEX_POWER = 0;
    public static final int INDEX_MODE = 1;
    public static final int INDEX_TEMP = 2;
    public static final int INDEX_SPEED = 3;
    public static final int INDEX_SWEEP = 4;
    public static final int INDEX_LIGHT = 5;
    /**
     * Values stored in the INDEX_MODE slot; acModeIndex produces them and describeIrValue turns
     * them into display strings.
     */
    public static final int AC_MODE_COOL = 0;
    public static final int AC_MODE_HEAT = 1;
    public static final int AC_MODE_AUTO = 2;
    public static final int AC_MODE_FAN = 3;
    public static final int AC_MODE_DRY = 4;
    /**
     * Values stored in the INDEX_SPEED slot, mapped to display strings by describeIrValue.
     */
    public static final int SPEED_AUTO = 0;
    public static final int SPEED_LOW = 1;
    public static final int SPEED_MEDIUM = 2;
    public static final int SPEED_HIGH = 3;
    public static final int KEY_POWER_ID = 1;
    public static final int KEY_MODE_ID = 2;
    public static final int KEY_TEMP_UP_ID = 3;
    public static final int KEY_TEMP_DOWN_ID = 4;
    public static final int KEY_SPEED_ID = 5;
    // P, M, T, S, D, L values
    public static Integer[] DEFAULT_AC_STATE = new Integer[]{1, 0, 26, 0, 1, -1};
    /**
     * NO_KEY marks commands that send no key (the extension keys) and is the unknown result of
     * virtualTypeToIndex; NO_VALUE marks an empty slot in the AC state array.
     */
    public static final int NO_KEY = -1;
    public static final int NO_VALUE = -1;

    /**
     * Returns a fresh array so that parseIrCodeWithDefault and adjustIrCodeForKey, which write
     * into their result, leave the shared defaults alone: power 1, mode 0, temperature 26, speed
     * 0, sweep 1, light -1. The Integer elements themselves are immutable, so the shallow copy is
     * enough.
     */
    public static final Integer[] getDefaultAcState() {
        Integer[] state = DEFAULT_AC_STATE;
        return Arrays.copyOf(state, state.length);
    }

    /**
     * Delegates to LocaleHelper.isChinese; the answer chooses how brand initials are matched and
     * which separator and degree spacing formatIrCode uses.
     */
    public static boolean isSupportedRegion() {
        return LocaleHelper.isChinese();
    }

    /**
     * Decides whether a brand belongs under the initial c. In the supported region it compares c,
     * ignoring case, with the first letter of the real name and then with the first letter of the
     * pinyin; elsewhere BrandKeyTable.matches decides. getRealName and getPinyin must be non-null
     * here, because their length is read directly.
     */
    public static <T extends SearchableInfo> boolean matchesInitial(Character c, BrandsItem item) {
        if (isSupportedRegion()) {
            // An empty real name returns false at once, so the pinyin is never checked for such an
            // item.
            if (item.getRealName().length() <= 0)
                return false;
            if (Character.valueOf(item.getRealName().toLowerCase().charAt(0)).equals(Character.toLowerCase(c))) {
                return true;
            }
            if (item.getPinyin().length() > 0) {
                if (Character.valueOf(item.getPinyin().toLowerCase().charAt(0)).equals(Character.toLowerCase(c))) {
                    return true;
                }
            }
        } else {
            // Outside the supported region the whole decision is left to BrandKeyTable.
            return BrandKeyTable.matches(c, item);
        }
        return false;
    }

    /**
     * Pairs the view id for the key's kind and position with the key id, e.g. a key of the single
     * kind gives (R.id.key_single, keyId) whatever keyIndex is.
     */
    public static Pair<Integer, Integer> makeKeyPair(int keyType, int keyId, int keyIndex) {
        return new Pair<>(viewIdForKeyType(keyType, keyIndex), keyId);
    }

    /**
     * The argument is not consulted; every virtual type gets the same cube mipmap.
     */
    public static int getCubeIcon(String virtualType) {
        return R.mipmap.device_cube;
    }

    /**
     * Maps a virtual device type to its symbol name; unknown types give "". A null argument throws
     * NullPointerException, as any switch on a String does.
     */
    public static String virtualTypeToSymbol(String virtualType) {
        switch (virtualType) {
            case "virtual.ir.default":
                return "S_IR_DEFAULT";
            case "virtual.ir.stb":
                return "S_IR_STB";
            case "virtual.ir.tv":
                return "S_IR_TV";
            case "virtual.ir.box":
                return "S_IR_BOX";
            case "virtual.ir.dvd":
                return "S_IR_DVD";
            case "virtual.ir.ac":
                return "S_IR_AC";
            case "virtual.ir.pro":
                return "S_IR_PRO";
            case "virtual.ir.pa":
                return "S_IR_PA";
            case "virtual.ir.fan":
                return "S_IR_FAN";
            case "virtual.ir.slr":
                return "S_IR_SLR";
            case "virtual.ir.light":
                return "S_IR_LIGHT";
            case "virtual.ir.aircleaner":
                return "S_IR_AIRCLEANER";
            case "virtual.ir.waterheater":
                return "S_IR_WATERHEATER";
        }
        return "";
    }

    /**
     * Maps each of the twelve virtual types other than "virtual.ir.default" to a distinct number
     * from 0 to 11, and any other type to NO_KEY. The numbers match the cases of buildKeysWithFlag
     * and buildHalfKeys, e.g. "virtual.ir.ac" gives 8, whose case builds the AC temperature keys.
     */
    public static int virtualTypeToIndex(String virtualType) {
        switch (virtualType) {
            case "virtual.ir.pro":
                return SLOT_ONE;
            case "virtual.ir.stb":
                return SLOT_THREE;
            case "virtual.ir.box":
                return SLOT_SIX;
            case "virtual.ir.dvd":
                return SLOT_ZERO;
            case "virtual.ir.ac":
                return SLOT_EIGHT;
            case "virtual.ir.pa":
                return SLOT_NINE;
            case "virtual.ir.fan":
                return SLOT_TEN;
            case "virtual.ir.tv":
                return SLOT_ELEVEN;
            case "virtual.ir.slr":
                return SLOT_FIVE;
            case "virtual.ir.light":
                return SLOT_TWO;
            case "virtual.ir.aircleaner":
                return SLOT_SEVEN;
            case "virtual.ir.waterheater":
                return SLOT_FOUR;
        }
        return NO_KEY;
    }

    /**
     * Looks up a drawable by name at run time. The name gets the suffix "_default" or "_disabled";
     * if that drawable is missing, the "_default" form is tried; if that is missing too, or
     * context is null, the generic switch drawable is returned. For example, "device_play" with
     * isDefault false tries device_play_disabled first, then device_play_default.
     */
    public static int getKeyDrawableId(Context context, String keyNameEn, boolean isDefault) {
        String localkey = keyNameEn + (isDefault ? "_default" : "_disabled");
        if (context != null) {
            int id = context.getResources().getIdentifier(localkey, "drawable", context.getPackageName());
            // getIdentifier returns 0 when no resource has that name, so 0 triggers the fallback.
            if (id == 0)
                id = context.getResources().getIdentifier(keyNameEn + "_default", "drawable", context.getPackageName());
            if (id != 0) {
                return id;
            } else {
                return R.drawable.device__switch_default;
            }
        }
        return R.drawable.device__switch_default;
    }

    /**
     * Null or empty maps give "". A single-entry map gives its only value, whatever its key. Any
     * larger map gives the value stored under "def", which is null when that key is absent.
     */
    public static String pickLocalizedValue(Map<String, String> map) {
        String res = "";
        if (map != null && map.size() >= 0) {
            Iterator<String> keys = map.keySet().iterator();
            if (map.size() == 1 && keys.hasNext()) {
                return map.get(keys.next());
            }
            while (keys.hasNext()) {
                String key = keys.next();
                String language = Locale.getDefault().getLanguage().toLowerCase();
                res = map.get("def");
            }
        }
        return res;
    }

    /**
     * Maps a key id to the icon shown while matching a controller; any id not listed gets the
     * unknown icon.
     */
    public static int keyIdToDrawable(int keyId) {
        switch (keyId) {
            case KEY_POWER_ID:
                return R.drawable.match_controller_power;
            case KEY_PLAY_ID:
                return R.drawable.match_controller_play;
            case KEY_PAUSE_ID:
                return R.drawable.match_controller_pause;
            case KEY_CAMERA_ID:
                return R.drawable.match_controller_camera;
            case KEY_PLUS_ID:
                return R.drawable.match_controller_plus;
            case KEY_MINUS_ID:
                return R.drawable.match_controller_reduce;
            case KEY_CHANNEL_DOWN_ID:
                return R.drawable.match_controller_channel_increase;
            case KEY_VOLUME_DOWN_ID:
                return R.drawable.match_controller_channel_reduce;
            case KEY_MENU_ID:
                return R.drawable.match_controller_menu;
        }
        return R.drawable.match_controller_unknow;
    }

    /**
     * Turns a slot from 0 to 3 into one of four key views; other slots give -1.
     */
    public static int keyIdToViewId(int slot) {
        int viewId = -1;
        switch (slot) {
            case 0:
                viewId = R.id.key_view_0;
                break;
            case 1:
                viewId = R.id.key_view_1;
                break;
            case 2:
                viewId = R.id.key_view_2;
                break;
            case 3:
                viewId = R.id.key_view_3;
                break;
        }
        return viewId;
    }

    /**
     * Turns a command's kind and position into the id of the view that shows it; unmatched kinds
     * give 0. Java requires distinct case labels, so the ControlCommand.KIND_* constants here must
     * differ from the literal labels 0, 1, 2, 3, 5 and 6 in the same switch.
     */
    public static int viewIdForKeyType(int keyType, int pos) {
        int viewId = 0;
        switch (keyType) {
            case ControlCommand.KIND_SINGLE:
                viewId = R.id.key_single;
                break;
            // Kinds 0 to 3 are rows of up to four keys, and their position goes through
            // keyIdToViewId, so position 4 or higher gives -1 for them.
            case 1:
            case 2:
            case 0:
            case 3:
                viewId = keyIdToViewId(pos);
                break;
            case ControlCommand.KIND_DIRECTION:
                // In the direction pad, positions 0 to 3 are top, left, center and right, and any
                // other position, such as the fifth key from addCommonKeys at SLOT_FOUR, is
                // bottom.
                switch (pos) {
                    case 0:
                        viewId = R.id.v_top;
                        break;
                    case 1:
                        viewId = R.id.v_left;
                        break;
                    case 2:
                        viewId = R.id.v_center;
                        break;
                    case 3:
                        viewId = R.id.v_right;
                        break;
                    default:
                        viewId = R.id.v_bottom;
                        break;
                }
                break;
            case ControlCommand.KIND_AC_TEMPERATURE:
                // Position 0 is the left temperature button, taken from a different R class; every
                // other position is the right one.
                switch (pos) {
                    case 0:
                        viewId = com.drabevan.external.R.id.iv_left;
                        break;
                    default:
                        viewId = R.id.iv_right;
                        break;
                }
                break;
            case ControlCommand.KIND_CAMERA:
                viewId = R.id.iv_camera;
                break;
            case ControlCommand.KIND_UP_DOWN:
                switch (pos) {
                    case 0:
                        viewId = R.id.v_updown_top;
                        break;
                    default:
                        viewId = R.id.v_updown_bottom;
                        break;
                }
                break;
            case ControlCommand.KIND_CUSTOM:
                viewId = R.id.key_custom;
                break;
            case 5:
            case 6:
                // Kinds 5 and 6 share the two-ended volume layout: position 0 is the start end and
                // any other position is the end end.
                switch (pos) {
                    case 0:
                        viewId = R.id.v_volume_start;
                        break;
                    default:
                        viewId = R.id.v_volume_end;
                        break;
                }
                break;
        }
        return viewId;
    }

    /**
     * Builds a new IR action that copies the source action, then replaces its parameter list with
     * a single "PD.ircode" parameter for this key. Both the action name and the parameter name are
     * set to keyName.
     */
    public static IrActionEntity buildIrAction(ActionEntity action, String keyName, String key) {
        IrActionEntity irAction = new IrActionEntity();
        irAction.update(action);
        irAction.setActionName(keyName);
        irAction.getParams().clear();
        ActionParams newParam = BaseEditPresenter.buildIrParam(action, key);
        newParam.setParamName(keyName);
        irAction.getParams().add(newParam);
        return irAction;
    }

    /**
     * The parameter value joins the action's subject id and the key with a comma, e.g. subject
     * "S1" and key "46" give "S1,46". createKeyState and buildKeyStates compare against this same
     * form to decide which key is selected.
     */
    public static ActionParams buildIrParam(ActionEntity action, String key) {
        ActionParams actionParams = new ActionParams();
        actionParams.setParamId("PD.ircode");
        actionParams.setParamName("");
        actionParams.setParamType("2");
        actionParams.setValue(action.getSubjectId() + "," + key);
        return actionParams;
    }

    /**
     * Returns the first parameter whose id is "PD.ircode", or null when there is none; the list
     * from getParams is iterated directly, so it must be non-null.
     */
    public static ActionParams findIrCodeParam(ActionEntity action) {
        for (ActionParams param : action.getParams()) {
            if ("PD.ircode".equals(param.getParamId())) {
                return param;
            }
        }
        return null;
    }

    /**
     * Absent fields stay NO_VALUE (sweep stays 1), so callers can tell which fields the code
     * string actually set.
     */
    public static Integer[] parseIrCodeNoDefaults(String code) {
        return parseIrCodeWithDefault(code, false);
    }

    /**
     * Absent fields take the values from getDefaultAcState.
     */
    public static Integer[] parseIrCode(String code) {
        return parseIrCodeWithDefault(code, true);
    }

    /**
     * Decodes an AC code string into a six-slot state array. The result starts either from the
     * defaults or from all NO_VALUE except sweep, and each recognised token overwrites one slot.
     * Example: "P0_M1_T24_S2" with defaults gives [0, 1, 24, 2, 1, -1]; "M1" without defaults
     * gives [-1, 1, -1, -1, 1, -1].
     */
    public static Integer[] parseIrCodeWithDefault(String code, boolean useDefaults) {
        Integer[] result;
        if (useDefaults) {
            result = getDefaultAcState();
        } else {
            // Sweep starts at 1 (SWEEP_FIX) even when defaults are off, so that slot is never
            // NO_VALUE unless a D token sets it.
            result = new Integer[]{NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, 1, NO_VALUE};
        }
        // A null or empty code returns the starting array unchanged.
        if (TextUtils.isEmpty(code)) {
            return result;
        }
        // The power words set only the power slot and return at once; the other slots keep their
        // starting values.
        if (POWER_ON_CODE.equals(code)) {
            result[INDEX_POWER] = 0;
            return result;
        } else if (POWER_OFF_CODE.equals(code)) {
            result[INDEX_POWER] = 1;
            return result;
        }
        // Tokens are taken in order, so when a letter appears twice the later token wins; tokens
        // that start with none of the six letters are skipped.
        String[] split = code.split("_");
        for (String s : split) {
            // malformed numbers are ignored
            if (s.startsWith(POWER_PREFIX)) { // P
                try {
                    // replace strips every occurrence of the letter, not just the leading one,
                    // e.g. "T26" becomes "26". Anything still unparsable is caught below, and the
                    // slot keeps its earlier value.
                    String replace = s.replace(POWER_PREFIX, "");
                    result[INDEX_POWER] = Integer.parseInt(replace);
                } catch (Exception e) {
                }
            } else if (s.startsWith(MODE_PREFIX)) { // M
                try {
                    String replace = s.replace(MODE_PREFIX, "");
                    result[INDEX_MODE] = Integer.parseInt(replace);
                } catch (Exception e) {
                }
            } else if (s.startsWith(TEMP_PREFIX)) { // T
                try {
                    String replace = s.replace(TEMP_PREFIX, "");
                    result[INDEX_TEMP] = Integer.parseInt(replace);
                } catch (Exception e) {
                }
            } else if (s.startsWith(SPEED_PREFIX)) { // S
                try {
                    String replace = s.replace(SPEED_PREFIX, "");
                    result[INDEX_SPEED] = Integer.parseInt(replace);
                } catch (Exception e) {
                }
            } else if (s.startsWith(DIM_PREFIX)) { // D
                try {
                    String replace = s.replace(DIM_PREFIX, "");
                    result[INDEX_SWEEP] = Integer.parseInt(replace);
                } catch (Exception e) {
                }
            } else if (s.startsWith(LIGHT_PREFIX)) { // L
                try {
                    String replace = s.replace(LIGHT_PREFIX, "");
                    result[INDEX_LIGHT] = Integer.parseInt(replace);
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Checks a state array against the AC's supported functions. Null arguments count as valid. An
     * absent mode, or a mode with no entry, is invalid. Otherwise, for every entry with that mode,
     * both speed and temperature must be listed. Example: an entry for mode 0 with speeds [0, 1,
     * 2] rejects [1, 0, 26, 3, 1, -1] because speed 3 is not listed.
     */
    public static boolean isCodeValid(Integer[] IrCode, List<AcStatusFunctionsBean> bean) {
        boolean codeValid = true;
        if (IrCode == null || bean == null) {
            return codeValid;
        }
        int mode = IrCode[INDEX_MODE];
        if (mode == NO_VALUE) {
            return false;
        }
        // From here the code is valid only if at least one entry carries the current mode.
        codeValid = false;
        for (AcStatusFunctionsBean acStatus : bean) {
            if (mode == acStatus.getMode()) {
                codeValid = true;
            }
        }
        if (!codeValid) {
            return false;
        }
        // These slots are auto-unboxed, so a null speed or temperature throws NullPointerException
        // here.
        int speed = IrCode[INDEX_SPEED];
        int temp = IrCode[INDEX_TEMP];
        for (AcStatusFunctionsBean acStatus : bean) {
            if (mode == acStatus.getMode()) {
                // The checks are combined with &=, so if several entries share the mode, every one
                // of them must list the speed and the temperature.
                codeValid &= containsValue(speed, acStatus.getSpeeds());
                codeValid &= containsValue(temp, acStatus.getTemps());
            }
        }
        return codeValid;
    }

    /**
     * Linear membership test that unboxes each element; a null list gives false, and a null
     * element would throw NullPointerException.
     */
    public static boolean containsValue(int number, List<Integer> list) {
        if (list == null) {
            return false;
        }
        for (Integer value : list) {
            if (number == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells whether a key can be used in the current state. Null arguments allow everything. A
     * mode key is allowed only if some entry has that mode. The speed key and the two temperature
     * keys are refused only when the entry for the current mode offers at most one choice. Any
     * other key, or a current mode with no entry, is allowed.
     */
    public static boolean isModeSupported(Integer[] ircode, List<AcStatusFunctionsBean> bean, Integer key) {
        if (ircode == null || bean == null) {
            return true;
        }
        int mode = acModeIndex(key);
        if (mode != -1) {
            for (AcStatusFunctionsBean acStatus : bean) {
                if (mode == acStatus.getMode()) {
                    return true;
                }
            }
            return false;
        }
        switch (key) {
            // MODE_DRY_CODE is the speed-cycling key here, so it is refused when the current mode
            // has one or no speeds.
            case MODE_DRY_CODE:
                int currentMode = ircode[INDEX_MODE];
                for (AcStatusFunctionsBean acStatus : bean) {
                    if (currentMode == acStatus.getMode()) {
                        if (acStatus.getSpeeds().size() <= 1)
                            return false;
                        else
                            break;
                    }
                }
                break;
            // 3 and 4 are the values of KEY_TEMP_UP_ID and KEY_TEMP_DOWN_ID, so stepping the
            // temperature is refused when the current mode offers one or no temperatures.
            case 3:
            case 4:
                currentMode = ircode[INDEX_MODE];
                for (AcStatusFunctionsBean acStatus : bean) {
                    if (currentMode == acStatus.getMode()) {
                        if (acStatus.getTemps().size() <= 1)
                            return false;
                        else
                            break;
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Brings temperature and speed back within the entry for the current mode, treating the first
     * and last list elements as bounds. The loop does not break, so the last matching entry is
     * used, and without a match the first entry is used. A null or empty bean list changes
     * nothing.
     */
    public static void clampAcValues(Integer[] IrCode, List<AcStatusFunctionsBean> bean) {
        if (bean != null && bean.size() >= 1) {
            int currentMode = IrCode[INDEX_MODE];
            AcStatusFunctionsBean current = null;
            for (AcStatusFunctionsBean acStatus : bean) {
                if (currentMode == acStatus.getMode()) {
                    current = acStatus;
                }
            }
            if (current == null) {
                current = bean.get(0);
            }
            int temp = IrCode[INDEX_TEMP];
            // A temperature outside [first, last] becomes 26, e.g. temps 16..30 with temp 32 gives
            // 26, and an absent temp of -1 also lies below 16 and becomes 26. A value inside the
            // bounds but not in the list is kept.
            if (current.getTemps().size() > 0 && (temp < current.getTemps().get(0) || temp > current.getTemps().get(current.getTemps().size() - 1))) {
                IrCode[INDEX_TEMP] = DEFAULT_TEMP_VALUE;
            } else if (current.getTemps().size() == 0) {
                IrCode[INDEX_TEMP] = NO_VALUE;
            }
            int speed = IrCode[INDEX_SPEED];
            // A speed outside the bounds becomes the first listed speed, e.g. speeds [1, 2, 3]
            // with speed 0 gives 1; an empty speed list clears the slot.
            if (current.getSpeeds().size() > 0 && (speed < current.getSpeeds().get(0) || speed > current.getSpeeds().get(current.getSpeeds().size() - 1))) {
                IrCode[INDEX_SPEED] = current.getSpeeds().get(0);
            } else if (current.getSpeeds().size() == 0) {
                IrCode[INDEX_SPEED] = NO_VALUE;
            }
        }
    }

    /**
     * Appends the five-key pad group at slots 0 to 4 with ids 46, 48, 42, 49 and 47. These are the
     * same ids, in the same order, that addKeyEntries adds for its volume group.
     */
    public static void addCommonKeys(List<ControlCommand> keys) {
        keys.add(ControlCommand.createKind4(SLOT_ZERO, KEY_VOLUME_UP_ID));
        keys.add(ControlCommand.createKind4(SLOT_ONE, KEY_LEFT_ID));
        keys.add(ControlCommand.createKind4(SLOT_TWO, KEY_CHANNEL_UP_ID));
        keys.add(ControlCommand.createKind4(SLOT_THREE, KEY_RIGHT_ID));
        keys.add(ControlCommand.createKind4(SLOT_FOUR, KEY_CUSTOM_ID));
    }

    /**
     * Appends the plus and minus keys (50 and 51) as a two-key group made with createKind6;
     * addVolumeKeysAlt below does the same with createKind5.
     */
    public static void addVolumeKeys(List<ControlCommand> keys) {
        keys.add(ControlCommand.createKind6(SLOT_ZERO, KEY_PLUS_ID));
        keys.add(ControlCommand.createKind6(SLOT_ONE, KEY_MINUS_ID));
    }

    public static void addVolumeKeysAlt(List<ControlCommand> keys) {
        keys.add(ControlCommand.createKind5(SLOT_ZERO, KEY_PLUS_ID));
        keys.add(ControlCommand.createKind5(SLOT_ONE, KEY_MINUS_ID));
    }

    /**
     * Appends ids 43 and 44, which addKeyEntries adds as its channel group.
     */
    public static void addChannelKeys(List<ControlCommand> keys) {
        keys.add(ControlCommand.createKind8(SLOT_ZERO, KEY_CHANNEL_DOWN_ID));
        keys.add(ControlCommand.createKind8(SLOT_ONE, KEY_VOLUME_DOWN_ID));
    }

    /**
     * Temperature down goes in slot 0 and up in slot 1, which viewIdForKeyType places at the left
     * and right buttons for the temperature kind.
     */
    public static void addAcTempKeys(List<ControlCommand> keys) {
        keys.add(ControlCommand.createKind9(SLOT_ZERO, KEY_TEMP_DOWN_ID));
        keys.add(ControlCommand.createKind9(SLOT_ONE, KEY_TEMP_UP_ID));
    }

    /**
     * The extension key carries NO_KEY, so it sends no IR key itself; withName adds the localized
     * extension label, which buildKeysWithFlag asks for only for types 7 and 4.
     */
    public static void addExtensionKey(Context context, List<ControlCommand> keys, String switchIcon, boolean withName) {
        if (withName) {
            keys.add(ControlCommand.createKind7WithLabel(switchIcon, NO_KEY, context.getString(R.string.extension_key)));
        } else {
            keys.add(ControlCommand.createKind7(switchIcon, NO_KEY));
        }
    }

    /**
     * Builds a readable summary of the state array in slot order: power, mode, temperature, then
     * speed. Null or -1 slots are skipped, and sweep and light are never shown. Outside the
     * supported region, [0, 0, 26, 1, 1, -1] reads "<power on>, <cool>, 26 ℃, <low>". A null array
     * or context gives "".
     */
    public static String formatIrCode(Context context, Integer[] IrCode) {
        if (IrCode == null || context == null) {
            return "";
        }
        StringBuilder nameBuilder = new StringBuilder();
        for (int i = 0; i < IrCode.length; i++) {
            if (IrCode[i] == null) {
                continue;
            }
            switch (i) {
                case INDEX_POWER:
                    if (IrCode[i] == null || IrCode[i] == -1) {
                        continue;
                    }
                    // A separator goes only before the second and later parts: a full-width comma
                    // with no space in the supported region, ", " elsewhere.
                    if (nameBuilder.length() > 0) nameBuilder.append(isSupportedRegion() ? "，" : ", ");
                    // A power value of 0 reads as on and any other value as off.
                    nameBuilder.append(context.getString(IrCode[i] == 0 ? R.string.rallator_control_power_on : R.string.rallator_control_power_off));
                    break;
                case INDEX_MODE:
                case INDEX_SPEED:
                    if (IrCode[i] == null || IrCode[i] == -1) {
                        continue;
                    }
                    if (nameBuilder.length() > 0) nameBuilder.append(isSupportedRegion() ? "，" : ", ");
                    nameBuilder.append(describeIrValue(context, IrCode[i], i));
                    break;
                case INDEX_TEMP:
                    if (IrCode[i] == null || IrCode[i] == -1) {
                        continue;
                    }
                    if (nameBuilder.length() > 0) nameBuilder.append(isSupportedRegion() ? "，" : ", ");
                    nameBuilder.append(IrCode[i]);
                    // The temperature number is followed by ℃, with a space before it only outside
                    // the supported region.
                    nameBuilder.append(isSupportedRegion() ? "℃" : " ℃");
                    break;
                case INDEX_SWEEP:
                    break;
                case INDEX_LIGHT:
                    break;
            }

        }
        return nameBuilder.toString();
    }

    /**
     * Looks up the display string for a value, using secValue as the slot index to choose the
     * table. Values a table does not know map to the no-data string. formatIrCode calls it only
     * with INDEX_MODE and INDEX_SPEED.
     */
    public static String describeIrValue(Context context, Integer value, Integer secValue) {
        int stringId = 0;
        if (secValue == null || context == null) {
            return "";
        }
        // A null value is replaced with an int so that the switch statements below do not unbox
        // null.
        if (value == null) {
            stringId = R.string.info_no_data_empty;
            value = R.string.info_no_data_empty;
        }
        switch (secValue) {
            case INDEX_MODE:
                switch (value) {
                    case AC_MODE_COOL:
                        stringId = R.string.rallator_status_mode_cool;
                        break;
                    case AC_MODE_HEAT:
                        stringId = R.string.rallator_status_mode_heat;
                        break;
                    case AC_MODE_AUTO:
                        stringId = R.string.rallator_status_mode_auto;
                        break;
                    case AC_MODE_FAN:
                        stringId = R.string.ir_ac_mode_fan;
                        break;
                    case AC_MODE_DRY:
                        stringId = R.string.rallator_status_mode_dry;
                        break;
                    default:
                        stringId = R.string.info_no_data_empty;
                }
                break;
            case INDEX_SPEED:
                switch (value) {
                    case SPEED_AUTO:
                        stringId = R.string.rallator_status_speed_auto;
                        break;
                    case SPEED_LOW:
                        stringId = R.string.rallator_status_speed_low;
                        break;
                    case SPEED_MEDIUM:
                        stringId = R.string.rallator_status_speed_medium;
                        break;
                    case SPEED_HIGH:
                        stringId = R.string.rallator_status_speed_high;
                        break;
                    default:
                        stringId = R.string.info_no_data_empty;
                }
                break;
            case INDEX_SWEEP:
                switch (value) {
                    case SWEEP_SWING:
                        stringId = R.string.rallator_status_sweep_swing;
                        break;
                    case SWEEP_FIX:
                        stringId = R.string.rallator_status_sweep_fix;
                        break;
                    default:
                        stringId = R.string.info_no_data_empty;
                }
                break;
        }
        // stringId is a string resource id taken from one of the tables above.
        return context.getString(stringId);
    }

    /**
     * Maps a mode key to the mode index stored in the state array (see the mode constants); every
     * other key gives -1, which isModeSupported uses to tell mode keys from the rest.
     */
    public static int acModeIndex(int key) {
        switch (key) {
            case MODE_COOL_CODE:
                return 0;
            case MODE_HEAT_CODE:
                return 1;
            case KEY_AUTO_ID:
                return 2;
            case MODE_VENTILATE_CODE:
                return 3;
            case MODE_DRY_CODE_ALT:
                return 4;
        }
        return -1;
    }

    /**
     * Finds where value sits in the temperature list for either temperature key, or in the speed
     * list for MODE_DRY_CODE, returning the first equal position. A missing value or any other key
     * gives -1.
     */
    public static int indexOfValue(AcStatusFunctionsBean current, int key, int value) {
        switch (key) {
            case KEY_TEMP_UP_ID:
            case KEY_TEMP_DOWN_ID:
                for (Integer temp : current.getTemps()) {
                    if (value == temp) {
                        return current.getTemps().indexOf(temp);
                    }
                }
                break;
            case MODE_DRY_CODE:
                for (Integer speed : current.getSpeeds()) {
                    if (value == speed) {
                        return current.getSpeeds().indexOf(speed);
                    }
                }
                break;
        }
        return -1;
    }

    /**
     * Produces the single code field a key changes, e.g. a temperature key with temperature 27
     * gives "T27" and any mode key gives "M" plus the mode slot. Other keys give "". A null slot
     * is appended by StringBuilder as the text "null".
     */
    public static String keyToIrCodePart(Integer[] IrCode, int key) {
        StringBuilder builder = new StringBuilder();
        switch (key) {
            case KEY_POWER_ID:
                return builder.append(POWER_PREFIX).append(IrCode[INDEX_POWER]).toString();
            case MODE_VENTILATE_CODE:
            case KEY_AUTO_ID:
            case MODE_COOL_CODE:
            case MODE_HEAT_CODE:
            case MODE_DRY_CODE_ALT:
                return builder.append(MODE_PREFIX).append(IrCode[INDEX_MODE]).toString();
            case MODE_DRY_CODE:
                return builder.append(SPEED_PREFIX).append(IrCode[INDEX_SPEED]).toString();
            case KEY_TEMP_UP_ID:
            case KEY_TEMP_DOWN_ID:
                return builder.append(TEMP_PREFIX).append(IrCode[INDEX_TEMP]).toString();
        }
        return "";
    }

    /**
     * Encodes the first four slots back into a code string in P, M, T, S order, skipping null and
     * NO_VALUE slots and putting "_" only between fields that are written. Sweep and light are not
     * encoded. [0, 1, 24, 2, 1, -1] gives "P0_M1_T24_S2", [-1, 1, -1, -1, 1, -1] gives "M1", and
     * all four absent gives "".
     */
    public static String buildIrCode(Integer[] IrCode) {
        StringBuilder builder = new StringBuilder();
        if (IrCode[INDEX_POWER] != null && IrCode[INDEX_POWER] != NO_VALUE) {
            builder.append(POWER_PREFIX);
            builder.append(IrCode[INDEX_POWER]);
        }
        if (IrCode[INDEX_MODE] != null && IrCode[INDEX_MODE] != NO_VALUE) {
            if (builder.length() > 0) {
                builder.append("_");
            }
            builder.append(MODE_PREFIX);
            builder.append(IrCode[INDEX_MODE]);
        }
        if (IrCode[INDEX_TEMP] != null && IrCode[INDEX_TEMP] != NO_VALUE) {
            if (builder.length() > 0) {
                builder.append("_");
            }
            builder.append(TEMP_PREFIX);
            builder.append(IrCode[INDEX_TEMP]);
        }
        if (IrCode[INDEX_SPEED] != null && IrCode[INDEX_SPEED] != NO_VALUE) {
            if (builder.length() > 0) {
                builder.append("_");
            }
            builder.append(SPEED_PREFIX);
            builder.append(IrCode[INDEX_SPEED]);
        }
        return builder.toString();
    }

    /**
     * Returns the first entry with the mode, or null when the list is null or has no match;
     * clampAcValues instead keeps the last match.
     */
    public static AcStatusFunctionsBean findAcStatusByMode(int mode, List<AcStatusFunctionsBean> acConfig) {
        if (acConfig == null) return null;
        for (AcStatusFunctionsBean acStatus : acConfig) {
            if (mode == acStatus.getMode()) {
                return acStatus;
            }
        }
        return null;
    }

    /**
     * Applies one key press to the state array in place, using the entry for the current mode as
     * the limits, then calls clampAcValues. Arrays shorter than five, or a null array, are left
     * untouched.
     */
    public static void adjustIrCodeForKey(Integer[] IrCode, List<AcStatusFunctionsBean> bean, int key) {
        if (IrCode == null || IrCode.length < 5) return;
        AcStatusFunctionsBean current;
        int currentIndex;
        switch (key) {
            case MODE_DRY_CODE:
                current = findAcStatusByMode(IrCode[INDEX_MODE], bean);
                // A mode without an entry, or with no speeds, returns at once, so clampAcValues is
                // not reached on this path.
                if (current == null || current.getSpeeds().size() <= 0) return;
                currentIndex = indexOfValue(current, MODE_DRY_CODE, IrCode[INDEX_SPEED]);
                if (currentIndex != -1) {
                    // Speeds cycle and wrap around: speeds [0, 1, 2, 3] with current 3 is at index
                    // 3, and (3 + 1) % 4 = 0 gives speed 0. A speed that is not in the list
                    // restarts at the first entry.
                    IrCode[INDEX_SPEED] = current.getSpeeds().get((currentIndex + 1) % current.getSpeeds().size());
                } else if (current.getSpeeds().size() > 0) {
                    IrCode[INDEX_SPEED] = current.getSpeeds().get(0);
                }
                break;
            case KEY_POWER_ID:
                // Power toggles: 0 becomes 1, and any other value, including -1, becomes 0; a null
                // power slot throws NullPointerException when unboxed.
                IrCode[INDEX_POWER] = IrCode[INDEX_POWER] == 0 ? 1 : 0;
                break;
            case KEY_TEMP_UP_ID:
                current = findAcStatusByMode(IrCode[INDEX_MODE], bean);
                if (current == null || current.getTemps().size() <= 0) return;
                currentIndex = indexOfValue(current, KEY_TEMP_UP_ID, IrCode[INDEX_TEMP]);
                if (currentIndex != -1) {
                    // Temperature up stops at the last listed value, e.g. with temps 16..30 a
                    // temperature of 30 stays 30. A temperature that is not in the list is set to
                    // 26.
                    if (currentIndex + 1 < current.getTemps().size()) {
                        IrCode[INDEX_TEMP] = current.getTemps().get(currentIndex + 1);
                    }
                } else {
                    IrCode[INDEX_TEMP] = DEFAULT_TEMP_VALUE;
                }
                break;
            case KEY_TEMP_DOWN_ID:
                current = findAcStatusByMode(IrCode[INDEX_MODE], bean);
                if (current == null || current.getTemps().size() <= 0) return;
                currentIndex = indexOfValue(current, KEY_TEMP_DOWN_ID, IrCode[INDEX_TEMP]);
                if (currentIndex != -1) {
                    // Temperature down stops at the first listed value, mirroring the up case.
                    if (currentIndex - 1 >= 0) {
                        IrCode[INDEX_TEMP] = current.getTemps().get(currentIndex - 1);
                    }
                } else {
                    IrCode[INDEX_TEMP] = DEFAULT_TEMP_VALUE;
                }
                break;
            case MODE_COOL_CODE:
                // Mode keys store the same indices that acModeIndex returns for them.
                IrCode[INDEX_MODE] = 0;
                break;
            case MODE_HEAT_CODE:
                IrCode[INDEX_MODE] = 1;
                break;
            case KEY_AUTO_ID:
                IrCode[INDEX_MODE] = 2;
                break;
            case MODE_VENTILATE_CODE:
                IrCode[INDEX_MODE] = 3;
                break;
            case MODE_DRY_CODE_ALT:
                IrCode[INDEX_MODE] = 4;
                break;
        }
        // Runs after every change that does not return early, so switching mode immediately pulls
        // temperature and speed into the new mode's ranges.
        clampAcValues(IrCode, bean);
    }

    /**
     * Tells whether a parameter value of the form "subject,code" carries a code. A null value, or
     * one without a comma, gives false. Otherwise the part after the last comma is parsed with
     * defaults, and since every element of DEFAULT_AC_STATE is non-null as initialised here, the
     * loop finds a non-null element straight away.
     */
    public static boolean hasIrCodeValue(ActionParams acParam) {
        if (acParam.getValue() != null) {
            String[] split = acParam.getValue().split(",");
            if (split.length > 1) {
                Integer[] irCodeParams = parseIrCode(split[split.length - 1]);
                for (Integer item : irCodeParams) {
                    if (item != null)
                        return true;
                }
            }
        }
        return false;
    }

    public static List<LocationInfo> filterLocations(List<LocationInfo> model, String text) {
        // With empty text the same list instance is returned, not a copy.
        if (TextUtils.isEmpty(text))
            return model;
        List<LocationInfo> filtered = new ArrayList<>();
        for (LocationInfo location : model) {
            // The match is a case-sensitive substring test, and locations without a name are
            // dropped.
            if (location.getName() != null && location.getName().contains(text)) {
                filtered.add(location);
            }
        }
        return filtered;
    }

    /**
     * Filters brands by a substring. When the default locale language is "zh", the match is
     * case-sensitive on the name or the pinyin; otherwise it ignores case and looks at the name
     * only. Empty text returns the input list itself.
     */
    public static List<BrandsItem> filterBrands(List<BrandsItem> model, String text) {
        if (TextUtils.isEmpty(text))
            return model;
        List<BrandsItem> filtered = new ArrayList<>();
        for (BrandsItem brand : model) {
            // The locale is read for each item, and this test uses Locale.getDefault directly,
            // while matchesInitial relies on LocaleHelper.
            if (Locale.getDefault().getLanguage().equals("zh")) {
                if (brand.getName() != null && brand.getName().contains(text)) {
                    filtered.add(brand);
                } else if (brand.getPinyin() != null && brand.getPinyin().contains(text)) {
                    filtered.add(brand);
                }
            } else {
                if (brand.getName() != null && brand.getName().toLowerCase().contains(text.toLowerCase())) {
                    filtered.add(brand);
                }
            }
        }
        return filtered;
    }

    /**
     * Groups brands by initial, walking BrandKeyTable.INITIALS in order for each item. Every
     * initial reached gets a list in the map, even if that list stays empty.
     */
    public static Map<Character, List<BrandsItem>> groupBrandsByInitial(List<BrandsItem> model) {
        Map<Character, List<BrandsItem>> groups = new HashMap<>();
        for (BrandsItem item : model) {
            for (Character c : BrandKeyTable.INITIALS) {
                List<BrandsItem> data = groups.get(c);
                if (data == null) {
                    data = new ArrayList<>();
                    groups.put(c, data);
                }
                // The first matching initial takes the item and ends the scan for that item.
                if (matchesInitial(c, item)) {
                    data.add(item);
                    break;
                } else if (c == '#') {
                    data.add(item);
                }
            }
        }
        return groups;
    }

    /**
     * Builds the standard layout, i.e. buildKeysWithFlag with the experiment flag off.
     */
    public static List<ControlCommand> buildKeys(Context context, int type) {
        return buildKeysWithFlag(context, type, false);
    }

    /**
     * Builds the full key layout for a device type number as returned by virtualTypeToIndex, e.g.
     * 8 for "virtual.ir.ac". A null context or an unknown type gives an empty list. The flag
     * changes only the type 8 layout.
     */
    public static List<ControlCommand> buildKeysWithFlag(Context context, int type, boolean rallaTorExperiment) {
        List<ControlCommand> keys = new ArrayList<>();
        if (context != null) {
            switch (type) {
                // Type 0 has a transport row and a second row with four slots, then the pad, the
                // createKind5 volume pair and an unnamed extension key.
                case 0:
                    keys.add(ControlCommand.createKind0(SLOT_ZERO, "device__switch", KEY_POWER_ID));
                    keys.add(ControlCommand.createKind0(SLOT_ONE, "device_pause", KEY_PAUSE_ID));
                    keys.add(ControlCommand.createKind0(SLOT_TWO, "device_play", KEY_PLAY_ID));
                    keys.add(ControlCommand.createKind1(SLOT_ZERO, "device_finally", KEY_FINALLY_ID));
                    keys.add(ControlCommand.createKind1(SLOT_ONE, "device_retreat", KEY_RETREAT_ID));
                    keys.add(ControlCommand.createKind1(SLOT_TWO, "device_advance", KEY_ADVANCE_ID));
                    keys.add(ControlCommand.createKind1(SLOT_THREE, "device_forefront", KEY_FOREFRONT_ID));
                    addCommonKeys(keys);
                    addVolumeKeysAlt(keys);
                    addExtensionKey(context, keys, "device_extend", false);
                    break;
                case 5:
                    // Type 5 is the camera key followed by the extension key.
                    keys.add(ControlCommand.createKind10(KEY_CAMERA_ID));
                    addExtensionKey(context, keys, "device_extend", false);
                    break;
                case 6:
                    keys.add(ControlCommand.createKind0(SLOT_ZERO, "device__switch", KEY_POWER_ID));
                    keys.add(ControlCommand.createKind0(SLOT_ONE, "device_home", KEY_HOME_ID));
                    keys.add(ControlCommand.createKind0(SLOT_TWO, "device_menu", KEY_MENU_ID));
                    keys.add(ControlCommand.createKind0(SLOT_THREE, "device_back", KEY_BACK_ID_A));
                    addCommonKeys(keys);
                    addVolumeKeysAlt(keys);
                    addExtensionKey(context, keys, "device_extend", false);
                    break;
                case 9:
                    // Type 9 has a single power key made with createKind11, the plus and minus
                    // pair, and the extension key.
                    keys.add(ControlCommand.createKind11(KEY_POWER_ID, "device__switch"));
                    addVolumeKeys(keys);
                    addExtensionKey(context, keys, "device_extend", false);
                    break;
                case 1:
                    keys.add(ControlCommand.createKind0(SLOT_ZERO, "device__switch", KEY_POWER_ID));
                    keys.add(ControlCommand.createKind0(SLOT_ONE, "device_menu", KEY_MENU_ID));
                    keys.add(ControlCommand.createKind0(SLOT_TWO, "device_back", KEY_BACK_ID_A));
                    addCommonKeys(keys);
                    addVolumeKeys(keys);
                    addExtensionKey(context, keys, "device_extend", false);
                    // Types 1, 3 and 11 also add the channel pair (ids 43 and 44), after the
                    // extension key.
                    addChannelKeys(keys);
                    break;
                case 3:
                    keys.add(ControlCommand.createKind0(SLOT_ZERO, "device__switch", KEY_POWER_ID));
                    keys.add(ControlCommand.createKind0(SLOT_ONE, "device_menu", KEY_MENU_ID));
                    keys.add(ControlCommand.createKind0(SLOT_TWO, "device_fm", KEY_FM_ID));
                    keys.add(ControlCommand.createKind1(SLOT_ZERO, "device_mute", KEY_MUTE_ID));
                    keys.add(ControlCommand.createKind1(SLOT_ONE, "device_123", KEY_NUMPAD_ID));
                    keys.add(ControlCommand.createKind1(SLOT_TWO, "device_back", KEY_BACK_ID_A));
                    addCommonKeys(keys);
                    addVolumeKeys(keys);
                    addExtensionKey(context, keys, "device_extend", false);
                    addChannelKeys(keys);
                    break;
                case 11:
                    keys.add(ControlCommand.createKind0(SLOT_ZERO, "device__switch", KEY_POWER_ID));
                    keys.add(ControlCommand.createKind0(SLOT_ONE, "device_hdmi", KEY_HDMI_ID));
                    keys.add(ControlCommand.createKind0(SLOT_TWO, "device_home", KEY_HOME_ID));
                    keys.add(ControlCommand.createKind1(SLOT_ZERO, "device_menu", KEY_MENU_ID));
                    keys.add(ControlCommand.createKind1(SLOT_ONE, "device_123", KEY_NUMPAD_ID));
                    keys.add(ControlCommand.createKind1(SLOT_TWO, "device_back", KEY_BACK_ID_A));
                    addCommonKeys(keys);
                    addVolumeKeys(keys);
                    addExtensionKey(context, keys, "device_extend", false);
                    addChannelKeys(keys);
                    break;
                case 8:
                    addAcTempKeys(keys);
                    // With the flag on, the AC's first row uses MODE_DRY_CODE for speed, which
                    // adjustIrCodeForKey cycles, and the second row adds the auto and ventilation
                    // modes. With it off, the rows use KEY_MODE_ID and KEY_SPEED_ID and omit auto
                    // and ventilation.
                    if (rallaTorExperiment) {
                        keys.add(ControlCommand.createKind2(SLOT_ZERO, "device_airconditioner_switch", context.getString(R.string.common_switch), KEY_POWER_ID));
                        keys.add(ControlCommand.createKind2(SLOT_ONE, "device_airconditioner_heating", context.getString(R.string.rallator_status_mode_heat), MODE_HEAT_CODE));
                        keys.add(ControlCommand.createKind2(SLOT_TWO, "device_airconditioner_refrigeration", context.getString(R.string.rallator_status_mode_cool), MODE_COOL_CODE));
                        keys.add(ControlCommand.createKind2(SLOT_THREE, "device_airconditioner_speed", context.getString(R.string.rallator_control_speed), MODE_DRY_CODE));
                        keys.add(ControlCommand.createKind3(SLOT_ZERO, "device_airconditioner_automation", context.getString(R.string.rallator_status_mode_auto), KEY_AUTO_ID));
                        keys.add(ControlCommand.createKind3(SLOT_ONE, "device_airconditioner_arefaction", context.getString(R.string.rallator_status_mode_dry), MODE_DRY_CODE_ALT));
                        keys.add(ControlCommand.createKind3(SLOT_TWO, "device_airconditioner_ventilated", context.getString(R.string.ventilation), MODE_VENTILATE_CODE));
                        // The extension slot in either AC layout is a labelled key carrying
                        // NO_KEY.
                        keys.add(ControlCommand.createKind3(SLOT_THREE, "device_airconditioner_extend", context.getString(R.string.extension_key), NO_KEY));
                    } else {
                        keys.add(ControlCommand.createKind2(SLOT_ZERO, "device_airconditioner_switch", context.getString(R.string.common_switch), KEY_POWER_ID));
                        keys.add(ControlCommand.createKind2(SLOT_ONE, "device_airconditioner_mode", context.getString(R.string.rallator_control_mode), KEY_MODE_ID));
                        keys.add(ControlCommand.createKind2(SLOT_TWO, "device_airconditioner_refrigeration", context.getString(R.string.rallator_status_mode_cool), MODE_COOL_CODE));
                        keys.add(ControlCommand.createKind2(SLOT_THREE, "device_airconditioner_speed", context.getString(R.string.rallator_control_speed), KEY_SPEED_ID));

                        keys.add(ControlCommand.createKind3(SLOT_ZERO, "device_airconditioner_heating", context.getString(R.string.rallator_status_mode_heat), MODE_HEAT_CODE));
                        keys.add(ControlCommand.createKind3(SLOT_ONE, "device_airconditioner_arefaction", context.getString(R.string.rallator_status_mode_dry), MODE_DRY_CODE_ALT));
                        keys.add(ControlCommand.createKind3(SLOT_TWO, "device_airconditioner_extend", context.getString(R.string.extension_key), NO_KEY));
                    }
                    break;
                case 7:
                    keys.add(ControlCommand.createKind2(SLOT_ZERO, "device_fan_switch", context.getString(R.string.common_switch), KEY_POWER_ID));
                    keys.add(ControlCommand.createKind2(SLOT_ONE, "device_aircleaner_automation", context.getString(R.string.rallator_status_mode_auto), KEY_AUTO_ID));
                    keys.add(ControlCommand.createKind2(SLOT_TWO, "device_aircleaner_sleep", context.getString(R.string.sleep), KEY_SLEEP_ID));
                    // Type 7 uses MODE_DRY_CODE for its speed key, as does the fan speed key in
                    // type 10.
                    keys.add(ControlCommand.createKind2(SLOT_THREE, "device_aircleaner_speed", context.getString(R.string.rallator_control_speed), MODE_DRY_CODE));
                    addExtensionKey(context, keys, "device_aircleaner_extend", true);
                    break;
                case 2:
                    keys.add(ControlCommand.createKind2(SLOT_ZERO, "device__switch", context.getString(R.string.common_switch), KEY_POWER_ID));
                    keys.add(ControlCommand.createKind2(SLOT_ONE, "device_lamp_extend", context.getString(R.string.extension_key), NO_KEY));
                    break;
                case 10:
                    keys.add(ControlCommand.createKind2(SLOT_ZERO, "device_fan_switch", context.getString(R.string.common_switch), KEY_POWER_ID));
                    keys.add(ControlCommand.createKind2(SLOT_ONE, "device_fan_timing", context.getString(R.string.timing), KEY_TIMING_ID));
                    keys.add(ControlCommand.createKind2(SLOT_TWO, "device_fan_swept", context.getString(R.string.rallator_control_swing), KEY_SWING_ID));
                    keys.add(ControlCommand.createKind3(SLOT_ZERO, "device_fan_speed", context.getString(R.string.rallator_control_speed), MODE_DRY_CODE));
                    keys.add(ControlCommand.createKind3(SLOT_ONE, "device_fan_wind", context.getString(R.string.wind_type), DEFAULT_FAN_SPEED_CODE));
                    keys.add(ControlCommand.createKind3(SLOT_TWO, "device_fan_extend", context.getString(R.string.extension_key), NO_KEY));
                    break;
                case 4:
                    keys.add(ControlCommand.createKind2(SLOT_ZERO, "device_airconditioner_switch", context.getString(R.string.common_switch), KEY_POWER_ID));
                    // Type 4 uses the temperature up and down keys, which adjustIrCodeForKey steps
                    // through the listed temperatures.
                    keys.add(ControlCommand.createKind2(SLOT_ONE, "device_calorifier_pattern", context.getString(R.string.rallator_control_mode), KEY_MODE_ID));
                    keys.add(ControlCommand.createKind2(SLOT_TWO, "device_calorifier_plus", context.getString(R.string.rallator_control_temperature_up), KEY_TEMP_UP_ID));
                    keys.add(ControlCommand.createKind2(SLOT_THREE, "device_calorifier_reduce", context.getString(R.string.rallator_control_temperature_down), KEY_TEMP_DOWN_ID));
                    addExtensionKey(context, keys, "device_calorifier_extend", true);
                    break;
            }
        }
        return keys;
    }

    /**
     * Builds the compact layout for the same type numbers, using "half_fm_" icon names and no
     * extension keys. A null context or an unknown type gives an empty list.
     */
    public static List<ControlCommand> buildHalfKeys(Context context, int type, boolean showRegulation) {
        List<ControlCommand> keys = new ArrayList<>();
        if (context != null) {
            switch (type) {
                case 0:
                    keys.add(ControlCommand.createKind0(SLOT_ZERO, "half_fm_device__switch", KEY_POWER_ID));
                    keys.add(ControlCommand.createKind0(SLOT_ONE, "half_fm_device_pause", KEY_PAUSE_ID));
                    keys.add(ControlCommand.createKind0(SLOT_TWO, "half_fm_device_play", KEY_PLAY_ID));
                    addCommonKeys(keys);
                    addVolumeKeys(keys);
                    break;
                case 5:
                    keys.add(ControlCommand.createKind10(KEY_CAMERA_ID));
                    break;
                case 6:
                    keys.add(ControlCommand.createKind0(SLOT_ZERO, "half_fm_device__switch", KEY_POWER_ID));
                    keys.add(ControlCommand.createKind0(SLOT_ONE, "half_fm_device_back", KEY_BACK_ID_A));
                    addCommonKeys(keys);
                    addVolumeKeys(keys);
                    break;
                case 9:
                    keys.add(ControlCommand.createKind0(SLOT_ZERO, "half_fm_device__switch", KEY_POWER_ID));
                    addVolumeKeys(keys);
                    break;
                case 1:
                case 11:
                    // The literal 1 is the value of KEY_POWER_ID, so types 1 and 11 share one
                    // power key here.
                    keys.add(ControlCommand.createKind0(SLOT_ZERO, "half_fm_device__switch", 1));
                    keys.add(ControlCommand.createKind0(SLOT_ONE, "half_fm_device_back", KEY_BACK_ID_A));
                    addCommonKeys(keys);
                    addVolumeKeys(keys);
                    addChannelKeys(keys);
                    break;
                case 8:
                    // The compact AC layout keeps only power and the temperature pair.
                    keys.add(ControlCommand.createKind0(SLOT_ZERO, "half_fm_device_ac_switch", KEY_POWER_ID));
                    addAcTempKeys(keys);
                    break;
                case 7:
                    keys.add(ControlCommand.createKind0(SLOT_ZERO, "half_fm_device_aircleaner_automation", KEY_AUTO_ID));
                    keys.add(ControlCommand.createKind0(SLOT_ONE, "half_fm_device_aircleaner_sleep", KEY_SLEEP_ID));
                    keys.add(ControlCommand.createKind0(SLOT_TWO, "half_fm_device_aircleaner_speed", MODE_DRY_CODE));
                    keys.add(ControlCommand.createKind1(SLOT_ZERO, "half_fm_device_fan_switch", KEY_POWER_ID));
                    break;
                case 2:
                    keys.add(ControlCommand.createKind0(SLOT_ZERO, "half_fm_device__switch", KEY_POWER_ID));
                    break;
                case 10:
                    keys.add(ControlCommand.createKind0(SLOT_ZERO, "half_fm_device_fan_speed", MODE_DRY_CODE));
                    keys.add(ControlCommand.createKind1(SLOT_ZERO, "half_fm_device_fan_switch", KEY_POWER_ID));
                    break;
                case 3:
                    keys.add(ControlCommand.createKind0(SLOT_ZERO, "half_fm_device__switch", KEY_POWER_ID));
                    addCommonKeys(keys);
                    addVolumeKeys(keys);
                    addChannelKeys(keys);
                    break;
                case 4:
                    keys.add(ControlCommand.createKind0(SLOT_ZERO, "half_fm_device_calorifier_pattern", KEY_MODE_ID));
                    keys.add(ControlCommand.createKind0(SLOT_ONE, "half_fm_device_calorifier_plus", KEY_TEMP_UP_ID));
                    keys.add(ControlCommand.createKind0(SLOT_TWO, "half_fm_device_calorifier_reduce", KEY_TEMP_DOWN_ID));
                    keys.add(ControlCommand.createKind1(SLOT_ZERO, "half_fm_device_calorifier_switch", KEY_POWER_ID));
                    break;
            }
        }
        return keys;
    }

    /**
     * Builds one selectable entry for the key id key. A null key gives null. A null keyList is
     * replaced with a one-item list built from key and keyNameCn, so the lookup below always finds
     * it. Otherwise a key id missing from the list gives null.
     */
    public static ActionItem createKeyState(List<KeyInfo> keyList, ActionEntity action, String key, String keyNameCn) {
        if (key == null) {
            return null;
        }
        if (keyList == null) {
            keyList = new ArrayList<>();
            KeyInfo keyInfo = new KeyInfo();
            keyInfo.setKeyName(keyNameCn);
            keyInfo.setKeyId(key);
            keyList.add(keyInfo);
        }
        for (KeyInfo keyItem : keyList) {
            if (key.equals(keyItem.getKeyId())) {
                ActionItem keyState = new ActionItem();
                // A given keyNameCn overrides the name stored in the list, for both the display
                // name and the action name.
                keyState.setName(keyNameCn != null ? keyNameCn : keyItem.getKeyName());
                keyState.setAction(buildIrAction(action, keyNameCn != null ? keyNameCn : keyItem.getKeyName(), key));
                if (action != null && action.getParams().size() > 0) {
                    ActionParams param = action.getParams().get(0);
                    if (param != null) {
                        String value = param.getValue();
                        if (value != null) {
                            // The entry is selected when the action's first parameter value equals
                            // "subjectId,key", the form buildIrParam writes; the parameter is
                            // taken by position, not by the "PD.ircode" id.
                            keyState.setSelected(value.equals(action.getSubjectId() + "," + key));
                        }
                    }
                }
                return keyState;
            }
        }
        return null;
    }

    /**
     * Builds one entry for each KeyInfo in list order, with the selected flag set as in
     * createKeyState; a null list gives an empty list.
     */
    public static List<ActionItem> buildKeyStates(List<KeyInfo> keyList, ActionEntity action) {
        if (keyList == null) {
            return new ArrayList<>();
        }
        List<ActionItem> keyStates = new ArrayList<>();
        for (KeyInfo keyItem : keyList) {
            ActionItem keyState = new ActionItem();
            keyState.setName(keyItem.getKeyName());
            keyState.setAction(buildIrAction(action, keyItem.getKeyName(), keyItem.getKeyId()));
            if (action != null && action.getParams().size() > 0) {
                ActionParams param = action.getParams().get(0);
                if (param != null) {
                    String value = param.getValue();
                    if (value != null) {
                        // Nothing is selected when the action is null, has no parameters, or its
                        // first parameter has no value.
                        keyState.setSelected(value.equals(action.getSubjectId() + "," + keyItem.getKeyId()));
                    }
                }
            }
            keyStates.add(keyState);
        }
        return keyStates;
    }

    /**
     * Adds entries for fixed key id strings: the pad group 46, 48, 42, 49, 47; the pair 50, 51
     * (KEY_PLUS_ID, KEY_MINUS_ID); and the pair 43, 44. Ids missing from keyList produce null, and
     * the HashSet keeps a single null among them.
     */
    public static void addKeyEntries(HashSet<ActionItem> keys, List<KeyInfo> keyList, ActionEntity action, boolean volume, boolean temp, boolean channel) {
        if (volume) {
            keys.add(createKeyState(keyList, action, "46", null));
            keys.add(createKeyState(keyList, action, "48", null));
            keys.add(createKeyState(keyList, action, "42", null));
            keys.add(createKeyState(keyList, action, "49", null));
            keys.add(createKeyState(keyList, action, "47", null));
        }
        if (temp) {
            keys.add(createKeyState(keyList, action, "50", null));
            keys.add(createKeyState(keyList, action, "51", null));
        }
        if (channel) {
            keys.add(createKeyState(keyList, action, "43", null));
            keys.add(createKeyState(keyList, action, "44", null));
        }
    }

    public static List<app.automation.listener.ActionItem> buildKeyEntries(Context context, List<KeyInfo> keyList, ActionEntity action) {
        virtualTypeToIndex(action.getSubjectModel());
        List<app.automation.listener.ActionItem> keys = new ArrayList<>();
        keys.addAll(buildKeyStates(keyList, action));
        // List.remove(Object) drops only the first null element, if there is one; the list is then
        // copied into a fresh ArrayList.
        keys.remove(null);
        return new ArrayList<>(keys);
    }
}
