package app.lock.constant;

import com.evririo.aqara.device.lock.view.LockPushManagerDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门锁推送事件: the lock's push types (the lock attributes of LockLogProps) and the level of each.
 * The level tells LockDialogPushHelper what to do with a push: 0 not a lock push (nothing), 1 a
 * notice shown in the push dialog, 2 an alarm raised at the lock and 3 a door event at the lock
 * (both shown, and the lock counts as woken at that time), 4 a record only (shown in the log
 * list, which a click on it opens). The same level goes to the React Native lock page as "type".
 */
public final class LockPushEvents {

    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_NOTICE = 1;
    public static final int LEVEL_ALARM = 2;
    public static final int LEVEL_DOOR = 3;
    public static final int LEVEL_LOG = 4;

    @NotNull
    public static final LockPushEvents instance = new LockPushEvents();

    private final Map<String, Integer> levels = new HashMap<>();

    private LockPushEvents() {
        // 低电量提醒
        levels.put("low_power_alarm", LEVEL_NOTICE);
        levels.put("li_bat_remain_percentage", LEVEL_NOTICE);
        levels.put("batt_0_remain_percentage", LEVEL_NOTICE);
        // 门锁告警
        levels.put("lock_exception_id", LEVEL_ALARM);
        levels.put("human_detect_event", LEVEL_ALARM);
        levels.put("user_id_manual_with_armed", LEVEL_ALARM);
        levels.put("user_id_key_with_armed", LEVEL_ALARM);
        // 门状态(门铃、门未关、门板被破坏)
        levels.put(LockProps.Companion.getDoorStateAttr(""), LEVEL_DOOR);
        levels.put("lock_state", LEVEL_DOOR);
        levels.put("lock_event", LEVEL_DOOR);
        levels.put("lockout_event", LEVEL_DOOR);
        // 开锁及用户管理记录
        levels.put("user_id_fingerprint", LEVEL_LOG);
        levels.put("user_id_password", LEVEL_LOG);
        levels.put("user_id_nfc", LEVEL_LOG);
        levels.put("user_id_temporary_password", LEVEL_LOG);
        levels.put("user_id_key", LEVEL_LOG);
        levels.put("user_id_manual", LEVEL_LOG);
        levels.put("user_id_indoor_button", LEVEL_LOG);
        levels.put("user_id_emergency_switch", LEVEL_LOG);
        levels.put("user_id_ble_homekit", LEVEL_LOG);
        levels.put("admin_add_user", LEVEL_LOG);
        levels.put("admin_delete_user", LEVEL_LOG);
        levels.put("admin_delete_all_users", LEVEL_LOG);
        levels.put("add_nfc_card", LEVEL_LOG);
        levels.put("delete_nfc_card", LEVEL_LOG);
        levels.put("delete_all_nfc_card", LEVEL_LOG);
        levels.put("admin_reset_homekit", LEVEL_LOG);
        levels.put("set_lock", LEVEL_LOG);
        levels.put(LockProps.Companion.getAwayModeAttr(""), LEVEL_LOG);
    }

    /**
     * The level of a push type, 0 for a type that is no lock push.
     */
    public int levelOfType(@Nullable String type) {
        Integer level = type == null ? null : levels.get(type);
        return level == null ? LEVEL_NONE : level;
    }

    /**
     * The level of a received push: its type's level when the pushing lock's model reports that
     * event, else 0.
     */
    public int levelOfEntity(@NotNull LockPushManagerDialog.LockPushEntity entity) {
        String type = entity.getPushType();
        if (!eventsForModel(entity.getDevice().getModel()).contains(type)) {
            return LEVEL_NONE;
        }
        return levelOfType(type);
    }

    /**
     * The push events of a lock model: the attributes the lock reports (LockLogProps) that have a
     * level.
     */
    @NotNull
    public List<String> eventsForModel(@Nullable String model) {
        String lockModel = model == null ? "" : model;
        List<String> events = new ArrayList<>();
        List<String> props = new ArrayList<>(LockLogProps.INSTANCE.getPropList(lockModel));
        props.addAll(LockLogProps.INSTANCE.getBasicPropList(lockModel));
        for (String prop : props) {
            if (levelOfType(prop) != LEVEL_NONE && !events.contains(prop)) {
                events.add(prop);
            }
        }
        return events;
    }
}
