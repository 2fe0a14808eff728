package com.drabevan.common.service.web

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The common web service, reached through the "/web/IWeb" route: shows a web page (e.g. the terms
 * of use) in the app.
 */
interface ICommonWeb : IProvider {

    /**
     * Opens url in the app's web page, started from context.
     */
    fun startC(context: Context, url: String)

    /** Opens a web page (terms, privacy policy ...) at url. */
    fun openUrl(context: Context, url: String)
}
