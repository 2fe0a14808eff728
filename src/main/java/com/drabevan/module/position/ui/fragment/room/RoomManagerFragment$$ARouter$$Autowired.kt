/*
 * Fills a RoomManagerFragment's home from its arguments under "extra_home", after first looking up
 * ARouter's SerializationService into a field.
 */
package com.drabevan.module.position.ui.fragment.room

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.evririo.aqara.service.bean.HomeEntity

class `RoomManagerFragment$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null
    override fun inject(
        target: Any
    ) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as RoomManagerFragment
        // The arguments bundle must be non-null or the !! throws; a missing key leaves home null.
        substitute.home = substitute.arguments!!.getParcelable<HomeEntity>("extra_home")
    }
}
