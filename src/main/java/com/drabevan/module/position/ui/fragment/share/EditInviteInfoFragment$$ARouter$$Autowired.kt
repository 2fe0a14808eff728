/*
 * Fills EditInviteInfoFragment.inviteInfo from the "extra_invite_info" argument string after
 * storing ARouter's SerializationService; the fragment's arguments must be non-null, else the !!
 * throws.
 */
package com.drabevan.module.position.ui.fragment.share

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `EditInviteInfoFragment$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as EditInviteInfoFragment
        substitute.inviteInfo = substitute.arguments!!.getString("extra_invite_info")
    }
}
