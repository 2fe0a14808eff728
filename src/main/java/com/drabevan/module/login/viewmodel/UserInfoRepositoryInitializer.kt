/*
 * Constructs a new UserInfoRepository on each call, usable wherever a no-argument factory function
 * is expected.
 */
package com.drabevan.module.login.viewmodel

import com.drabevan.module.login.model.repository.UserInfoRepository

internal object UserInfoRepositoryInitializer : () -> UserInfoRepository {
    override fun invoke(): UserInfoRepository = UserInfoRepository()
}
