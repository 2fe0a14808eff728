package com.evririo.aqara.web.commonpage

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.drabevan.common.service.web.ICommonWeb

/**
 * The web service behind "/web/IWeb" (RoutePaths.WEB_SERVICE): other modules (the sign-in pages'
 * terms and privacy links) open a web address in the app's web page.
 */
@Route(path = "/web/IWeb")
class WebService : ICommonWeb {

    override fun init(context: Context?) {
    }

    override fun startC(context: Context, url: String) {
        SettingWebActivity.startWebUrl(context, url)
    }

    override fun openUrl(context: Context, url: String) {
        SettingWebActivity.startWebUrl(context, url)
    }
}
