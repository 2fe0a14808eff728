/*
 * Fills a CreateNewRoomFragment's home field during ARouter injection by reading the HomeEntity
 * Parcelable stored under the key "extra_home" in the fragment's arguments.
 */
package com.drabevan.module.position.ui.fragment.room

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.evririo.aqara.service.bean.HomeEntity

class `CreateNewRoomFragment$$ARouter$$Autowired` : ISyringe {

    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as CreateNewRoomFragment
        // The arguments bundle must exist or this throws; if the key is absent, home is set to
        // null.
        target.home = target.arguments!!.getParcelable<HomeEntity>("extra_home")
    }
}
