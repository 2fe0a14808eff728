/*
 * Opens the in-app web page route "/web/WebActivity" through ARouter when invoked with an image
 * view, passing the TYPE_HELP_LUNAR page type under the "aiotType" key.
 */
package com.evririo.aqara.device.devicewidgets.sleeping

import android.widget.ImageView
import app.api.requests.WebUrlBuilder
import com.alibaba.android.arouter.launcher.ARouter

object HelpClickHandler : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        openHelpPage(view)
    }

    fun openHelpPage(view: ImageView?) {
        ARouter.getInstance().build("/web/WebActivity")
                .withSerializable("aiotType", WebUrlBuilder.PageType.TYPE_HELP_LUNAR)
                .navigation()
    }
}
