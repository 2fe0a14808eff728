/*
 * Fills a FilterConditionDialogFragment's filter fields from its arguments bundle when ARouter
 * injects it.
 */
package com.evririo.aqara.search.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the class name, so it must stay as it is.
class `FilterConditionDialogFragment$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The cast throws unless the target is that fragment, and the arguments bundle must
        // already be set, or the !! throws.
        val substitute = target as FilterConditionDialogFragment
        // getInt yields 0 for an absent key, while getString below yields null.
        substitute.filterType = substitute.arguments!!.getInt("filter_type")
        substitute.jumpPosition = substitute.arguments!!.getInt("jump_position")
        substitute.positionId = substitute.arguments!!.getString("position_id")
    }
}
