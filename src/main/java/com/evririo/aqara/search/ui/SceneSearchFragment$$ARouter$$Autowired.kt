package com.evririo.aqara.search.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the class name, so it must stay as it is.
class `SceneSearchFragment$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as SceneSearchFragment
        // A key missing from the arguments keeps the field's default.
        substitute.positionId = substitute.arguments!!.getString("position_id", substitute.positionId)
        substitute.currentRoomId = substitute.arguments!!.getString("current_room_id", substitute.currentRoomId)
        substitute.categoryValue = substitute.arguments!!.getString("category_value", substitute.categoryValue)
    }
}
