/*
 * Copies route arguments into a SyncDeviceFragment after fetching the serialization service
 * through ARouter.
 */
package com.drabevan.module.position.ui.fragment.face

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SyncDeviceFragment$$ARouter$$Autowired` : ISyringe {
	var serializationService: SerializationService? = null

	override fun inject(target: Any) {
		serializationService =
			ARouter.getInstance().navigation(SerializationService::class.java)
		val substitute = target as SyncDeviceFragment
		// Needs a non-null arguments bundle; a missing key gives 0 here and null for device_id
		// below.
		substitute.jumpSource = substitute.arguments!!.getInt("jump_source")
		substitute.deviceId = substitute.arguments!!.getString("device_id")
	}
}
