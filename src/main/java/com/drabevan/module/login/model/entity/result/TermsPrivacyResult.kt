package com.drabevan.module.login.model.entity.result

/**
 * One stored terms-and-privacy user setting; value "1" means agreed.
 */
class TermsPrivacyResult {
    var value: String? = null
}
