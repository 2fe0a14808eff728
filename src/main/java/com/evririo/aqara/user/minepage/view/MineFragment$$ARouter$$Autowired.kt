package com.evririo.aqara.user.minepage.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.api.position.ISupportPosition

// Fills the router-provided fields of MineFragment
class `MineFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * The serialization service is fetched but never read here; a null or non-MineFragment target
     * throws before any field is set.
     */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MineFragment?

        substitute!!.positionSupportService = ARouter.getInstance().build("/position/PositionSupportService").navigation() as ISupportPosition?
    }
}
