/*
 * Constructs a new LogoutRepository on each call, usable wherever a no-argument factory function
 * is expected.
 */
package com.drabevan.module.login.viewmodel

import com.drabevan.module.login.model.repository.LogoutRepository

internal object LogoutRepositoryInitializer : () -> LogoutRepository {
    override fun invoke(): LogoutRepository = LogoutRepository()
}
