package com.drabevan.module.login.service

import android.content.Context
import android.net.Uri
import app.login.constant.LoginRoutes
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.facade.service.PathReplaceService
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.common.service.account.IAccount

/**
 * Serves the two routes the app opens when no one is signed in: "/api/goLogin" is replaced by the
 * login module's own screen (LoginRoutes.LOGIN_ACTIVITY), and "/api/cleanUserInfo", which no class
 * carries, reaches onLost here and clears the stored user through the account service.
 */
@Route(path = "/login/LoginRouteService")
class LoginRouteService : PathReplaceService, DegradeService {

    override fun init(context: Context?) {
    }

    override fun forString(path: String?): String? {
        return if (path == "/api/goLogin") LoginRoutes.LOGIN_ACTIVITY else path
    }

    override fun forUri(uri: Uri?): Uri? {
        return uri
    }

    override fun onLost(context: Context?, postcard: Postcard?) {
        if (postcard?.path == "/api/cleanUserInfo") {
            ARouter.getInstance().navigation(IAccount::class.java)?.clearAccount()
        }
    }
}
