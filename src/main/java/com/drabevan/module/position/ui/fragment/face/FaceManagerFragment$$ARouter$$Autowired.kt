/*
 * Copies routing arguments into FaceManagerFragment when ARouter calls inject with the fragment,
 * reading jump_source and device_id from its arguments bundle.
 */
package com.drabevan.module.position.ui.fragment.face

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name.
class `FaceManagerFragment$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target =
            `object` as FaceManagerFragment
        // Arguments must exist before inject runs or the assertion throws; a missing jump_source
        // gives 0.
        target.mJumpSource = target.getArguments()!!.getInt("jump_source")
        // A missing device_id leaves mDid null.
        target.mDid = target.getArguments()!!.getString("device_id")
    }
}
