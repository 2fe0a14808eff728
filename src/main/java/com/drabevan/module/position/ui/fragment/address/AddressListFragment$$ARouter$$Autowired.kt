/*
 * Fills AddressListFragment's addressParams from its arguments Bundle, using the same key as the
 * field's @Autowired name.
 */
package com.drabevan.module.position.ui.fragment.address

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.module.position.model.entity.request.AddressParams

class `AddressListFragment$$ARouter$$Autowired` : ISyringe {

    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // Any other target type throws ClassCastException here.
        val substitute = target as AddressListFragment
        val arguments = substitute.arguments
        // Throws NullPointerException when the fragment has no arguments; a missing key yields
        // null, which leaves addressParams null.
        val value = arguments!!.getSerializable("extra_address_params")

        substitute.addressParams =
            value as AddressParams?
    }
}
