package com.drabevan.module.login.model.entity.result

/**
 * The user's answer to a term as the server keeps it (TermsPrivacyEntity.isAgree): not agreed,
 * agreed, agreed to an older version that was updated since, agreed but expired; NONE for a value
 * the server does not send.
 */
enum class AgreeState(val value: Int) {
    DISAGREE(0),
    AGREE(1),
    UPDATE(2),
    EXPIRED(3),
    NONE(-1)
}
