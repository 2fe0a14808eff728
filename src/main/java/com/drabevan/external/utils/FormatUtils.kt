package com.drabevan.external.utils

object FormatUtils {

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
}
