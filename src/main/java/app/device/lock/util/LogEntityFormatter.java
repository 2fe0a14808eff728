/*
 * Turns lock log entities into rows for a multitype list. buildLogItem maps one entry's attribute
 * and value to a localized text, a text color and sometimes a secondary color, prefixed by its
 * HH:mm time, and returns null when no text is found. appendLogs runs each entity through
 * buildLogItem and drops future-dated and unmapped ones. Before a row whose day differs from the
 * last titled day, it adds a date title (today, yesterday or year-month-day, with weekday).
 * describeUserOperation decodes the bracketed pair values of user add, delete and clear events,
 * using shared static tables and time format.
 */
package app.device.lock.util;

import android.content.Context;
import android.text.TextUtils;

import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.LogEntity;
import com.evririo.aqara.device.devicepage.subdevice.lock.LockDevice;

import app.log.Logger;
import app.chart.util.DateUtils;
import app.main.core.common.util.WeekNameUtils;
import app.lock.cmd.RvLogItem;
import app.lock.cmd.RvLogTitle;
import app.lock.constant.LockLogProps;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import me.drakeet.multitype.Items;

/**
 * 把事件对象转化为文本
 */
public class LogEntityFormatter {

    /**
     * Matches a bracketed pair of digit runs such as "[1,2]", the shape that describeUserOperation
     * takes apart by hand.
     */
    public static Pattern PAIR_PATTERN = Pattern.compile("\\[(\\d+),(\\d+)\\]");

    /**
     * Formats each row's time prefix as 24-hour hours and minutes; one instance is shared by all
     * calls.
     */
    public static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    /**
     * Permission labels indexed by the clamped permission value in describeUserOperation: 0 is
     * manager, 1 is normal.
     */
    public static int[] LEVEL_NAMES = {R.string.verify_level_manager, R.string.verify_level_normal};
    /**
     * Key type labels indexed by the decoded type minus one, so index 0 is fingerprint and 3 is
     * key, the same order as types 1 to 4 in the lock_open_uid branch.
     */
    public static int[] TYPE_NAMES = {R.string.finger_print, R.string.password, R.string.lock_card, R.string.lock_key};


    /**
     * The mac argument only feeds the LockLogProps lookup in the default branch; appendLogs passes
     * its lockType here. Returns null when the text stays empty or equal to the unknown string,
     * and for lock_open_uid values whose type is outside 1 to 5.
     */
    public static RvLogItem buildLogItem(LogEntity item, Context context, String mac) {
        RvLogItem<String> logItem = new RvLogItem<>();
        String content = item.getValue();
        // Color 0 means none was picked; secondaryColor is only set for attributes handled by
        // LockLogProps.
        int textColor = 0;
        // Starting with the unknown string makes every branch that leaves name unchanged produce
        // no row, through the check after the switch.
        String name = context.getString(R.string.unknow);
        int secondaryColor = 0;

        switch (item.getAttr()) {
            // Lock state entries keep the unknown name, so they never yield a row.
            case "door_lock_state":
                break;
            case "tongue_event":
                String name1 = context.getString(LockDevice.parseValue2StringId("tongue_event", content));
                name = name1;
                break;
            case "lock_add_uid":
                // Operation codes 0, 1 and 2 select the add, delete and clear labels in
                // describeUserOperation.
                name = describeUserOperation(context, 0, item.getValue());
                break;
            case "lock_delete_uid":
                name = describeUserOperation(context, 1, item.getValue());
                break;
            case "clear_user_id":
                name = describeUserOperation(context, 2, item.getValue());
                break;
            case "open_verified":
                // Value "1" names fingerprint; any other value names password.
                name = context.getString(R.string.lock_open_hint,
                        context.getString(item.getValue().equals("1") ? R.string.finger_print : R.string.password));
                textColor = context.getResources().getColor(R.color.yellow_F79640);
                break;
            case "lock_fing_wrong":
                // A count below 5 shows the open-error text, 5 or more the too-many-errors text;
                // an empty or non-numeric count keeps the unknown name, so the row is dropped even
                // though the red color is set.
                if (!TextUtils.isEmpty(content) && TextUtils.isDigitsOnly(content)) {
                    if (Integer.parseInt(content) < 5) {
                        name = context.getString(R.string.lock_open_error, context.getString(R.string.finger_print));
                    } else {
                        name = context.getString(R.string.lock_error_times, context.getString(R.string.finger_print));
                    }
                }
                textColor = context.getResources().getColor(R.color.red_ff6464);
                break;
            case "lock_psw_wrong":
                if (!TextUtils.isEmpty(content) && TextUtils.isDigitsOnly(content)) {
                    if (Integer.parseInt(content) < 5) {
                        name = context.getString(R.string.lock_open_error, context.getString(R.string.password));
                    } else {
                        name = context.getString(R.string.lock_error_times, context.getString(R.string.password));
                    }
                }
                textColor = context.getResources().getColor(R.color.red_ff6464);
                break;
            case "lock_open_uid":
                if (!TextUtils.isEmpty(item.getValue()) && TextUtils.isDigitsOnly(item.getValue())) {
                    // The value divided by 65536, its upper 16 bits, is the key type: for example
                    // 131075 / 65536 = 2 selects password. Types 1 to 4 use the matching label, 5
                    // uses the literal "app", and any other type returns null at once. Non-numeric
                    // values skip this block and the row is dropped.
                    int type = Integer.parseInt(item.getValue()) / 65536;
                    String keyType = context.getString(R.string.unknow);
                    switch (type) {
                        case 1:
                            keyType = context.getString(R.string.finger_print);
                            break;
                        case 2:
                            keyType = context.getString(R.string.password);
                            break;
                        case 3:
                            keyType = context.getString(R.string.lock_card);
                            break;
                        case 4:
                            keyType = context.getString(R.string.lock_key);
                            break;
                        case 5:
                            keyType = "app";
                            break;
                        default:
                            return null;
                    }
                    String userType = context.getString(R.string.lock_open_hint, keyType);
                    // Row text is the entity's name, a space, then the open hint carrying the key
                    // type.
                    name = String.format("%s %s", item.getName(), userType);

                }
                break;
            case "elekey_verified":
                String userType = context.getString(R.string.lock_key);
                userType = context.getString(R.string.lock_open_hint, userType);
                name = String.format("%s %s", item.getName(), userType);
                break;
            case "invalid_elekey":
                name = context.getString(R.string.lock_invalidate_key);
                textColor = context.getResources().getColor(R.color.red_ff6464);
                break;
            case "reverse_locked":
                // Value 1 logs anti-lock on and 0 logs it cancelled; other values leave no row.
                if (content != null) {
                    if ("1".equals(content)) {
                        name = context.getString(R.string.lock_anti);
                    } else if ("0".equals(content)) {
                        name = context.getString(R.string.lock_anti_lock_cancel);
                    }
                }
                break;
            case "lock_control":
                if (content != null) {
                    // Codes 0 to 3 pick indoor or outdoor open or unlock; other codes leave no
                    // row.
                    switch (content) {
                        case "0":
                            name = context.getString(R.string.lock_open_door_indoors);
                            break;
                        case "1":
                            name = context.getString(R.string.lock_open_door_outdoors);
                            break;
                        case "2":
                            name = context.getString(R.string.lock_unlock_indoors);
                            break;
                        case "3":
                            name = context.getString(R.string.lock_unlock_outdoors);
                            break;
                    }
                }
                break;
            case "door_state":
                // Only value 1 is logged, as door closed.
                if (content != null && "1".equals(content)) {
                    name = context.getString(R.string.lock_close_door);
                }
                break;
            case "key_verified_err":
                name = context.getString(R.string.lock_open_error, context.getString(R.string.lock_key));
                textColor = context.getResources().getColor(R.color.red_ff6464);
                break;
            case "key_not_pull":
                name = context.getString(R.string.lock_key_undrawn);
                textColor = context.getResources().getColor(R.color.red_ff6464);
                break;
            case "reg_elekey_res":
                // Content must parse as an integer and is shown padded to two digits, e.g. 7
                // becomes "07".
                int user = Integer.parseInt(content);
                content = String.format("%02d", user);
                name = context.getString(R.string.lock_add_eleKey, content);
                break;
            case "del_elekey_res":
                // Only a 0 result is logged for key deletion.
                if (content != null && "0".equals(content)) {
                    name = String.format("%s%s", context.getString(R.string.delete), context.getString(R.string.lock_key));
                }
                break;
            case "clear_elekey_res":
                // Clearing likewise logs only a 0 result.
                if (content != null && "0".equals(content)) {
                    name = context.getString(R.string.lock_clear_key_succes);
                }
                break;
            case "restore_fac":
                name = context.getString(R.string.lock_restore_factory);
                break;
            case "init_user":
                name = context.getString(R.string.lock_init_user);
                break;
            case "user_invalid_time_event":
                try {
                    if (content != null) {
                        // Type comes from the value's upper 16 bits as in lock_open_uid; 1 to 3
                        // append the fingerprint, password or key failure text to the entity name
                        // in red, and other types leave no row. A parse failure is caught and
                        // printed, which also leaves no row.
                        String type = Integer.parseInt(content) / 65536 + "";
                        switch (type) {
                            case "1":
                                name = item.getName() +
                                        context.getString(R.string.doorlock_finger_vertify_fail);
                                textColor = context.getResources().getColor(R.color.red_ff6464);
                                break;
                            case "2":
                                name = item.getName() +
                                        context.getString(R.string.doorlock_pwd_vertify_fail);
                                textColor = context.getResources().getColor(R.color.red_ff6464);
                                break;
                            case "3":
                                name = item.getName() +
                                        context.getString(R.string.doorlock_key_vertify_fail);
                                textColor = context.getResources().getColor(R.color.red_ff6464);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "lock_alarm":
                // Starts empty rather than unknown, so unmatched codes are dropped by the empty
                // check. Values match whole decimal strings only, so a combined value such as "12"
                // hits no case; "4" and "2048" share the not-closed text.
                name = "";
                if (item.getValue() != null) {
                    switch (item.getValue()) {
                        case "1":
                            name = context.getString(R.string.lock_log_key_open_door);
                            break;
                        case "4":
                            name = context.getString(R.string.lock_door_not_close);
                            textColor = context.getResources().getColor(R.color.red_ff6464);
                            break;
                        case "8":
                            name = context.getString(R.string.lock_log_hijack_alarm);
                            break;
                        case "32":
                            name = context.getString(R.string.lock_log_door_long_open);
                            break;
                        case "256":
                            name = context.getString(R.string.lock_log_storage_not_enough);
                            break;
                        case "512":
                            name = context.getString(R.string.doorlock_doorbell_ring);
                            break;
                        case "2048":
                            name = context.getString(R.string.lock_door_not_close);
                            textColor = context.getResources().getColor(R.color.red_ff6464);
                            break;
                        case "16":
                            name = context.getString(R.string.lock_log_anti_skid_alarm);
                            textColor = context.getResources().getColor(R.color.red_ff6464);
                            break;
                        case "500":
                            name = context.getString(R.string.lock_log_low_battery);
                            textColor = context.getResources().getColor(R.color.yellow_F79640);
                            break;
                        case "4096":
                            name = context.getString(R.string.lock_door_not_locked);
                            textColor = context.getResources().getColor(R.color.red_ff6464);
                            break;
                    }
                }
                break;
            default:
                // Any other attribute is looked up in LockLogProps by attribute and mac; matches
                // take text and color from it plus a fixed gray secondary color, and the rest keep
                // the unknown name.
                if (LockLogProps.INSTANCE.isInPropList(item.getAttr(), mac)) {
                    name = LockLogProps.INSTANCE.getLogText(item, mac);
                    textColor = LockLogProps.INSTANCE.getLogColor(item, mac);
                    secondaryColor = context.getResources().getColor(R.color.gray_D8D8D8);
                }
                break;
        }
        // Drops entries whose text stayed empty or unknown; kept rows read like "08:05 " followed
        // by the text.
        if (!TextUtils.isEmpty(name) && !name.equals(context.getString(R.string.unknow))) {
            logItem.setContent(String.format("%s %s", TIME_FORMAT.format(item.getTimeStamp()), name));
            logItem.setColor(textColor);
            // A zero secondary color is not passed to the item.
            if (secondaryColor != 0) {
                logItem.setSecondaryColor(secondaryColor);
            }
            logItem.setTime(item.getTimeStamp());
            return logItem;
        }
        return null;
    }

    /**
     * lastTime is the timestamp of the last day that already has a title; passing the last emitted
     * row's time continues a list without a repeated header. Entities should be grouped by day,
     * since a title is added each time the day differs from the previous titled one. The updated
     * lastTime stays local and is not returned.
     */
    public static void appendLogs(long lastTime, List<LogEntity> data, Items logItems, Context context, String lockType) {
        long now = System.currentTimeMillis();
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(now);
        int yearNow = calendarNow.get(Calendar.YEAR);
        int dayNow = calendarNow.get(Calendar.DAY_OF_YEAR);
        // Yesterday is derived by clone and add so a year boundary works: on the first day of a
        // year it falls on the last day of the previous year, which is why the year check below
        // accepts either year.
        Calendar calendarYesterday = (Calendar) calendarNow.clone();
        calendarYesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar calendar2 = Calendar.getInstance();
        for (LogEntity log : data) {
            long delta = now - log.getTimeStamp();
            // Timestamps later than now are logged and skipped, with neither row nor title.
            if (delta < 0) {
                Logger.log("come from future ?", delta);
                continue;
            }
            // 显示日期
            boolean isSameDay = DateUtils.isSameDay(log.getTimeStamp(), lastTime);
            // Built before the title so an entry that yields no row never leaves a date header
            // without rows.
            RvLogItem item = buildLogItem(log, context, lockType);
            if (item == null) {
                continue;
            }
            if (!isSameDay) {
                lastTime = log.getTimeStamp();
                calendar2.setTimeInMillis(lastTime);
                int year2 = calendar2.get(Calendar.YEAR);
                int day2 = calendar2.get(Calendar.DAY_OF_YEAR);
                String time;
                // Today and yesterday compare both year and day of year; every other day prints
                // year-month-day.
                if (year2 == yearNow || year2 == calendarYesterday.get(Calendar.YEAR)) {
                    if (year2 == yearNow && day2 == dayNow) {
                        time = context.getString(R.string.today);
                    } else if (year2 == calendarYesterday.get(Calendar.YEAR)
                            && day2 == calendarYesterday.get(Calendar.DAY_OF_YEAR)) {
                        time = context.getString(R.string.yesterday);
                    } else {
                        // Calendar months start at 0, hence the +1; parts are not zero-padded, so
                        // month index 2 and day 7 print as 3 and 7.
                        time = String.format("%s-%s-%s", calendar2.get(Calendar.YEAR),
                                calendar2.get(Calendar.MONTH) + 1, calendar2.get(Calendar.DAY_OF_MONTH));
                    }
                } else {
                    time = String.format("%s-%s-%s", calendar2.get(Calendar.YEAR),
                            calendar2.get(Calendar.MONTH) + 1, calendar2.get(Calendar.DAY_OF_MONTH));
                }
                // The weekday label sits beside the date in the same title.
                String week = WeekNameUtils.getWeekName(context, calendar2.get(Calendar.DAY_OF_WEEK));
                RvLogTitle rvLogTitle = new RvLogTitle(time, week);
                // The title carries the first timestamp seen for that day, which is also the new
                // lastTime.
                rvLogTitle.setTime(lastTime);
                logItems.add(rvLogTitle);
            }
            logItems.add(item);
        }
    }

    /**
     * Content is a pair like "[a,b]": a gives permission as a % 3 - 1, b gives type as b / 65536 -
     * 1 and user id as b % 65536. Example "[2,131077]": permission 1 (normal), type 1 (password),
     * id 5, so an add shows the add label, normal, password, then ":05". Anything but exactly two
     * parts, or a number that fails to parse, returns an empty string.
     */
    public static String describeUserOperation(Context context, int operation, String content) {
        String logText = "";
        content = content.replaceAll("\\[", "").replaceAll("\\]", "");
        String[] tokens = content.split(",");
        if (tokens.length == 2) {
            try {
                String operationLabel;
                int userType = Integer.parseInt(tokens[1]) / 65536 - 1;
                int userPermission = Integer.parseInt(tokens[0]) % 3 - 1;
                int userId = Integer.parseInt(tokens[1]) % 65536;
                // Negative results clamp to 0, and the modulo on use keeps indexes in range, e.g.
                // a type value of 5 maps to index 1.
                userType = userType < 0 ? 0 : userType;
                userPermission = userPermission < 0 ? 0 : userPermission;
                switch (operation) {
                    case 0:
                        operationLabel = context.getString(R.string.add);
                        break;
                    case 1:
                        operationLabel = context.getString(R.string.delete);
                        break;
                    case 2:
                        operationLabel = context.getString(R.string.clear_up);
                        break;
                    default:
                        operationLabel = "";
                        break;
                }
                // Only additions show permission and the padded user id; delete and clear show
                // just the label and key type.
                if (operation == 0) {
                    logText = String.format("%s%s%s", operationLabel,
                            context.getString(LEVEL_NAMES[userPermission % LEVEL_NAMES.length]),
                            context.getString(TYPE_NAMES[userType % TYPE_NAMES.length]));
                    logText += ":" + String.format("%02d", userId);
                } else {
                    logText = String.format("%s%s", operationLabel,
                            context.getString(TYPE_NAMES[userType % TYPE_NAMES.length]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return logText;
    }

}
