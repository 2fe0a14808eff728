package com.drabevan.module.login.service

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.common.service.account.IAccount
import com.drabevan.common.service.login.ILogin
import com.drabevan.external.utils.json.JsonsKt
import com.drabevan.module.account.AccountManager
import com.drabevan.module.account.model.entity.UserInfo
import com.drabevan.module.login.model.repository.SignInRepository
import app.account.UserManager

/**
 * Serves the two routes the app opens when no one is signed in, which no class carries (they reach
 * onLost here): "/api/goLogin" opens the sign-in screen through the login service (ILogin.goLogin,
 * with the route's flags); when the sign-in pages report "go_main" it keeps the session the
 * sign-in returned (also in UserManager, as SplashActivity hands it a stored one) and opens the main
 * screen. "/api/cleanUserInfo" clears the stored user through the account service.
 */
@Route(path = "/login/LoginRouteService")
class LoginRouteService : DegradeService {

    override fun init(context: Context?) {
    }

    override fun onLost(context: Context?, postcard: Postcard?) {
        if (postcard?.path == "/api/cleanUserInfo") {
            ARouter.getInstance().navigation(IAccount::class.java)?.clearAccount()
        }
        if (postcard?.path == "/api/goLogin") {
            ARouter.getInstance().navigation(ILogin::class.java)?.goLogin(context, postcard.flags) { message, _ ->
                if (message == "go_main") {
                    SignInRepository.signedIn?.let {
                        AccountManager.getInstance().saveData(it.token, it.userId, it.account, JsonsKt.toBean(JsonsKt.toJson(it), UserInfo::class.java))
                        UserManager.getInstance().setUserInfo(JsonsKt.toBean(JsonsKt.toJson(it), com.evririo.aqara.login.bean.UserInfo::class.java))
                    }
                    ARouter.getInstance().build("/app/MainActivity")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation()
                }
            }
        }
    }
}
