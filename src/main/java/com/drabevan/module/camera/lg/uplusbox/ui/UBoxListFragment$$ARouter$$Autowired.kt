/*
 * Injects routing arguments into a UBoxListFragment. inject fetches ARouter's
 * SerializationService, casts the target, and copies the "did" string from the fragment's
 * arguments.
 */
package com.drabevan.module.camera.lg.uplusbox.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UBoxListFragment$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        // Throws ClassCastException for any target that is not a UBoxListFragment.
        val substitute = target as UBoxListFragment
        // arguments!! throws when the fragment has no arguments bundle.
        substitute.did = substitute.arguments!!.getString("did")
    }
}
