package com.drabevan.external.utils

object FormatUtils {

    /**
     * True for a mainland China mobile number (the same check as sign-in's).
     */
    fun isChiMobileNO(mobile: String?): Boolean {
        return com.drabevan.external.utils.isChiMobileNO(mobile)
    }

    /**
     * True for an e-mail address (the same check as sign-in's account type).
     */
    fun isEmail(str: String?): Boolean {
        return app.login.validate.AccountTypeUtils.isEmailAddress(str)
    }

    /**
     * True only for a non-empty string of digits, so it can go to Integer.parseInt; null gives
     * false.
     */
    fun isNumeric(str: String?): Boolean {
        return !str.isNullOrEmpty() && str.all { it.isDigit() }
    }

    /**
     * True for a whole number with an optional sign, such as "25" or "-2"; null gives false.
     */
    fun isInteger(str: String?): Boolean {
        return !str.isNullOrEmpty() && str.matches(Regex("[-+]?\\d+"))
    }

    /**
     * True for a number with a fractional part and an optional sign, such as "1.5" or "-0.25";
     * null gives false.
     */
    fun isDecimal(str: String?): Boolean {
        return !str.isNullOrEmpty() && str.matches(Regex("[-+]?\\d*\\.\\d+"))
    }

    /**
     * The string as an int; 0 when it is null or not a whole number.
     */
    fun formatInt(str: String?): Int {
        return str?.trim()?.toIntOrNull() ?: 0
    }

    /**
     * The offset of timeZone now (daylight saving included) in hours as the cloud writes it:
     * a sign, the whole hours and, when not whole, the hundredths without a trailing 0, e.g. "+8",
     * "+5.5", "+5.75", "-0.5".
     */
    fun getCurrentTimezoneOffset(timeZone: java.util.TimeZone): String {
        val offsetInMillis = timeZone.getOffset(System.currentTimeMillis())
        var offset = (if (offsetInMillis >= 0) "+" else "-") + Math.abs(offsetInMillis / 3600000)
        val hundredths = Math.abs(offsetInMillis % 3600000 / 36000)
        if (hundredths != 0) offset = "$offset." + (100 + hundredths).toString().substring(1).trimEnd('0')
        return offset
    }

    /**
     * The time zone of a cloud offset in hours ("+8", "5.5", "-3"), as GMT+hh:mm; GMT when it
     * can't be read.
     */
    fun getCurrentTZ(offsetHours: String?): java.util.TimeZone {
        val minutes = offsetHours?.trim()?.toFloatOrNull()?.times(60)?.toInt()
                ?: return java.util.TimeZone.getTimeZone("GMT")
        val abs = Math.abs(minutes)
        return java.util.TimeZone.getTimeZone(String.format(java.util.Locale.US, "GMT%s%02d:%02d",
                if (minutes >= 0) "+" else "-", abs / 60, abs % 60))
    }

    /**
     * The value rounded to one decimal place (2.46 gives 2.5), as the chart's tick steps compare them.
     */
    fun keep1Float(value: Float): Float {
        return Math.round(value * 10f) / 10f
    }

    /**
     * True for a name the app accepts for a position, device or service (rooms, presets, cruises):
     * not blank, and no emoji, control characters or the characters <>"/\|?*.
     */
    fun isPosDevServiceFormatValid(name: String?): Boolean {
        if (name.isNullOrBlank()) return false
        return name.none { Character.isSurrogate(it) || Character.isISOControl(it) || "<>\"/\\|?*".indexOf(it) >= 0 }
    }

    private fun dayStart(date: java.util.Date): java.util.Calendar = java.util.Calendar.getInstance().apply {
        firstDayOfWeek = java.util.Calendar.MONDAY
        time = date
        set(java.util.Calendar.HOUR_OF_DAY, 0)
        set(java.util.Calendar.MINUTE, 0)
        set(java.util.Calendar.SECOND, 0)
        set(java.util.Calendar.MILLISECOND, 0)
    }

    /** The start of day dayIndex (0 Monday ... 6 Sunday) of the week of date, in ms. */
    fun getTimeOfWeekDay(date: java.util.Date, dayIndex: Int): Long = dayStart(date).apply {
        add(java.util.Calendar.DAY_OF_MONTH, -((get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7) + dayIndex)
    }.timeInMillis

    /** The start of day dayOfMonth (1 the first) of the month of date, in ms. */
    fun getTimeOfMonthDay(date: java.util.Date, dayOfMonth: Int): Long = dayStart(date).apply {
        set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth)
    }.timeInMillis

    /** The start of the last day of the month of date, in ms. */
    fun getLastDayOfMonth(date: java.util.Date): Long = dayStart(date).apply {
        set(java.util.Calendar.DAY_OF_MONTH, getActualMaximum(java.util.Calendar.DAY_OF_MONTH))
    }.timeInMillis

    /** The first and the last ms of the day of time. */
    fun getDayRange(time: Long): LongArray {
        val start = dayStart(java.util.Date(time)).timeInMillis
        return longArrayOf(start, start + 24 * 3600 * 1000L - 1)
    }

    /** date moved by weeks weeks, in ms. */
    fun addWeek(date: java.util.Date, weeks: Int): Long = java.util.Calendar.getInstance().apply {
        time = date
        add(java.util.Calendar.WEEK_OF_YEAR, weeks)
    }.timeInMillis

    /** date moved by months months, in ms. */
    fun addMonth(date: java.util.Date, months: Int): Long = java.util.Calendar.getInstance().apply {
        time = date
        add(java.util.Calendar.MONTH, months)
    }.timeInMillis

    /** The time zone of an id ("Asia/Shanghai", "GMT+08:00"); the phone's for a blank one. */
    fun getTimeZone(id: String?): java.util.TimeZone =
        if (id.isNullOrBlank()) java.util.TimeZone.getDefault() else java.util.TimeZone.getTimeZone(id)
}
