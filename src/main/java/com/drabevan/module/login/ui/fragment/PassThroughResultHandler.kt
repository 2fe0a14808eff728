/*
 * Ignores the given string. It navigates to the /api/goLogin route, then posts true on the
 * account_logout bus channel, whatever the navigation returned.
 */
package com.drabevan.module.login.ui.fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus

object PassThroughResultHandler : (String) -> Unit {
    override fun invoke(result: String) =
        ARouter.getInstance().build("/api/goLogin").navigation().run {
            LiveEventBus.get("account_logout", Boolean::class.java).post(true)
        }
}
