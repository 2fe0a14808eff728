/*
 * Fills a ForgetPwdFragment's fields through ARouter: inject fetches the serialization service,
 * then copies the account argument and the region service found at "/region/RegionService" into
 * the fragment.
 */
package com.drabevan.module.login.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.common.service.region.IRegion

class `ForgetPwdFragment$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: ForgetPwdFragment = target as ForgetPwdFragment
        // Throws when the fragment has no arguments or no "extra_account" string.
        substitute.account = substitute.arguments?.getString("extra_account")!!
        substitute.regionService = ARouter.getInstance()
            .build("/region/RegionService").navigation() as IRegion?
    }
}
