/*
 * Fills a CheckCodeFragment's routed fields from its arguments bundle, and looks up the region
 * service by its route. It must run before those fields are read.
 */
package com.drabevan.module.login.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.common.service.region.IRegion

class `CheckCodeFragment$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: CheckCodeFragment = `object` as CheckCodeFragment
        // arguments!! throws if the fragment was created without arguments. A missing string key
        // gives null, and a missing extra_sign_up gives false.
        substitute.mAccount = substitute.arguments!!.getString("extra_account")
        substitute.mType = substitute.arguments!!.getString("extra_type")
        substitute.openId = substitute.arguments!!.getString("extra_open_id")
        substitute.nickName = substitute.arguments!!.getString("extra_nick_name")
        substitute.isSignUp = substitute.arguments!!.getBoolean("extra_sign_up")
        substitute.regionService = ARouter.getInstance().build("/region/RegionService").navigation() as IRegion?
    }
}
