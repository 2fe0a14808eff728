/*
 * Injects a CreateNewHomeFragment's dependencies, the serialization service and the region
 * service, both looked up through ARouter.
 */
package com.drabevan.module.position.ui.fragment.home

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.common.service.region.IRegion

class `CreateNewHomeFragment$$ARouter$$Autowired` : ISyringe {
	var serializationService: SerializationService? = null

	override fun inject(target: Any) {
		serializationService =
			ARouter.getInstance().navigation(SerializationService::class.java)
		val substitute = target as CreateNewHomeFragment
		// The nullable cast leaves the field null when navigation returns null; a result of any
		// other type would throw.
		substitute.regionService =
			ARouter.getInstance().build("/region/RegionService").navigation() as IRegion?
	}
}
