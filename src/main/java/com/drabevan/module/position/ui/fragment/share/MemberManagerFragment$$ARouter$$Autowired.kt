/*
 * Fills MemberManagerFragment's fields from its arguments bundle under the extra_* keys, so the
 * fragment reads the values it was opened with once inject has run.
 */
package com.drabevan.module.position.ui.fragment.share

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name.
class `MemberManagerFragment$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MemberManagerFragment
        // The fragment must carry arguments, or the !! throws.
        val arguments = substitute.arguments!!
        substitute.shareInfo = arguments.getParcelable("extra_share_info")
        // Each string and the boolean keep the field's current value when their key is missing.
        substitute.homeName = arguments.getString("extra_home_name", substitute.homeName)
        substitute.homeZone = arguments.getString("extra_home_zone", substitute.homeZone)
        substitute.targetClassName = arguments.getString("extra_target_class_name", substitute.targetClassName)
        // A null isHost falls back to false.
        substitute.isHost = arguments.getBoolean("extra_home_host", substitute.isHost ?: false)
    }
}
