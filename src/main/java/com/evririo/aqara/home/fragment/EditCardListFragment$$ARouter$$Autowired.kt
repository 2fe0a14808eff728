/*
 * When ARouter injects an EditCardListFragment, this looks up the serialization service, then sets
 * positionId, detailType and editData from the fragment's arguments under the extra keys.
 */
package com.evririo.aqara.home.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the route arguments into the fields of [EditCardListFragment].
 */
class `EditCardListFragment$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as EditCardListFragment
        // The !! throws if the fragment has no arguments bundle; a missing detail type reads as 0,
        // which equals MODE_SHORTCUT.
        substitute.positionId = substitute.arguments!!.getString("extra_position_id")
        substitute.detailType = substitute.arguments!!.getInt("extra_detail_type")
        substitute.editData = substitute.arguments!!.getString("extra_edit_data")
    }
}
