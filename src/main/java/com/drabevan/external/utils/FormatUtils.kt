package com.drabevan.external.utils

object FormatUtils {

    /**
     * True only for a non-empty string of digits, so it can go to Integer.parseInt; null gives
     * false.
     */
    fun isNumeric(str: String?): Boolean {
        return !str.isNullOrEmpty() && str.all { it.isDigit() }
    }
}
