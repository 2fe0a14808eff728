/*
 * Packs six curtain settings into one long and unpacks them. It also opens the curtain
 * range-setting screens and maps direction codes to labels. decodeFields shifts each field out
 * into a map keyed by the KEY_ constants, and encodeFields does the reverse. updateFields changes
 * one map entry, sets the write_mask field to flag which setting changed, and re-encodes. A map
 * from decodeFields can go straight to updateFields, because it holds all six keys that
 * encodeFields reads.
 */
package app.device.common;

import android.content.Context;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.settingpage.view.CurtainSettingGuideActivity;
import com.evririo.aqara.web.commonpage.SettingWebActivity;

import java.util.HashMap;
import java.util.Map;

import app.api.requests.WebUrlBuilder;
import app.device.util2.DateUtils3;
import app.camera.p2p.DeviceModelUtils;

public class CurtainHelper {

// Packed field layout: *_MASK selects a field, *_CLEAR keeps all other bits of the lower 56 bits.
public static final long WRITE_MASK_MASK = 0x00FFFF00_00000000L;
public static final int WRITE_MASK_SHIFT = 40;
public static final long WRITE_MASK_CLEAR = 0x000000FF_FFFFFFFFL;
public static final long POS_LIMIT_MASK = 0x000000FF_00000000L;
public static final int POS_LIMIT_SHIFT = 32;
public static final long POS_LIMIT_CLEAR = 0x00FFFF00_FFFFFFFFL;
public static final long POLARITY_MASK = 0x00000000_FF000000L;
public static final int POLARITY_SHIFT = 24;
public static final long POLARITY_CLEAR = 0x00FFFFFF_00FFFFFFL;
public static final long STATUS_MASK = 0x00000000_00FF0000L;
public static final int STATUS_SHIFT = 16;
    public static final long STATUS_CLEAR = 0x00FFFFFF_FF00FFFFL;
public static final long MANUAL_ENABLED_MASK = 0x00000000_0000FF00L;
public static final int MANUAL_ENABLED_SHIFT = 8;
public static final long MANUAL_ENABLED_CLEAR = 0x00FFFFFF_FFFF00FFL;
public static final long TOTAL_TIME_MASK = 0x00000000_000000FFL;
    /**
     * The mask covers bits 0..7, so total_time needs no shift.
     */
    public static final int TOTAL_TIME_SHIFT = 0;
    public static final long TOTAL_TIME_CLEAR = 0x00FFFFFF_FFFFFF00L;
public static final String KEY_WRITE_MASK = "write_mask";
    public static final String KEY_POS_LIMIT = "pos_limit";
    public static final String KEY_POLARITY = "polarity";
    public static final String KEY_STATUS = "status";
    public static final String KEY_MANUAL_ENABLED = "manual_enabled";
    public static final String KEY_TOTAL_TIME = "total_time";
public static final String KEY_LEVEL = "level";
public static final String KEY_RUNNING_STATE = "running_state";
public static final String OPTION_0 = "0";
public static final String OPTION_1 = "1";
    public static final String OPTION_2 = "2";
    public static final String OPTION_3 = "3";
    public static final String OPTION_4 = "4";
    public static final String OPTION_5 = "5";

public static final String FLAG_OFF = "0";
public static final String FLAG_ON = "1";
    public static final String DEFAULT_VALUE = "0";
    public static final String SWITCH_OFF = "0";
    public static final String SWITCH_ON = "1";

/**
 * Each field is masked and then shifted down to bit 0, and bits 56..63 are never read. For
 * example, 0x00000200_01000000 decodes to write_mask 2, polarity 1 and zero for the other four
 * fields.
 */
public static HashMap<String, Integer> decodeFields(long affectation) {
        HashMap<String, Integer> map = new HashMap<>();
        int write_mask = (int) ((affectation & WRITE_MASK_MASK) >> WRITE_MASK_SHIFT);
        int pos_limit = (int) ((affectation & POS_LIMIT_MASK) >> POS_LIMIT_SHIFT);
        int polarity = (int) ((affectation & POLARITY_MASK) >> POLARITY_SHIFT);
        int status = (int) ((affectation & STATUS_MASK) >> STATUS_SHIFT);
        int manual_enabled = (int) ((affectation & MANUAL_ENABLED_MASK) >> MANUAL_ENABLED_SHIFT);
    int total_time = (int) ((affectation & TOTAL_TIME_MASK) >> TOTAL_TIME_SHIFT);
        map.put(KEY_WRITE_MASK, write_mask);
        map.put(KEY_MANUAL_ENABLED, manual_enabled);
        map.put(KEY_POLARITY, polarity);
        map.put(KEY_POS_LIMIT, pos_limit);
        map.put(KEY_STATUS, status);
    map.put(KEY_TOTAL_TIME, total_time);
        return map;
}
/**
 * All six keys must be present, because a missing key makes intValue() throw NullPointerException.
 * Each value must fit its field: 16 bits for write_mask and 8 for the rest. A wider value sets
 * bits inside the next field up, where they are ANDed with that field's term. Example: write_mask
 * 2 gives 0x000002FF_FFFFFFFF, polarity 1 gives 0x00FFFFFF_01FFFFFF, and each zero field gives its
 * CLEAR constant. The AND of these is 0x00000200_01000000, with the top byte zero.
 */
public static long encodeFields(Map<String, Integer> fields) {
    // Each term holds one field's value with all other bits set; AND-ing the terms merges the fields.
    return insertField(fields.get(KEY_WRITE_MASK).intValue(), WRITE_MASK_CLEAR, WRITE_MASK_SHIFT) & 0x7fffffffffffffffL
            & insertField(fields.get(KEY_POS_LIMIT).intValue(), POS_LIMIT_CLEAR, POS_LIMIT_SHIFT)
            & insertField(fields.get(KEY_POLARITY).intValue(), POLARITY_CLEAR, POLARITY_SHIFT)
            & insertField(fields.get(KEY_STATUS).intValue(), STATUS_CLEAR, STATUS_SHIFT)
            & insertField(fields.get(KEY_MANUAL_ENABLED).intValue(), MANUAL_ENABLED_CLEAR, MANUAL_ENABLED_SHIFT)
            & insertField(fields.get(KEY_TOTAL_TIME).intValue(), TOTAL_TIME_CLEAR, TOTAL_TIME_SHIFT);
}
/**
 * Writes newValue into the caller's map, so the map changes in place. It then sets write_mask to a
 * flag for the changed setting: 1 for pos_limit, 2 for polarity, 8 for manual_enabled and 0 for
 * any other key. Passing KEY_WRITE_MASK as property has no lasting effect, because the flag
 * overwrites it. For example, setting polarity to 1 with the other fields zero returns
 * 0x00000200_01000000.
 */
public static long updateFields(Map<String, Integer> fields, String property, int newValue) {
    fields.put(property, newValue);
    int write_mask = 0;
    if (property.equals(KEY_POS_LIMIT)) {
        write_mask = 1;
    }
    if (property.equals(KEY_POLARITY)) {
        write_mask = 2;
    }
    if (property.equals(KEY_MANUAL_ENABLED)) {
        write_mask = 8;
    }
    fields.put(KEY_WRITE_MASK, write_mask);
    return CurtainHelper.encodeFields(fields);
}

public static void openRangeSetting(Context context, String gatewayId, String subDeviceId, String deviceModel) {
    if (context == null) {
        return;
    }
    // The gatewayId value picks the screen. A match opens the web range page; otherwise the native
    // guide gets an entity built from the two ids.
    if (DeviceModelUtils.isCurtainVagroup(gatewayId)) {
        SettingWebActivity.startWithType(context, WebUrlBuilder.PageType.CURTAIN_RANGE_SETTING);
    } else {
        // The callers pass (model, did, source page): the range setting guide takes the device.
        BaseDeviceEntity device = new BaseDeviceEntity();
        device.setModel(gatewayId);
        device.setDid(subDeviceId);
        CurtainSettingGuideActivity.start(context, device);
    }
}

public static void openSettingWeb(Context context) {
    if (context == null) {
        return;
    }
    SettingWebActivity.startWithType(context, WebUrlBuilder.PageType.CURTAIN_RANGE_SETTING);
}

/**
 * Any non-numeric input yields 3, which getDirectionText shows as the double-open label.
 */
public static int parseIntOrDefault(String data) {
    return DateUtils3.isNumeric(data) ? Integer.parseInt(data) : 3;
}

/**
 * A null context gives an empty string. Direction 1 is left and 2 is right; 3 and every other
 * value fall through to the double-open string.
 */
public static String getDirectionText(Context context, int direction) {
    if (context == null) {
        return "";
    }
    switch (direction) {
        case 2:
            return context.getString(R.string.device_curtain_right_open);
        case 1:
            return context.getString(R.string.device_curtain_left_open);
        case 3:
        default:
            return context.getString(R.string.device_curtain_double_open);
    }
}

/**
 * Isolates one field, e.g. extractField(v, STATUS_MASK, STATUS_SHIFT) returns bits 16..23 of v.
 */
public static int extractField(long value, long mask, int shift) {
    return (int) ((value & mask) >> shift);
}

/**
 * The cast comes before the shift, so shifts of 32 and 40 act on a long instead of wrapping inside
 * an int. ORing in a CLEAR constant sets every bit outside the field to 1, so the term only zeroes
 * bits when ANDed, as encodeFields does. For example, insertField(1, POLARITY_CLEAR, 24) is
 * 0x00FFFFFF_01FFFFFF.
 */
public static long insertField(int value, long clearMask, int shift) {
    return (long) value << shift | clearMask;
}
}
