/*
 * Fills a DeviceHubAlertSettingFragment's fields. inject casts the target, copies the did and
 * model strings from the fragment's arguments, and looks up the IMyGuard service by its route
 * path.
 */
package com.drabevan.module.camera.lg.hub

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.common.service.myguard.IMyGuard

class `DeviceHubAlertSettingFragment$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other type throws ClassCastException here.
        val substitute = target as DeviceHubAlertSettingFragment
        // This throws if the fragment has no arguments bundle, and a missing key gives null.
        substitute.did = substitute.arguments!!.getString("did")
        substitute.model = substitute.arguments!!.getString("model")
        substitute.myguardService = ARouter.getInstance().build("/myguard/IMyGuard").navigation() as IMyGuard?
    }
}
