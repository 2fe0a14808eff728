package com.drabevan.module.login.model.entity

/**
 * The verification-code countdown of one account and code type, kept in the "captcha"
 * preferences: account is "<account>#<type>", lastTimestamp the elapsed-realtime of the last tick
 * and lastCountNum the seconds that were left then.
 */
class CaptchaAccount {
    var account: String? = null
    var type: String? = null
    var lastTimestamp: Long = 0
    var lastCountNum: Int = 0
}
