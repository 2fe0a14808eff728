/*
 * Builds display text for an entry's start and end times and repeat setting, and rewrites those
 * times in place. Every date or time-of-day computation reuses the one static Calendar, and each
 * method moves it with setTimeInMillis before reading or setting fields. describeTimeRange builds
 * on formatTimeRange, which asks spansMidnight and isOvernight whether to mark the end as next
 * day. The boolean checks combine isPermanent and isDefaultPeriod with the repeat type.
 * normalizeTimeOfDay rewrites only hours and smaller fields, while normalizeDate rewrites only the
 * date.
 */
package app.device.lock.push;

import android.content.Context;

import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;

import java.util.Calendar;

import app.core.common.base.context.AppContext;
import app.device.util2.DateUtils3;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class FingerPasswordTimeHelper {

    /**
     * 每天默认开始时间 (8时)
     */
    public static final int DAY_START_HOUR = 8;

    /**
     * 每天默认结束时间 (23时)
     */
    public static final int DAY_END_HOUR = 23;

    /**
     * 默认期限的起始时间（毫秒）
     */
    public static final long PERMANENT_START_MILLIS = 946656000000L;

    /**
     * 默认期限的结束时间（毫秒）
     */
    public static final long PERMANENT_END_MILLIS = 4102416000000L;

    public static final int UNSET_VALUE = -1;

    /**
     * 不重复 0
     */
    public static final int REPEAT_NONE = 0;

    /**
     * 每天 1
     */
    public static final int REPEAT_DAILY = 1;

    /**
     * 按周 2
     */
    public static final int REPEAT_WEEKLY_SET = 2;

    /**
     * 工作日 3
     */
    public static final int REPEAT_WORKDAYS = 3;

    /**
     * 周末 4
     */
    public static final int REPEAT_WEEKENDS = 4;

    public static final FingerPasswordTimeHelper instance = new FingerPasswordTimeHelper();

    /**
     * 共享的 Calendar 实例
     */
    @NotNull
    public static Calendar calendar;

    /* ---------- Calendar 装配 ---------- */

    @NotNull
    public static final Calendar getCalendar(){
        return calendar;
    }

    /**
     * No method creates its own Calendar, so a replacement changes the time zone and rules that
     * every method here uses.
     */
    public static final void setCalendar(@NotNull Calendar cal){
        Intrinsics.checkParameterIsNotNull(cal, "<set-?>");
        calendar = cal;
    }

    static {
        // Calendar.getInstance uses the default zone and locale, so the hour and date fields below
        // are read in local time.
        Calendar cal = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(cal, "Calendar.getInstance()");
        calendar = cal;
    }

    /**
     * 返回用于列表/详情展示的时间描述
     */
    @NotNull
    public static final String describeTimeRange(@NotNull RemoteLocalFingerPasswordsEntity bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        String description;
        // Only the year fields are compared. If both match the default period's years, the entry
        // is shown as a bare HH:mm range. Otherwise the yyyy/MM/dd start and end dates are joined
        // by a hyphen and put before the range, with a space between.
        if (isWithinDefaultYears(bean)) {
            description = formatTimeRange(bean);
        } else {
            String dateRange = String.format(
                    "%s-%s",
                    DateUtils3.format(bean.getStartTime(), "yyyy/MM/dd"),
                    DateUtils3.format(bean.getEndTime(), "yyyy/MM/dd")
            );
            Intrinsics.checkExpressionValueIsNotNull(dateRange, "java.lang.String.format(format, *args)");
            description = dateRange + " " + formatTimeRange(bean);
        }
        return description;
    }

    /**
     * 将重复模式翻译成展示文案
     */
    @NotNull
    public static final String describeRepeat(@NotNull RemoteLocalFingerPasswordsEntity bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        Context context = AppContext.get();
        Intrinsics.checkExpressionValueIsNotNull(context, "AppContext.get()");
        // repeatDays must hold at least seven labels, indexed like the seven repeatValue flags
        // read below, and repeatValue must have at least seven entries.
        String[] repeatDays = context.getResources().getStringArray(R.array.repeat_days);
        Intrinsics.checkExpressionValueIsNotNull(repeatDays, "AppContext.get().resourc\u2026rray(R.array.repeat_days)");

        // Only type 2, the value of REPEAT_WEEKLY_SET, lists days; every other type returns the
        // everyday text.
        if (bean.getRepeatType() == 2) {
            int weekdays = 0;
            int weekends = 0;
            StringBuilder sb = new StringBuilder();

            // Flags 0 and 6 count as weekend and flags 1 to 5 as weekdays. Labels 1 to 6 are
            // appended in order with spaces between, and label 0 is held back until after the
            // loop.
            for (int i = 0; i <= 6; i++) {
                if (bean.getRepeatValue()[i] == 1) {
                    if (i == 0 || i == 6) {
                        weekends++;
                    } else {
                        weekdays++;
                    }
                    boolean addSpace = sb.length() > 0;
                    if (addSpace) {
                        sb.append(' ');
                    }
                    if (i != 0) {
                        sb.append(repeatDays[i]);
                    }
                }
            }

            // 第 0 项放在最后追加
            if (bean.getRepeatValue()[0] == 1) {
                boolean addSpace = sb.length() > 0;
                if (addSpace) {
                    sb.append(' ');
                }
                sb.append(repeatDays[0]);
            }

            String text;
            // All seven flags give the everyday text, only 0 and 6 give the weekend text, and only
            // 1 to 5 give the workday text. Any other set returns the built list, which is an
            // empty string when no flag is set.
            if (weekends == 2 && weekdays == 5) {
                text = AppContext.get().getString(R.string.everyday);
                Intrinsics.checkExpressionValueIsNotNull(text, "AppContext.get().getString(R.string.everyday)");
            } else {
                if (weekends == 2 && weekdays == 0) {
                    text = AppContext.get().getString(R.string.weekend);
                } else if (weekends == 0 && weekdays == 5) {
                    text = AppContext.get().getString(R.string.doorlock_every_work_day);
                } else {
                    text = sb.toString();
                }
                Intrinsics.checkExpressionValueIsNotNull(text, "if (weekDayNum == 2 && w\u2026.toString()\n            }");
            }
            return text;
        }
        String everyday = AppContext.get().getString(R.string.everyday);
        Intrinsics.checkExpressionValueIsNotNull(everyday, "AppContext.get().getString(R.string.everyday)");
        return everyday;
    }

    /**
     * 判断是否是整天(00:00-00:00)
     */
    public static final boolean isMidnightRange(@NotNull RemoteLocalFingerPasswordsEntity bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        int startHour;
        int endHour;
        // A zero start and end count as a whole-day range without consulting the calendar.
        if (bean.getStartTime() == 0L && bean.getEndTime() == 0L) {
            return true;
        }
        calendar.setTimeInMillis(bean.getStartTime());
        startHour = calendar.get(11);
        calendar.setTimeInMillis(bean.getEndTime());
        endHour = calendar.get(11);
        // Only hours are compared, so a start of 00:30 and an end of 00:45 still return true.
        return startHour == 0 && endHour == 0;
    }

    /**
     * 判断起止时间是否均为 0
     */
    public static final boolean isPermanent(@NotNull RemoteLocalFingerPasswordsEntity bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        return bean.getStartTime() == 0L && bean.getEndTime() == 0L;
    }

    /**
     * 是否是默认期限
     */
    public static final boolean isDefaultPeriod(@NotNull RemoteLocalFingerPasswordsEntity bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        // Needs exact millisecond equality with both bounds, unlike isWithinDefaultYears, which
        // compares only years.
        return bean.getStartTime() == PERMANENT_START_MILLIS &&
                bean.getEndTime() == PERMANENT_END_MILLIS;
    }

    /**
     * 起止时间的年份是否与默认期限的年份相同
     */
    public static final boolean isWithinDefaultYears(@NotNull RemoteLocalFingerPasswordsEntity bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        // Each of the four splitDateFields calls moves the shared calendar, and only index 0, the
        // year, is used.
        return splitDateFields(bean.getStartTime())[0]
                == splitDateFields(PERMANENT_START_MILLIS)[0] &&
                splitDateFields(bean.getEndTime())[0]
                        == splitDateFields(PERMANENT_END_MILLIS)[0];
    }

    public static final boolean isWeeklyPermanent(@NotNull RemoteLocalFingerPasswordsEntity bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        // True for a weekly-set entry whose period is either the zero pair or the exact default
        // bounds.
        return (isPermanent(bean) || isDefaultPeriod(bean)) &&
                bean.getRepeatType() == REPEAT_WEEKLY_SET;
    }

    public static final boolean spansMidnight(@NotNull RemoteLocalFingerPasswordsEntity bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        return isOvernight(bean.getStartTime(), bean.getEndTime());
    }

    public static final boolean isAlwaysValid(@NotNull RemoteLocalFingerPasswordsEntity bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        // The zero pair counts under any repeat type, but the default bounds count only when the
        // type is not weekly-set. So a zero-pair weekly-set entry is true both here and in
        // isWeeklyPermanent.
        return isPermanent(bean) ||
                (isDefaultPeriod(bean) && bean.getRepeatType() != REPEAT_WEEKLY_SET);
    }

    /**
     * 重设起止时刻：clearTime 为 true 时都置为 00:00，否则分别置为默认的开始和结束时刻
     * @param clearTime 是否把时刻清零
     */
    public static final void normalizeTimeOfDay(
            @NotNull RemoteLocalFingerPasswordsEntity entity,
            boolean clearTime) {
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        // Calendar fields 11 to 14 are hour of day, minute, second and millisecond, so only the
        // clock part changes and each timestamp keeps its date.
        if (clearTime) {
            calendar.setTimeInMillis(entity.getStartTime());
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            entity.setStartTime(calendar.getTimeInMillis());

            calendar.setTimeInMillis(entity.getEndTime());
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            entity.setEndTime(calendar.getTimeInMillis());
        } else {
            calendar.setTimeInMillis(entity.getStartTime());
            // The start becomes 08:00:00.000 and the end 23:00:00.000, each on its own date.
            calendar.set(11, DAY_START_HOUR);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            entity.setStartTime(calendar.getTimeInMillis());

            calendar.setTimeInMillis(entity.getEndTime());
            calendar.set(11, DAY_END_HOUR);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            entity.setEndTime(calendar.getTimeInMillis());
        }
    }

    /**
     * 判断起止是否跨越午夜
     */
    public static final boolean isOvernight(long start, long end) {
        int startMinute;
        int startHour;
        int endHour;
        int endMinute;
        // Dates are ignored, and each time is reduced to minutes since midnight. For example,
        // 22:00 to 06:00 compares 360 < 1320 and returns true. Equal clock times return false.
        calendar.setTimeInMillis(start);
        startHour = calendar.get(11);
        startMinute = calendar.get(12);

        calendar.setTimeInMillis(end);
        endHour = calendar.get(11);
        endMinute = calendar.get(12);
        return endHour * 60 + endMinute < startHour * 60 + startMinute;
    }

    /**
     * 格式化 "HH:mm-HH:mm" 格式文本
     */
    @NotNull
    public static final String formatTimeRange(@NotNull RemoteLocalFingerPasswordsEntity bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        String startStr = DateUtils3.format(bean.getStartTime(), "HH:mm");
        String endStr = DateUtils3.format(bean.getEndTime(), "HH:mm");
        // When the end's clock time is earlier than the start's, the localized next-day string is
        // put directly before the end time, as in "22:00-" + next-day text + "06:00".
        String endDisplay = spansMidnight(bean)
                ? AppContext.get().getString(R.string.next_day) + endStr
                : endStr;
        String range = String.format("%s-%s", startStr, endDisplay);
        Intrinsics.checkExpressionValueIsNotNull(range, "java.lang.String.format(format, *args)");
        return range;
    }

    public static final void normalizeDate(
            @NotNull RemoteLocalFingerPasswordsEntity entity,
            boolean forUnlimitedUser) {
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        if (forUnlimitedUser) { // 日期设为默认期限的起止日期
            // Fields 1, 2 and 6 are year, month and day of year. The default bounds' dates are
            // copied onto the entity's times, and hours and smaller fields are left as they were.
            int[] defYmd = splitDateFields(PERMANENT_START_MILLIS);
            calendar.setTimeInMillis(entity.getStartTime());
            calendar.set(1, defYmd[0]);
            calendar.set(2, defYmd[1]);
            calendar.set(6, defYmd[2]);
            entity.setStartTime(calendar.getTimeInMillis());

            defYmd = splitDateFields(PERMANENT_END_MILLIS);
            calendar.setTimeInMillis(entity.getEndTime());
            calendar.set(1, defYmd[0]);
            calendar.set(2, defYmd[1]);
            calendar.set(6, defYmd[2]);
            entity.setEndTime(calendar.getTimeInMillis());
        } else {
            // Today's date is read once and applied to both times. The end gets the day of year
            // plus one, so the window closes at the end's clock time on the next day.
            int[] currYmd = splitDateFields(System.currentTimeMillis());
            calendar.setTimeInMillis(entity.getStartTime());
            calendar.set(1, currYmd[0]);
            calendar.set(2, currYmd[1]);
            calendar.set(6, currYmd[2]);
            entity.setStartTime(calendar.getTimeInMillis());

            calendar.setTimeInMillis(entity.getEndTime());
            calendar.set(1, currYmd[0]);
            calendar.set(2, currYmd[1]);
            // On the last day of the year this passes a day of year one past the end. The default
            // lenient Calendar resolves year plus day of year, the most recently set fields, and
            // rolls over to day 1 of the next year.
            calendar.set(6, currYmd[2] + 1); // 次日
            entity.setEndTime(calendar.getTimeInMillis());
        }
    }

    /**
     * 把 millis 拆成 [年, 月, 年内第几天, 时, 分, 秒, 毫秒]
     */
    private static final int[] splitDateFields(long millis) {
        // This moves the shared calendar, so callers must take fields from the returned array.
        // Index 1, the month, is zero-based as in Calendar.MONTH.
        calendar.setTimeInMillis(millis);
        return new int[] {
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_YEAR),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND),
                calendar.get(Calendar.MILLISECOND)
        };
    }
}
