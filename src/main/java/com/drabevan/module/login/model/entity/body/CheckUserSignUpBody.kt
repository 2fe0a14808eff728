package com.drabevan.module.login.model.entity.body

/**
 * Asks whether an account (phone number or e-mail) has signed up.
 */
data class CheckUserSignUpBody(
    var userName: String?
)
