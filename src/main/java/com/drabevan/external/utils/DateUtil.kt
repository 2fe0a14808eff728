package com.drabevan.external.utils

import android.content.res.Resources
import java.text.DateFormatSymbols

/**
 * Times of day as the app shows them.
 */
object DateUtil {

    /**
     * The time of day in 12-hour form with the locale's AM/PM mark, e.g. "7:05 PM".
     */
    fun formatHour12(resources: Resources, hour: Int, min: Int): String {
        val locale = resources.configuration.locale
        val amPm = DateFormatSymbols.getInstance(locale).amPmStrings[if (hour % 24 < 12) 0 else 1]
        val hour12 = if (hour % 12 == 0) 12 else hour % 12
        return String.format(locale, "%d:%02d %s", hour12, min, amPm)
    }

    /**
     * The date of a time in ms without the time of day, e.g. "2023/05/01" (the day the U+Box
     * video list groups a video under).
     */
    fun toDataStringWithOutHHmm(time: Long): String =
        java.text.SimpleDateFormat("yyyy/MM/dd", java.util.Locale.getDefault()).format(java.util.Date(time))

    /**
     * A time in ms in the given date pattern (e.g. "HH:mm", "yyyy-MM-dd"), in the default
     * locale and time zone.
     */
    fun formatDate(pattern: String, time: Long): String =
        java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(java.util.Date(time))

    /**
     * Whether a time in ms falls on today's date (the phone's time zone).
     */
    fun isToday(time: Long): Boolean {
        val day = java.util.Calendar.getInstance().apply { timeInMillis = time }
        val today = java.util.Calendar.getInstance()
        return day.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR) &&
            day.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR)
    }

    /** The date of a time in ms in Chinese form, e.g. "2023年05月01日". */
    fun toDateStringWithoutHourCN(time: Long): String = formatDate("yyyy年MM月dd日", time)

    /** The date ending a range that toDateStringWithoutHourCN starts, without its year, e.g. "05月07日". */
    fun toDateStringWithoutHourCNEndTime(time: Long): String = formatDate("MM月dd日", time)

    /** The month of a time in ms, two digits ("02" for February). */
    fun getMonth(time: Long): String = formatDate("MM", time)

    /** The start (midnight) of the day of date, in ms. */
    fun getDateBegin(date: java.util.Date): Long = java.util.Calendar.getInstance().apply {
        time = date
        set(java.util.Calendar.HOUR_OF_DAY, 0)
        set(java.util.Calendar.MINUTE, 0)
        set(java.util.Calendar.SECOND, 0)
        set(java.util.Calendar.MILLISECOND, 0)
    }.timeInMillis
}
