package com.drabevan.module.login.model.entity.body

/**
 * One user setting of the terms and privacy: its key and type (and the value to store).
 */
data class TermsPrivacyBody(
    var key: String?,
    var type: String?
)
