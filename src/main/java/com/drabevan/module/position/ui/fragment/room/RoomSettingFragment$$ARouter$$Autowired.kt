/*
 * Injects a RoomSettingFragment's room and home fields from its arguments bundle, reading
 * RoomsEntity and HomeEntity Parcelables under "extra_room_info" and "extra_home_info".
 */
package com.drabevan.module.position.ui.fragment.room

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.evririo.aqara.service.bean.HomeEntity
import com.evririo.aqara.service.bean.RoomsEntity

class `RoomSettingFragment$$ARouter$$Autowired` : ISyringe {

    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as RoomSettingFragment
        // A null arguments bundle throws here, before either field is set; a missing key leaves
        // only the matching field null.
        target.room = target.arguments!!.getParcelable<RoomsEntity>("extra_room_info")
        target.home = target.arguments!!.getParcelable<HomeEntity>("extra_home_info")
    }
}
