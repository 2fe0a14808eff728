/*
 * Fills a WallpaperSettingFragment's fields from its arguments Bundle when inject is called with
 * that fragment.
 */
package com.drabevan.module.position.ui.fragment.wallpaper

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.evririo.aqara.service.bean.HomeEntity

class `WallpaperSettingFragment$$ARouter$$Autowired` : ISyringe {

    @JvmField
    var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than WallpaperSettingFragment throws ClassCastException.
        val substitute = target as WallpaperSettingFragment

        // Throws if the fragment has no arguments Bundle; a missing "home_entity" key leaves
        // mHomeEntity null.
        substitute.mHomeEntity = substitute.arguments!!.getParcelable<HomeEntity>("home_entity")
        // getBoolean yields false when "is_show_tab" is absent.
        substitute.isShowTab = substitute.arguments!!.getBoolean("is_show_tab")
    }
}
