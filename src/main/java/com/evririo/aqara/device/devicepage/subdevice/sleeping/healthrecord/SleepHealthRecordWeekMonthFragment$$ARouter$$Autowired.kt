/*
 * Copies the integer argument "EXTRA_MODE" from the fragment's arguments into its mode field and
 * looks up the serialization service through the router, for ARouter field injection.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SleepHealthRecordWeekMonthFragment$$ARouter$$Autowired` : ISyringe {

    var serializationService: SerializationService? = null


    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SleepHealthRecordWeekMonthFragment

        // Throws if the fragment has no arguments bundle; if the key is absent, getInt returns 0.
        substitute.mode = substitute.arguments!!.getInt("EXTRA_MODE")
    }

}
