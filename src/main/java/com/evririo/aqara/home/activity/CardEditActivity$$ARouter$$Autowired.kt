/*
 * Fills a CardEditActivity's currentData from the launching intent's "home_card_current_data"
 * string extra when ARouter injects it, after first fetching the SerializationService from
 * ARouter.
 */
package com.evririo.aqara.home.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `CardEditActivity$$ARouter$$Autowired` : ISyringe {

    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is null or not a CardEditActivity, so inject must only be
        // called for that activity.
        val substitute = target as CardEditActivity
        // A missing extra keeps the field's default, as ARouter's generated injectors do.
        substitute.currentData = substitute.intent.getStringExtra("home_card_current_data") ?: substitute.currentData
    }
}
