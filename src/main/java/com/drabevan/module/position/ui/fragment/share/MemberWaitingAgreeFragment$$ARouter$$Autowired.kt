/*
 * Sets MemberWaitingAgreeFragment's shareInfo from the parcelable under extra_share_info in its
 * arguments; the fragment runs this from onCreate.
 */
package com.drabevan.module.position.ui.fragment.share

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name.
class `MemberWaitingAgreeFragment$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MemberWaitingAgreeFragment
        // Arguments must be present; a missing key leaves shareInfo null, and the page is then
        // left unfilled.
        substitute.shareInfo = substitute.arguments!!.getParcelable("extra_share_info")
    }
}
