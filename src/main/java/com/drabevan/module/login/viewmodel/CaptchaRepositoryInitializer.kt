/*
 * Constructs a new CaptchaRepository on each call, usable wherever a no-argument factory function
 * is expected.
 */
package com.drabevan.module.login.viewmodel

import com.drabevan.module.login.model.repository.CaptchaRepository

internal object CaptchaRepositoryInitializer : () -> CaptchaRepository {
    override fun invoke(): CaptchaRepository = CaptchaRepository()
}
