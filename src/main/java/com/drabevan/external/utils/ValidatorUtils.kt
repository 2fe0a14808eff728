package com.drabevan.external.utils

/**
 * A mainland China mobile number: 11 digits starting with 1 and a second digit 3 to 9.
 */
fun isChiMobileNO(mobile: String?): Boolean {
    return mobile != null && Regex("^1[3-9]\\d{9}$").matches(mobile)
}

/**
 * A password the app accepts: 8 to 16 characters with at least one letter and one digit.
 */
fun String?.isPasswordFormatValid(): Boolean {
    return this != null && Regex("^(?=.*[A-Za-z])(?=.*\\d).{8,16}$").matches(this)
}
