/*
 * Defines the property keys a lock device reports and maps raw property values to Android string
 * resources for display. The constructor adds a fixed subset of these keys to the inherited
 * propList, and JSON updates go straight to the base entity. parseValue2StringId is static and
 * stateless: it first sorts a key into a category, then decodes the value by that category's
 * rules.
 */
package com.evririo.aqara.device.devicepage.subdevice.lock;

import android.text.TextUtils;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;

public class LockDevice extends BaseDeviceEntity {

    /**
     * 连续密码门锁错误提示，
     */
    public static final String PROP_LOG_CODE_ERROR_TIMES = "lock_psw_wrong";
    /**
     * Same key string as PROP_LOG_CODE_ERROR_TIMES; several constants here share values, such as
     * PROP_VOLUM and PROP_SPK_VOL, PROP_CREATE_USER_ID and PROP_LOG_ADD_VERIFY, and
     * PROP_FINGER_WRONG_TIMES and PROP_LOG_FINGER_PREINT_ERROR_TIMES, so either name reads the
     * same property.
     */
    public static final String PROP_PSW_WRONG_TIMES = "lock_psw_wrong";

    /**
     * 连续门锁验证失败提示
     */
    public static final String PROP_LOG_ERROR_TIMES = "verified_wrong";

    /**
     * 门锁报警
     */
    public static final String PROP_LOCK_ALARM = "lock_alarm";

    public static final String PROP_INIT_USER = "init_user";


    /**
     * 键盘锁
     */
    public static final String PROP_LOCK_CONTROL = "lock_control";


    public static final String PROP_CONFIG_ENCRYPT = "rand_string";

    public static final String PROP_ENCRYPT_STATUS = "encrypt_state";

    public static final String PROP_KEY_ADD = "reg_elekey_res";

    public static final String PROP_FINGER_WRONG_TIMES = "lock_fing_wrong";

    public static final String PROP_CARD_WRONG_TIMES = "lock_card_wrong";

    /**
     * 门铃音量
     */
    public static final String PROP_DOOR_BELL_VOL = "doorbell_vol";

    /**
     * 防撬
     */
    public static final String PROP_PRYING_ENABLE = "pry_enable";


    public static final String PROP_SQUARE_LOCK_TONGUE_STATUS = "square_locked";



    public static final String PROP_FAST_POLLING = "fast_polling";

    public static final String PROP_ADD_ACCOUNT = "creat_type";
    public static final String PROP_ENABLE_REMOTE_UNLOCK_FUNCTION = "en_remote";
    public static final String PROP_REMOTE_REG = "remote_reg";


    /**
     * 用户有效期
     */
    public static final String PROP_USER_VALID_TIME = "user_valid_time";
    public static final String PROP_USER_VALID_TIME_ACK = "user_valid_time_ack";
    public static final String PROP_USER_ININVALID_TIME_EVENT = "user_invalid_time_event";


    public static final String PROP_DETECTION_RANGE = "detect_range";
    public static final String PROP_DETECTION_WAY = "detect_way";
    public static final String PROP_DETECTION_TIME = "detect_time";
    public static final String PROP_VOLUM = "spk_vol";
    public static final String PROP_INFRARED = "infrared";
    public static final String PROP_RING_VOLUM = "ring_volume";
    public static final String PROP_LOCK_OPEN_VOLUME = "lock_open_volume";
    public static final String PROP_SNAP_TIME = "snap_time";

    public static final String PROP_ALL_USER_ID = "all_uid";

    public static final String PROP_REG_PSW = "reg_psw";
    public static final String PROP_LOCK_STATUS = "lock_state";

    public static final String PROP_ALL_TONGUE_STATUS = "tongue_state";
    public static final String PROP_ANTI_TONGUE_STATUS = "reverse_locked";
    public static final String PROP_DOOR_LOCK_STATE = "door_lock_state";
    public static final String PROP_DOOR_STATE = "door_state";
    public static final String PROP_TRG_REPORT = "trg_report";
    public static final String PROP_SPK_VOL = "spk_vol";
    public static final String PROP_SPK_LANG = "spk_lang";
    public static final String PROP_REMOTE_UNLOCK = "remote_unlock";
    public static final String PROP_OPEN_DOOR = "open_verified";

    public static final String PROP_CREATE_USER_ID = "lock_add_uid";
    public static final String PROP_DELETE_USER_ID = "app_del_uid";

    public static final String PROP_UNLOCK_INFO = "lock_open_uid";

    public static final String PROP_KEY_COMMAND = "elekey_cmd";
    public static final String PROP_KEY_ENTER_ADD_MODEL = "enter_reg_elekey_res";
    public static final String PROP_LOG_ADD_VERIFY = "lock_add_uid";
    public static final String PROP_ALL_KEYS = "all_elekey";
    public static final String PROP_REPEAT_KEY_ADD = "repeat_key_res";
    public static final String PROP_KEY_ENABLE = "ele_key_enable";
    public static final String PROP_LOG_DELETE_VERIFY = "lock_delete_uid";
    public static final String PROP_LOG_KEY_VERIFIED_ERR = "key_verified_err";
    public static final String PROP_LOG_ELEKEY_VERIFIED = "elekey_verified";
    public static final String PROP_LOG_INVALID_ELEKEY = "invalid_elekey";
    public static final String PROP_LOG_FINGER_PREINT_ERROR_TIMES = "lock_fing_wrong";
    public static final String PROP_LOG_TONGUE_EVENT="tongue_event";
    public static final String PROP_LOG_RESTORE_FACTORY="restore_fac";
    public static final String PROP_LOG_KEY_NOT_PULL="key_not_pull";
    public static final String PROP_LOG_DELETE_ELE_KET_RES = "del_elekey_res";
    public static final String PROP_LOG_CLEAR_ELE_KET = "clear_elekey_res";
    public static final String PROP_LOG_CLEAR_VERIFY = "clear_user_id";

    public static final String PROP_ALARM_VOL_CONFIG = "alarm_vol_cfg";
    public static final String PROP_ALARM_NOT_CLOSE = "unclose_alarm_cfg";
    public static final String PROP_ALARM_TIME = "alarm_time_cfg";
    public static final String PROP_ALARM_NOT_LOCKED = "unlock_alarm_cfg";


    /**
     * Adds thirteen of the keys above to the inherited propList in this order; keys such as
     * PROP_DOOR_STATE are not added by this constructor.
     */
    public LockDevice() {
        super();
        propList.add(PROP_OPEN_DOOR);
        propList.add(PROP_PSW_WRONG_TIMES);
        propList.add(PROP_FINGER_WRONG_TIMES);
        propList.add(PROP_CARD_WRONG_TIMES);
        propList.add(PROP_CREATE_USER_ID);
        propList.add(PROP_ALL_USER_ID);
        propList.add(PROP_DELETE_USER_ID);
        propList.add(PROP_ENABLE_REMOTE_UNLOCK_FUNCTION);
        propList.add(PROP_REMOTE_REG);
        propList.add(PROP_TRG_REPORT);
        propList.add(PROP_REG_PSW);
        propList.add(PROP_SPK_VOL);
        propList.add(PROP_SPK_LANG);
    }


    @Override
    public void updatePropFromJSONStr(String propStr) {
        // Only delegates to the base class; no lock-specific parsing happens here.
        super.updatePropFromJSONStr(propStr);
    }






    /**
     * Indexed by a volume value minus one: "1" is high, "2" middle, "3" low and "4" mute.
     */
    public static int[] volValueId = new int[]{R.string.vol_high, R.string.vol_middle, R.string.vol_low, R.string.vol_mute};


    /**
     * Returns a string resource id for the value of the given property key, or 0 when the key is
     * not one of the six handled keys. PROP_DOOR_BELL_VOL and PROP_SPK_VOL share the volume rules.
     */
    public static int parseValue2StringId(String type, String value) {
        int propCategory = -1;
        // Stage one: the key picks a category from 0 to 5; any other key keeps -1 and reaches the
        // final return.
        switch (type) {
            case PROP_DOOR_BELL_VOL:
                propCategory = 1;
                break;
            case PROP_SPK_LANG:
                propCategory = 0;
                break;
            case PROP_DOOR_LOCK_STATE:
                propCategory = 3;
                break;
            case PROP_ALL_TONGUE_STATUS:
                propCategory = 4;
                break;
            case PROP_SPK_VOL:
                propCategory = 2;
                break;
            case PROP_LOG_TONGUE_EVENT:
                propCategory = 5;
                break;

        }

        switch (propCategory) {
            case 0: {
                // Only "1" selects Chinese; null, empty or any other value selects English.
                if ("1".equals(value)) {
                    return R.string.language_zh;
                } else {
                    return R.string.language_en;
                }
            }
            case 1:
            case 2: {
                // A null or empty volume falls back to high.
                if (TextUtils.isEmpty(value)) {
                    return R.string.vol_high;
                } else {
                    // The regex admits a single digit 1 to 4, so the index is 0 to 3 and in range:
                    // "3" gives volValueId[2], the low volume string, while "0", "5" or "01" fall
                    // back to high.
                    if (value.matches("[1-4]")) {
                        return volValueId[Integer.valueOf(value) - 1];
                    } else
                        return R.string.vol_high;
                }
            }
            case 3: {
                if (TextUtils.isEmpty(value)) {
                    return R.string.unknow;
                }
                // Exact strings "1" to "4" pick a state; any other non-empty value, "0" included,
                // gives Lock_Door_UnLock.
                switch (value) {
                    case "4": {
                        return R.string.lock_anti_lock;
                    }
                    case "3": {
                        return R.string.lock_lock;
                    }
                    case "2": {
                        return R.string.lock_unlock;
                    }
                    case "1": {
                        return R.string.lock_door_noClose;
                    }
                    default: {
                        return R.string.Lock_Door_UnLock;
                    }
                }

            }
            case 4:
                // isDigitsOnly rejects signs and other characters, so the parse below sees only
                // digits.
                if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value)) {
                    return R.string.unknow;
                } else {
                    int valueInt = Integer.parseInt(value);
                    // Bits 4-5 and bits 2-3 are read as two-bit fields, each flag true only when
                    // its field equals exactly 1. The bits 2-3 flag is tested first: 20 (0x14)
                    // sets both and gives lock_anti_lock, 16 (0x10) gives lock_lock, and 48 (0x30)
                    // has field value 3, sets neither and gives lock_unlock.
                    boolean anti_lock = ((valueInt & 0x30) >> 4) == 1;
                    boolean lock = ((valueInt & 0x0C) >> 2) == 1;
                    if (lock) {
                        return R.string.lock_anti_lock;
                    } else if (anti_lock) {
                        return R.string.lock_lock;
                    } else {

                        return R.string.lock_unlock;
                    }
                }
            case 5:
                if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value)) {
                    return R.string.unknow;
                }
                // Event codes 3, 5, 7, 38 and 39 share one cancel string; codes not listed, such
                // as 4, give unknow.
                switch (Integer.parseInt(value)) {
                    case 1: {
                        return R.string.lock_lock;
                    }
                    case 2: {
                        return R.string.lock_anti;
                    }
                    case 3:
                    case 5:
                    case 7: {
                        return R.string.lock_anti_lock_cancel;
                    }
                    case 12: {
                        return R.string.lock_lock_anti_lock_cancel;
                    }
                    case 11: {
                        return R.string.lock_lock_cancel;
                    }case 18: {
                        return R.string.lock_tongue_pressure_and_anit_lock_cancel;
                    }
                    case 38:
                    case 39: {
                        return R.string.lock_anti_lock_cancel;
                    }
                    default: {
                        return R.string.unknow;
                    }
                }
            default:
                break;

        }
        // Reached only for keys outside the six handled ones, since each category case returns on
        // every path; 0 is not a valid resource id.
        return 0;

    }


}
