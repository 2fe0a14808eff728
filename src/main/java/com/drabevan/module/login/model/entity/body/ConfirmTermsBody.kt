package com.drabevan.module.login.model.entity.body

/**
 * The user's answer to one term: agree 1 or 0.
 */
class ConfirmTermsBody {
    var termId: String? = null
    var agree: Int = 0
}
