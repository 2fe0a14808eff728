/*
 * Constructs a new SignInRepository on each call, usable wherever a no-argument factory function
 * is expected.
 */
package com.drabevan.module.login.viewmodel

import com.drabevan.module.login.model.repository.SignInRepository

internal object SignInRepositoryInitializer : () -> SignInRepository {
    override fun invoke(): SignInRepository = SignInRepository()
}
