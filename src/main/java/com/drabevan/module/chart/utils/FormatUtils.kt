package com.drabevan.module.chart.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The times a chart window is laid on (local time) and how they are written in the log. */
object FormatUtils {

    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis()

    @JvmStatic
    fun formatDateTime(time: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(time))

    /** The time with its zone offset, as the cache log writes it. */
    @JvmStatic
    fun formatZoneTime(time: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault()).format(Date(time))

    /** time written with pattern, in local time. */
    @JvmStatic
    fun formatTime(time: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    /** The month and day of time, as "MM/dd". */
    @JvmStatic
    fun timeFormatMM1DD(time: Long): String = formatTime(time, "MM/dd")

    /** A zone's offset from UTC in minutes, as "GMT+08:00". */
    @JvmStatic
    fun formatTimeZone(offsetMinutes: Int): String = String.format(
        Locale.US, "GMT%s%02d:%02d", if (offsetMinutes >= 0) "+" else "-",
        Math.abs(offsetMinutes) / 60, Math.abs(offsetMinutes) % 60
    )

    /** value with up to two decimals, trailing zeros dropped ("12", "12.5"). */
    @JvmStatic
    fun formatFloatWithoutZero(value: Float): String =
        java.math.BigDecimal(value.toDouble()).setScale(2, java.math.RoundingMode.HALF_UP)
            .stripTrailingZeros().toPlainString()

    @JvmStatic
    fun isNumeric(text: String?): Boolean = !text.isNullOrEmpty() && text.toDoubleOrNull() != null

    /** The start of the hour of time, moved by offset hours. */
    @JvmStatic
    fun getHourStart(time: Long, offset: Int): Long = Calendar.getInstance().run {
        timeInMillis = time
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        add(Calendar.HOUR_OF_DAY, offset)
        timeInMillis
    }

    /** The start of the day of time, moved by offset days. */
    @JvmStatic
    fun getDayStart(time: Long, offset: Int): Long = dayStart(time).run {
        add(Calendar.DAY_OF_MONTH, offset)
        timeInMillis
    }

    /** 0: the start of the day of time; 3: the end of that day (the start of the next). */
    @JvmStatic
    fun getBoundaryTime(time: Long, type: Int): Long = dayStart(time).run {
        if (type == 3) {
            add(Calendar.DAY_OF_MONTH, 1)
        }
        timeInMillis
    }

    /** The Sunday starting the week of date, moved by offset weeks (1: the next week's). */
    @JvmStatic
    fun getFirstDayOfWeek(date: Date, offset: Int): Long = getLatestSunday(date.time, offset)

    /** The Sunday starting the week of time, moved by offset weeks. */
    @JvmStatic
    fun getLatestSunday(time: Long, offset: Int): Long = dayStart(time).run {
        set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        add(Calendar.WEEK_OF_YEAR, offset)
        timeInMillis
    }

    /** The first day of the month of time, moved by offset months. */
    @JvmStatic
    fun getFirstDayOfMonth(time: Long, offset: Int): Long = dayStart(time).run {
        set(Calendar.DAY_OF_MONTH, 1)
        add(Calendar.MONTH, offset)
        timeInMillis
    }

    private fun dayStart(time: Long): Calendar = Calendar.getInstance().apply {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
}
