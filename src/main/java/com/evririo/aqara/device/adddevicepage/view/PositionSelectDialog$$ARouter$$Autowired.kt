/*
 * Injects dependencies into a PositionSelectDialog: inject first fetches the serialization
 * service, then casts the given object to the dialog and sets its positionSupportService from the
 * "/position/PositionSupportService" route.
 */
package com.evririo.aqara.device.adddevicepage.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.api.position.ISupportPosition

// ARouter finds this injector by the target class name plus "$$ARouter$$Autowired".
class `PositionSelectDialog$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException when the object is not a PositionSelectDialog.
        val target = `object` as PositionSelectDialog
        target.positionSupportService =
            ARouter.getInstance()
                .build("/position/PositionSupportService")
                .navigation() as ISupportPosition?
    }
}
