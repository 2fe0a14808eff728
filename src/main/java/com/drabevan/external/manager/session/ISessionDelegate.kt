package com.drabevan.external.manager.session

/**
 * The session's parts (app config, push client id, screen view, user and token): SessionManager
 * hands each call on to its SessionDelegateImpl, which holds them.
 */
interface ISessionDelegate {
    fun getAppConfig(): ISessionAppConfig?

    fun getClientConfig(): ISessionPushIdConfig?

    fun getScreenViewConfig(): ISessionScreenView?

    fun getUser(): ISessionUserInfo?

    fun getUserToken(): ISessionTokenConfig?

    fun isLogin(): Boolean

    fun setAppConfig(config: ISessionAppConfig)

    fun setClientConfig(config: ISessionPushIdConfig)

    fun setScreenViewConfig(config: ISessionScreenView)

    fun setUser(user: ISessionUserInfo)

    fun setUserToken(token: ISessionTokenConfig)

    fun clear() {
    }
}
