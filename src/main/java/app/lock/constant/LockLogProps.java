/*
 * Maps lock log records, each an attribute key plus a decimal string value, to display text,
 * highlight colour and filter decisions for a given device model, all through one shared
 * singleton. The log methods read values with parseLongValue, which turns an unparseable string
 * into 0, then branch on the key and on model checks from DeviceModelUtils and
 * LockProps.Companion. User-related keys are first passed through normalizeValue, which keeps
 * codes in the 0xC0DE range whole and cuts others to their low sixteen bits, before
 * UserManagerHelper is asked for names or type codes. getPropList and getBasicPropList build fresh
 * key lists on each call, and the membership checks test against them. Strings and the red colour
 * come from AppContext, so it must be ready before the class is first used.
 */
package app.lock.constant;

import android.util.Log;

import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.LogEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;
import app.core.common.base.context.AppContext;
import app.device.lock.push.UserManagerHelper;
import app.device.lock.util.ParseUtils;
import app.camera.p2p.DeviceModelUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * 日志列表相关属性
 */
public final class LockLogProps extends LockProps {

    /**
     * Zero, the value getLogColor returns for entries that get no highlight.
     */
    public static final int NO_COLOR = 0;
    /**
     * Read once during class initialisation, so AppContext.get() must already return a usable
     * context when this class is first touched; an exception here leaves the class unable to
     * initialise.
     */
    public static final int RED_COLOR = AppContext.get().getResources().getColor(R.color.red_ff6464);

    /**
     * The one shared instance; the private constructor prevents others, and this class declares no
     * instance fields of its own.
     */
    public static final LockLogProps INSTANCE = new LockLogProps();

    private LockLogProps() {
        super();
    }

    /**
     * 非管理码只取低16位
     */
    private long normalizeValue(final String str_value) {
        long value = parseLongValue(str_value);
        // Lock codes in the 0xC0DE range pass through whole; anything else keeps its low sixteen
        // bits. For "65537": 65537 >> 16 is 1, not 0xC0DE, so the result is 65537 % 65536 = 1.
        // Java's % keeps the dividend's sign, so "-1" stays -1, and an unparseable string becomes
        // 0.
        if (!isLockCode(value)) {
            value = value % 0x10000;
        }
        return value;
    }

    /**
     * 判断是否是卡片上面需要的数据
     */
    public final boolean isInCardPropList(@NotNull String key, @NotNull String model) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(model, "model");
        Logger.log("isInCardPropList");
        // Builds a fresh one-element list from getBasicPropList on every call, so the answer
        // depends only on the key and the model.
        return getBasicPropList(model).contains(key);
    }

    /**
     * 判断是否为锁指定的属性
     */
    public final boolean isInPropList(@NotNull String key, @NotNull String model) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(model, "model");
        // Membership test against a freshly built getPropList result; keys added only for
        // smart-lock or isDacnLock models count only when the model passes that check.
        return getPropList(model).contains(key);
    }

    public final boolean isMachineryError(@NotNull String model, @NotNull LogEntity logEntity) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(logEntity, "logEntity");
        // Only the exception attribute qualifies, and its value must parse to 3235778564, which
        // equals 0xC0DE1004, the same code getLogDescription turns into the machinery-error text
        // for isDacnLock models. An unparseable value becomes 0 and gives false.
        if (Intrinsics.areEqual(logEntity.attr, "lock_exception_id")) {
            long value = parseLongValue(logEntity.value);
            return value == 3235778564L;
        }
        return false;
    }

    /**
     * 解析Long类型数值
     */
    private final long parseLongValue(String value) {
        // Reads base 10 only, so a hex string such as "0x1F" fails; any failure gives 0, which
        // makes garbage indistinguishable from a real zero for every caller.
        Long valL = ParseUtils.INSTANCE.parseLongOrNull(value, 10);
        return valL == null ? 0 : valL.longValue();
    }


    /**
     * 锁监听属性列表
     */
    @NotNull
    public final List<String> getPropList(@NotNull String model) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        // A new list per call, so a caller may change it without affecting later calls; order does
        // not matter to the contains checks that use it.
        List<String> events = new ArrayList<String>();
        events.add("user_id_fingerprint");
        events.add("user_id_password");
        events.add("user_id_nfc");
        events.add("user_id_temporary_password");
        events.add("user_id_key");
        events.add("user_id_manual_with_armed");
        events.add("user_id_key_with_armed");
        events.add("lock_event");
        events.add("human_detect_event");
        events.add("admin_add_user");
        events.add("admin_delete_user");
        events.add("admin_delete_all_users");
        // 门锁低电量事件
        events.add("low_power_alarm");
        events.add("lock_exception_id");
        events.add("add_nfc_card");
        events.add("delete_nfc_card");
        events.add("admin_reset_homekit");
        events.add("user_id_ble_homekit");
        // These two keys come from LockProps.Companion and vary with the model, unlike the fixed
        // keys above.
        events.add(LockProps.Companion.getDoorStateAttr(model));
        events.add(LockProps.Companion.getAwayModeAttr(model));
        //智能锁独有的
        if (DeviceModelUtils.isSmartLockModel(model)) {
            events.add("user_id_manual");
            events.add("lockout_event");
            events.add("li_bat_remain_percentage");
            events.add("delete_all_nfc_card");
        }
        //DQ1锁独有的
        if (DeviceModelUtils.isDacnLock(model)) {
            events.add("user_id_indoor_button");
            events.add("user_id_emergency_switch");
            events.add("set_lock");
            events.add("batt_0_remain_percentage");
        }

        return events;
    }

    /**
     * 需要根据属性列表获取最新的数据
     */
    @NotNull
    public final List<String> getBasicPropList(@NotNull String model) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        List<String> events = new ArrayList<String>();
        // Smart-lock models watch the model's door-state key; every other model watches
        // lock_state, which getLogDescription only turns into text for isDacnLock models.
        if (DeviceModelUtils.isSmartLockModel(model)) {
            events.add(LockProps.Companion.getDoorStateAttr(model));
        } else {
            events.add("lock_state");
        }
        return events;
    }

    /**
     * 获取开锁明细文本
     */
    @Nullable
    public final String getLogText(@NotNull LogEntity entity, @NotNull String model) {
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        Intrinsics.checkParameterIsNotNull(model, "model");
        // Both fields go straight to getLogDescription, whose not-null checks fail if either is
        // null.
        String key = entity.attr;
        String value = entity.value;
        return getLogDescription(key, value, model);
    }

    /**
     * 卡片上的文案
     */
    @Nullable
    public final String getDoorStateText(@NotNull BlockDetailWrapEntity blockDetailWrapEntity, @NotNull String model) {
        Intrinsics.checkParameterIsNotNull(blockDetailWrapEntity, "blockDetailWrapEntity");
        Intrinsics.checkParameterIsNotNull(model, "model");
        String doorStateText = "";
        try {
            // Each of the three filters scans all attributes and keeps only the first match, so
            // later duplicates are ignored and a missing attribute leaves null. The door-state key
            // is recomputed for every element compared.
            List<BlockDetailAttrsEntity> doorStates = CollectionsKt.filter(blockDetailWrapEntity.getBlockDetailEntity().getAttrs(), new Function1<BlockDetailAttrsEntity, Boolean>() {
                @Override
                public Boolean invoke(BlockDetailAttrsEntity attrEntity) {
                    return Intrinsics.areEqual(attrEntity.getAttr(), LockProps.Companion.getDoorStateAttr(model));
                }
            });
            BlockDetailAttrsEntity doorStateAttr = doorStates.isEmpty() ? null : doorStates.get(0);
            List<BlockDetailAttrsEntity> lockOutStates = CollectionsKt.filter(blockDetailWrapEntity.getBlockDetailEntity().getAttrs(), new Function1<BlockDetailAttrsEntity, Boolean>() {
                @Override
                public Boolean invoke(BlockDetailAttrsEntity attrEntity) {
                    return Intrinsics.areEqual(attrEntity.getAttr(), "lockout_event");
                }
            });
            BlockDetailAttrsEntity lockOutState = lockOutStates.isEmpty() ? null : lockOutStates.get(0);
            List<BlockDetailAttrsEntity> lockStates = CollectionsKt.filter(blockDetailWrapEntity.getBlockDetailEntity().getAttrs(), new Function1<BlockDetailAttrsEntity, Boolean>() {
                @Override
                public Boolean invoke(BlockDetailAttrsEntity attrEntity) {
                    return Intrinsics.areEqual(attrEntity.getAttr(), "lock_event");
                }
            });
            BlockDetailAttrsEntity lockState = lockStates.isEmpty() ? null : lockStates.get(0);

            // Text is built only when the block holds exactly four attributes; with any other
            // count the card time falls back to the door-state timestamp, or 0 when that attribute
            // is absent, and an empty string is returned.
            if (blockDetailWrapEntity.getBlockDetailEntity().getAttrs().size() != 4) {
                if (doorStateAttr != null) {
                    blockDetailWrapEntity.setAttrTime(doorStateAttr.getTimeStamp());
                } else {
                    blockDetailWrapEntity.setAttrTime(0L);
                }
                return doorStateText;
            }

            // A missing door-state attribute or value skips the switch instead of throwing.
            if (doorStateAttr != null && doorStateAttr.getValue() != null) {
                // A non-numeric value throws NumberFormatException, caught below, which leaves the
                // text empty and skips the timestamp update.
                int lockVlu = Integer.parseInt(doorStateAttr.getValue());
                switch (lockVlu) {
                    case 0:
                        // Door value 0 shows the not-closed text only when both lockout_event and
                        // lock_event read 0; any other combination, or a missing attribute, leaves
                        // the text empty.
                        if ((lockOutState != null && lockOutState.getValue() != null && Integer.parseInt(lockOutState.getValue()) == 0) && (lockState != null && lockState.getValue() != null && Integer.parseInt(lockState.getValue()) == 0)) {
                            doorStateText = AppContext.get().getString(R.string.lock_door_noClose);
                        }
                        break;
                    case 1:
                        // For door value 1 the (lockout_event, lock_event) pair picks the text:
                        // (0,0) unlocked, (1,0) anti-lock, (1,1) double locked, (0,1) locked. The
                        // four conditions exclude each other, so at most one assignment runs;
                        // other values or a missing attribute leave the text empty.
                        if ((lockOutState != null && lockOutState.getValue() != null && Integer.parseInt(lockOutState.getValue()) == 0) && (lockState != null && lockState.getValue() != null && Integer.parseInt(lockState.getValue()) == 0)) {
                            doorStateText = AppContext.get().getString(R.string.doorlock_unlocked);
                        }
                        if ((lockOutState != null && lockOutState.getValue() != null && Integer.parseInt(lockOutState.getValue()) == 1) && (lockState != null && lockState.getValue() != null && Integer.parseInt(lockState.getValue()) == 0)) {
                            doorStateText = AppContext.get().getString(R.string.lock_anti_lock);
                        }
                        if ((lockOutState != null && lockOutState.getValue() != null && Integer.parseInt(lockOutState.getValue()) == 1) && (lockState != null && lockState.getValue() != null && Integer.parseInt(lockState.getValue()) == 1)) {
                            doorStateText = AppContext.get().getString(R.string.doorlock_double_locked);
                        }
                        if ((lockOutState != null && lockOutState.getValue() != null && Integer.parseInt(lockOutState.getValue()) == 0) && (lockState != null && lockState.getValue() != null && Integer.parseInt(lockState.getValue()) == 1)) {
                            doorStateText = AppContext.get().getString(R.string.doorlock_door_locked);
                        }
                        break;
                    case 2:
                        // Values 2 and 5 ignore the lockout and lock attributes and set their text
                        // directly.
                        doorStateText = AppContext.get().getString(R.string.lock_door_noClose);
                        break;
                    // Values 3 and 4 deliberately leave the text empty.
                    case 3:
                        //响锁
                        break;
                    case 4:
                        //拆锁
                        break;
                    case 5:
                        doorStateText = AppContext.get().getString(R.string.doorlock_doorstatus_notfullyclosed);
                        break;
                    default:
                        // Any other value, including negatives, only logs and keeps the empty
                        // text.
                        Log.e("DQ1LogProps", "其他状态显示异常");
                }
            }

            // On the four-attribute path the card time comes from lockout_event rather than the
            // door state, and stays unchanged when that attribute is missing.
            if (lockOutState != null) {
                blockDetailWrapEntity.setAttrTime(lockOutState.getTimeStamp());
            }
        } catch (Exception e) {
            // Any failure, such as a non-numeric value or a null somewhere in the attribute chain,
            // is printed, and the method returns whatever text was set before it.
            e.printStackTrace();
        }
        return doorStateText;
    }

    /**
     * 获取日志颜色
     */
    public final int getLogColor(@NotNull LogEntity logEntity, @NotNull String model) {
        Intrinsics.checkParameterIsNotNull(logEntity, "logEntity");
        Intrinsics.checkParameterIsNotNull(model, "model");
        String key = logEntity.attr;
        String value = logEntity.value;
        int color = 0;
        // Every key in this chain except the door-state key is coloured by key alone, whatever its
        // value; only unlisted keys and non-alert door codes get NO_COLOR.
        if (Intrinsics.areEqual(key, "user_id_temporary_password")) {
            color = RED_COLOR;
        } else if (Intrinsics.areEqual(key, "user_id_manual_with_armed") || Intrinsics.areEqual(key, "user_id_key_with_armed")) {
            color = RED_COLOR;
        } else if (Intrinsics.areEqual(key, LockProps.Companion.getDoorStateAttr(model))) {
            // Door-state codes 2 to 5 are exactly the ones getLogDescription maps to
            // not-fully-closed, doorbell and broken-door texts; 0, 1, other values and unparseable
            // strings (read as 0) stay uncoloured.
            long doorCode = parseLongValue(value);
            if (doorCode == 2 || doorCode == 3 || doorCode == 4 || doorCode == 5) {
                color = RED_COLOR;
            } else {
                color = NO_COLOR;
            }
        } else if (Intrinsics.areEqual(key, "human_detect_event")) {
            color = RED_COLOR;
        } else if (Intrinsics.areEqual(key, "lock_exception_id")) {
            color = RED_COLOR;
        } else if (Intrinsics.areEqual(key, "low_power_alarm") ||
                Intrinsics.areEqual(key, "li_bat_remain_percentage") ||
                Intrinsics.areEqual(key, "batt_0_remain_percentage")) {
            color = RED_COLOR;
        } else {
            color = NO_COLOR;
        }
        return color;

    }

    /**
     * 获取开锁明细文本
     */
    @Nullable
    public final String getLogDescription(@NotNull String key, @NotNull String value, @NotNull String model) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(value, "value");
        Intrinsics.checkParameterIsNotNull(model, "model");
        // Each key has its own branch; a branch either returns text or falls through to the shared
        // null at the end, so a model that fails a branch's model check, or a value no case
        // handles, yields null rather than a generic text.
        if (Intrinsics.areEqual(key, "user_id_manual")) {
            if (DeviceModelUtils.isSmartLockModel(model)) {
                return getStringRes(R.string.lock_open_door_indoors);
            }
        } else if (Intrinsics.areEqual(key, "user_id_indoor_button")) {
            if (DeviceModelUtils.isDacnLock(model)) {
                return getStringRes(R.string.doorlock_log_open_button);
            }
        } else if (Intrinsics.areEqual(key, "user_id_emergency_switch")) {
            if (DeviceModelUtils.isDacnLock(model)) {
                return getStringRes(R.string.doorlock_log_open_knob);
            }
        } else if (Intrinsics.areEqual(key, "user_id_fingerprint")) {
            // The value is cut to its low sixteen bits first; when no type 1 entry is found, the
            // deleted-user text shows the type code instead of a name. The cast to int wraps
            // lock-code values above 0x7FFFFFFF to negative ints.
            long userCode = normalizeValue(value);
            if (UserManagerHelper.INSTANCE.getRemoteLocalFingerPasswordsEntity(1, (int) userCode) == null) {
                return getFormattedString(R.string.doorlock_opendoorwithfgpwd_success_deleted, UserManagerHelper.INSTANCE.getTypeCode(1, (int) userCode));
            }
            String userName = UserManagerHelper.INSTANCE.getUserName(1, (int) userCode);
            // Reached only when an entry exists; a code of -1 then falls through to null.
            if (userCode != -1) {
                return getFormattedString(R.string.doorlock_opendoorwithfgpwd_success, userName);
            }
        } else if (Intrinsics.areEqual(key, "user_id_password")) {
            // Same flow as the fingerprint branch, using type 2.
            long userCode = normalizeValue(value);
            if (UserManagerHelper.INSTANCE.getRemoteLocalFingerPasswordsEntity(2, (int) userCode) == null) {
                return getFormattedString(R.string.doorlock_opendoorwithpwd_success_deleted, UserManagerHelper.INSTANCE.getTypeCode(2, (int) userCode));
            }
            String userName = UserManagerHelper.INSTANCE.getUserName(2, (int) userCode);
            if (userCode != -1) {
                return getFormattedString(R.string.doorlock_opendoorwithpwd_success, userName);
            }
        } else if (Intrinsics.areEqual(key, "user_id_nfc")) {
            // Same flow again, using type 3.
            long userCode = normalizeValue(value);
            if (UserManagerHelper.INSTANCE.getRemoteLocalFingerPasswordsEntity(3, (int) userCode) == null) {
                return getFormattedString(R.string.doorlock_opendoorwithnfccard_success_deleted, UserManagerHelper.INSTANCE.getTypeCode(3, (int) userCode));
            }
            String userName = UserManagerHelper.INSTANCE.getUserName(3, (int) userCode);
            if (userCode != -1) {
                return getFormattedString(R.string.doorlock_opendoorwithnfccard_success, userName);
            }
        } else if (Intrinsics.areEqual(key, "user_id_temporary_password")) {
            // Parsed raw rather than normalized, so the lock-code test sees the full value, and
            // any 0xC0DE code yields no text.
            long userCode = parseLongValue(value);
            if (isLockCode(userCode)) {
                // 忽略管理码
                return null;
            }
            // 0x80020000 shifted right by sixteen is 0x8002, so it passes the lock-code test above
            // and gets the one-time text on every model.
            if (userCode == 0x80020000L) {
                return getStringRes(R.string.doorlock_opendoorwithonetimepwd_success);
            } else {
                // Other values only get text on smart-lock models, where their low sixteen bits
                // are looked up as type 5; other models fall through to null.
                if (DeviceModelUtils.isSmartLockModel(model)) {
                    userCode = normalizeValue(value);
                    if (UserManagerHelper.INSTANCE.getRemoteLocalFingerPasswordsEntity(5, (int) userCode) == null) {
                        return getFormattedString(R.string.doorlock_opendoorwithperiodpwd_success_deleted, UserManagerHelper.INSTANCE.getTypeCode(5, (int) userCode));
                    }
                    String userName = UserManagerHelper.INSTANCE.getUserName(5, (int) userCode);
                    return getFormattedString(R.string.doorlock_opendoorwithperiodpwd_success, userName);
                }
            }
        } else {
            // The emergency-key text ignores the value entirely.
            if (Intrinsics.areEqual(key, "user_id_key")) {
                return getStringRes(R.string.doorlock_opendoorwithemergencykey_success);
            } else if (Intrinsics.areEqual(key, "user_id_manual_with_armed")) {
                long userCode = parseLongValue(value);
                // Both armed keys give text only for 0xC0DE000E as the full unnormalized value;
                // anything else falls through to null.
                if (userCode == 0xC0DE000EL) {
                    return getStringRes(R.string.doorlock_awayfromhomemode_someoneopenthedoor_indoor);
                }
            } else if (Intrinsics.areEqual(key, "user_id_key_with_armed")) {
                long userCode = parseLongValue(value);
                if (userCode == 0xC0DE000EL) {
                    return getStringRes(R.string.doorlock_awayfromhomemode_someoneopenthedoor_withakey);
                }
            } else if (Intrinsics.areEqual(key, "lock_state")) {
                //DQ1 锁状态
                if (DeviceModelUtils.isDacnLock(model)) {
                    // Only for isDacnLock models: 1 to 3 map to not closed, 4, 5 and 7 to closed,
                    // and 8 to not fully closed; 0, 6 and unparseable values return null.
                    int code = (int) parseLongValue(value);
                    switch (code) {
                        case 1:
                        case 2:
                        case 3:
                            return getStringRes(R.string.lock_door_noClose);
                        case 4:
                        case 5:
                        case 7:
                            return getStringRes(R.string.lock_door_closed);
                        case 8:
                            return getStringRes(R.string.doorlock_doorstatus_notfullyclosed);
                        default:
                            return null;
                    }
                }
            } else if (Intrinsics.areEqual(key, LockProps.Companion.getDoorStateAttr(model))) {
                // 门关状态
                int code = (int) parseLongValue(value);
                // Codes 2 and 5 share one text; 0, negatives and anything above 5 return null. The
                // cast to int keeps only the low 32 bits, so 4294967297 (2^32 + 1) becomes 1 and
                // shows the closed text.
                switch (code) {
                    case 1:
                        return getStringRes(R.string.lock_close_door); // 门关闭
                    case 2:
                    case 5:
                        return getStringRes(R.string.doorlock_door_notfullyclosed); // 门未完全关闭
                    case 3:
                        return getStringRes(R.string.doorlock_doorbell_ring); // 门铃响
                    case 4:
                        return getStringRes(R.string.doorlock_doorloor_broken); // 门板被破坏
                    default:
                        return null;
                }
            } else if (Intrinsics.areEqual(key, "lock_event")) {
                // Only value 1 gives text; smart-lock models are checked first, so a model passing
                // both checks gets the lift-handle text.
                if (parseLongValue(value) == 0x01) {
                    if (DeviceModelUtils.isSmartLockModel(model)) {
                        return getStringRes(R.string.doorlock_lockthedoor_liftthehandle);
                    } else if (DeviceModelUtils.isDacnLock(model)) {
                        return getStringRes(R.string.lock_close_door);
                    }
                }
            } else if (Intrinsics.areEqual(key, "lockout_event")) {
                if (DeviceModelUtils.isSmartLockModel(model)) {
                    long lockOutCode = parseLongValue(value);
                    // Smart-lock models only; an unparseable value reads as 0 and so shows the
                    // not-anti-lock text.
                    if (lockOutCode == 0) {
                        return getStringRes(R.string.doorlock_lock_removeinside); // 未防反锁
                    } else if (lockOutCode == 0x01) {
                        return getStringRes(R.string.lock_anti); // 防反锁
                    }
                }
            } else if (Intrinsics.areEqual(key, LockProps.Companion.getAwayModeAttr(model))) {

                // The away-mode key comes from LockProps.Companion for this model; 0 and 1 map to
                // the removed and enabled texts, other values to null.
                long userCode = parseLongValue(value);
                if (userCode == 0x00) {
                    return getStringRes(R.string.doorlock_awayfromhomemode_remove);
                } else if (userCode == 0x01) {
                    return getStringRes(R.string.doorlock_awayfromhomemode_enable);
                }
            } else if (Intrinsics.areEqual(key, "human_detect_event")) {
                return getStringRes(R.string.doorlock_someone_is_lingering_at_the_door); // 门外好像有人!
            } else if (Intrinsics.areEqual(key, "admin_add_user")) {
                // The name is fetched before the code check. After normalizing, 0xFFFF and 0x7E
                // give null; for example "131071" becomes 131071 % 65536 = 65535 = 0xFFFF and
                // yields no text. Other codes show the name, or the type code when no type 0 entry
                // exists.
                long userCode = normalizeValue(value);
                String userName = UserManagerHelper.INSTANCE.getUserName(0, (int) userCode);
                if (userCode != 0xFFFFL && userCode != 0x7E) {
                    if (UserManagerHelper.INSTANCE.getRemoteLocalFingerPasswordsEntity(0, (int) userCode) == null) {
                        return getFormattedString(R.string.doorlock_administrator_adds_theuser_deleted, UserManagerHelper.INSTANCE.getTypeCode(0, (int) userCode));
                    } else {
                        return getFormattedString(R.string.doorlock_administrator_adds_theuser, userName); // 管理员添加了用户
                    }
                }
            } else if (Intrinsics.areEqual(key, "admin_delete_user")) {
                long userCode = normalizeValue(value);
                // Here 0x7E gives the delete-all-NFC-cards text and 0xFFFF gives null; other codes
                // are shown through their type code from getLockLogText.
                String userName = getLockLogText(0, userCode);
                if (userCode != 0xFFFFL) {
                    if (userCode == 0x7E) {
                        return getStringRes(R.string.doorlock_administrator_deletes_all_the_nfc_cards);
                    } else {
                        return getFormattedString(R.string.doorlock_administrator_deletes_the_user, userName); // 管理员删除了用户
                    }
                }
            } else if (Intrinsics.areEqual(key, "admin_delete_all_users")) {
                // 管理员删除了所有普通用户
                return getStringRes(R.string.doorlock_administrator_deletes_all_the_ordinary_users);
            } else if (Intrinsics.areEqual(key, "low_power_alarm")) {
                // 电池电量不足
                // 1=干电池电量不足
                // 2=锂电池电量不足
                long alarmCode = parseLongValue(value);
                // Only alarm codes 1 and 2 have text; anything else, including an unparseable
                // value, falls through to null.
                if (alarmCode == 0x01) {
                    return getStringRes(R.string.doorlock_drycells_low_lock_die_soon_replace_battery);
                } else if (alarmCode == 0x02) {
                    return getStringRes(R.string.doorlock_lithium_battery_low_please_charge_it_in_time);
                }
            } else if (Intrinsics.areEqual(key, "li_bat_remain_percentage")) {
                // 剩余电量
                if (parseLongValue(value) < 5) {
                    // Reached for values below 5, which includes an unparseable value read as 0; 5
                    // and above give null.
                    return getStringRes(R.string.doorlock_lithium_battery_low_some_fun_disabled);
                }
            } else if (Intrinsics.areEqual(key, "lock_exception_id")) {
                long exceptionCode = parseLongValue(value);

                // Exception codes are compared as full unnormalized values; each match returns at
                // once, and codes with no case, such as 0xC0DE0002, reach the explicit null below.
                if (0xC0DE0000L == exceptionCode) {
                    return getStringRes(R.string.doorlock_password_multi_verifications_failed);
                }
                if (0xC0DE0001L == exceptionCode) {
                    return getStringRes(R.string.doorlock_fingerprint_multi_verifications_failed);
                }

                if (0xC0DE0003L == exceptionCode) {
                    return getStringRes(R.string.doorlock_doorloor_broken);
                }
                if (0xC0DE0005L == exceptionCode || 0xC0DE0006L == exceptionCode || 0xC0DE0007L == exceptionCode) {
                    return getStringRes(R.string.doorlock_foreign_object_is_inserted_into_lock);
                }

                if (0xC0DE0008L == exceptionCode) {
                    return getStringRes(R.string.doorlock_nfc_multi_verifications_failed);
                }

                // The same code shows an unlocked text on smart-lock models and the
                // not-fully-closed text on all others.
                if (0xC0DE0009L == exceptionCode) {
                    //门开锁
                    if (DeviceModelUtils.isSmartLockModel(model)) {
                        return getStringRes(R.string.lock_door_unlock);
                    } else {
                        return getStringRes(R.string.doorlock_door_notfullyclosed);
                    }
                }

                if (0xC0DE000AL == exceptionCode) {
                    return getStringRes(R.string.doorlock_multi_verifications_failed);
                }
                // 0xC0DE1004 only has text on isDacnLock models; elsewhere it continues through
                // the remaining checks to null.
                if (0xC0DE1004L == exceptionCode) {
                    if (DeviceModelUtils.isDacnLock(model)) {
                        return getStringRes(R.string.doorlock_machinery_error);
                    }

                }
                if (0xC0DE000EL == exceptionCode) {
                    return getStringRes(R.string.doorlock_awayfromhomemode_someoneopenthedoor_indoor);
                }
                // 0xC0DE1000 and 0xC0DE1001 are the two codes isPowerLogEvent accepts.
                if (0xC0DE1000L == exceptionCode) {
                    //电量低
                    return getStringRes(R.string.doorlock_log_power_low);
                }
                if (0xC0DE1001L == exceptionCode) {
                    //电量耗尽
                    return getStringRes(R.string.doorlock_log_power_out);
                }
                return null;
            } else if (Intrinsics.areEqual(key, "add_nfc_card")) {
                // Smart-lock models only; the normalized code is passed as a long to
                // getTypeNameByUserCode, unlike the int lookups above.
                if (DeviceModelUtils.isSmartLockModel(model)) {
                    long userCode = normalizeValue(value);
                    String userName = UserManagerHelper.INSTANCE.getTypeNameByUserCode(userCode);
                    if (userName != null) {
                        return getFormattedString(R.string.doorlock_administrator_adds_the_nfc_card, userName);
                    } else {
                        // With no name, the code is shown zero-padded to two digits: 7 gives "07",
                        // while 123 stays "123".
                        return getFormattedString(R.string.doorlock_administrator_adds_the_nfc_card_deleted, String.format("%02d", userCode));
                    }
                }
            } else if (Intrinsics.areEqual(key, "delete_nfc_card")) {
                // Unlike add_nfc_card this applies to every model and shows the type code from
                // getLockLogText rather than a user name.
                return getFormattedString(R.string.doorlock_administrator_deletes_the_nfc_card, getLockLogText(0, normalizeValue(value)));
            } else if (Intrinsics.areEqual(key, "delete_all_nfc_card")) {
                return getStringRes(R.string.doorlock_administrator_deletes_all_the_nfc_cards);
            } else if (Intrinsics.areEqual(key, "admin_reset_homekit")) {
                return getStringRes(R.string.doorlock_administrator_resets_homekit);
            } else if (Intrinsics.areEqual(key, "user_id_ble_homekit")) {
                return getStringRes(R.string.doorlock_homekit_ble_open);
            } else if (Intrinsics.areEqual(key, "set_lock")) {
                // 0 and 1 map to the child-lock closed and opened texts, the same values
                // isChildLockSet tests.
                long userCode = parseLongValue(value);
                if (userCode == 0x00) {
                    return getStringRes(R.string.doorlock_log_child_close); // 儿童锁关闭
                } else if (userCode == 0x01) {
                    return getStringRes(R.string.doorlock_log_child_open); // 儿童锁打开
                }
            } else if (Intrinsics.areEqual(key, "batt_0_remain_percentage")) {
                // 剩余电量
                if (parseLongValue(value) < 5) {
                    // Checked in order: below 5 gives the power-out text and 5 to 19 the power-low
                    // text, so 3 gives out, 12 gives low and 50 falls through to null.
                    return getStringRes(R.string.doorlock_log_power_out);
                } else if (parseLongValue(value) < 20) {
                    return getStringRes(R.string.doorlock_log_power_low);
                }
            }
        }
        // Shared fallback for every branch that did not return.
        return null;
    }

    /**
     * 是否为上锁
     */
    public final boolean isLockedEvent(@NotNull final String model, @NotNull final LogEntity logEntity) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(logEntity, "logEntity");
        // Value 1 means locked for each of the three keys; any other key or value gives false.
        if (Intrinsics.areEqual(logEntity.attr, LockProps.Companion.getDoorStateAttr(model))) {
            if ((int) parseLongValue(logEntity.value) == 0x01) {
                return true;
            }
        } else if (Intrinsics.areEqual(logEntity.attr, "lock_event")) {
            if ((int) parseLongValue(logEntity.value) == 0x01) {
                return true;
            }
        } else if (Intrinsics.areEqual(logEntity.attr, "lockout_event")) {
            if ((int) parseLongValue(logEntity.value) == 0x01) {
                return true;
            }
        }
        return false;
    }


    /**
     * 这个log是否符合筛选条件
     */
    public final boolean matchesLogFilter(@NotNull final String model,
                                          @NotNull final LogEntity logEntity,
                                          boolean withPassword,
                                          boolean withKeyCard,
                                          boolean withEmptyKey) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(logEntity, "logEntity");
        boolean attrMatch = false;
        boolean valueMatch = false;
        // The flags are checked in priority order, withPassword, then withEmptyKey, then
        // withKeyCard, so withEmptyKey and withKeyCard both true behaves as withEmptyKey alone.
        // The withPassword branch matches the manual, indoor-button and armed-manual keys with any
        // value.
        if (withPassword) {
            attrMatch = Intrinsics.areEqual(logEntity.attr, "user_id_manual")
                    || Intrinsics.areEqual(logEntity.attr, "user_id_indoor_button")
                    || Intrinsics.areEqual(logEntity.attr, "user_id_manual_with_armed");
            valueMatch = true;
        } else if (withEmptyKey) {
            attrMatch = Intrinsics.areEqual(logEntity.attr, "user_id_fingerprint")
                    || Intrinsics.areEqual(logEntity.attr, "user_id_password")
                    || Intrinsics.areEqual(logEntity.attr, "user_id_nfc")
                    || Intrinsics.areEqual(logEntity.attr, "user_id_temporary_password")
                    || Intrinsics.areEqual(logEntity.attr, "user_id_key");
            // Credential keys match only when the raw value lies outside the 0xC0DE range, the
            // same values getLogDescription ignores for temporary passwords.
            valueMatch = !isLockCode(parseLongValue(logEntity.value));
        } else if (withKeyCard) {
            attrMatch = Intrinsics.areEqual(logEntity.attr, "user_id_emergency_switch");
            valueMatch = true;
        } else {
            // With no flag set, only door-state entries with value 0 or 2 match; an unparseable
            // value reads as 0 and so matches too.
            attrMatch = Intrinsics.areEqual(logEntity.attr, LockProps.Companion.getDoorStateAttr(model));
            valueMatch = (int) parseLongValue(logEntity.value) == 0;
            valueMatch = valueMatch || (int) parseLongValue(logEntity.value) == 2;
        }
        return attrMatch && valueMatch;
    }

    /**
     * 是否是电量低或电量耗尽
     */
    public final boolean isPowerLogEvent(@NotNull final String model, @NotNull final LogEntity logEntity) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(logEntity, "logEntity");
        if (Intrinsics.areEqual(logEntity.attr, "lock_exception_id")) {
            // The two accepted codes are the ones getLogDescription shows as the power-low and
            // power-out texts.
            if (parseLongValue(logEntity.value) == 0xC0DE1000L || parseLongValue(logEntity.value) == 0xC0DE1001L) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是儿童锁开启或者关闭 true = 开启 false = 关闭
     */
    public final boolean isChildLockSet(@NotNull final String model, @NotNull final LogEntity logEntity, boolean opened) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(logEntity, "logEntity");
        if (Intrinsics.areEqual(logEntity.attr, "set_lock")) {
            // opened selects value 1, otherwise value 0 is required; an unparseable value reads as
            // 0 and so matches when opened is false.
            boolean match = (int) parseLongValue(logEntity.value) == 0x00;
            if (opened) {
                match = (int) parseLongValue(logEntity.value) == 0x01;
            }
            return match;
        }
        return false;
    }

    private final String getStringRes(int resId) {
        String s = AppContext.get().getString(resId);
        // Throws if the resource lookup gives null, so callers never receive null from this
        // helper.
        Intrinsics.checkExpressionValueIsNotNull(s, "AppContext.get().getString(resId)");
        return s;
    }

    private final String getFormattedString(int resId, final String s) {
        String text = AppContext.get().getString(resId, s);
        // Same check for the formatted lookup, where s fills the resource's format argument.
        Intrinsics.checkExpressionValueIsNotNull(text, "AppContext.get().getString(resId, s)");
        return text;
    }

    private final String getLockLogText(int userType, long userCode) {
        // The long code is cast to int before the lookup, so values beyond the int range wrap.
        return UserManagerHelper.INSTANCE.getTypeCode(userType, (int) userCode);
    }

    /**
     * True only when the value shifted right by sixteen equals 0xC0DE, which means values from
     * 0xC0DE0000 to 0xC0DEFFFF. Values such as 0xC0DE000E fall in this range.
     */
    private final boolean isLockCode(long value) {
        // The arithmetic shift keeps the sign, so any negative input gives a negative result and
        // never matches.
        return ((value) >> 16) == (0xC0DE);
    }
}
