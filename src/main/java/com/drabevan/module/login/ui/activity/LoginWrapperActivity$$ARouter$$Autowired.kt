/*
 * Fills the routed fields of a LoginWrapperActivity. The path comes from the launching intent, and
 * the update service is looked up by its route. It must run before either field is read.
 */
package com.drabevan.module.login.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.common.service.update.IUpdate

class `LoginWrapperActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the object is not a LoginWrapperActivity.
        val substitute: LoginWrapperActivity = `object` as LoginWrapperActivity
        // This overwrites the field's "" default. A missing extra gives null, which initData
        // treats as empty.
        substitute.path = substitute.intent.getStringExtra("extra_path")
        substitute.updateService = ARouter.getInstance().build("/update/UpdateService").navigation() as IUpdate?
    }
}
