package com.drabevan.common.service.app

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.common.service.device.IDeviceSettings
import java.util.TimeZone
import mine.contract.SensorUnitPreferences

/**
 * The app service behind "/app/IApp": the units the user chose for sensor values, as
 * SensorUnitPreferences keeps them.
 */
@Route(path = "/app/IApp")
class AppService : IApp {

    override fun init(context: Context?) {
        SensorUnitPreferences.getInstance().init(context)
    }

    override fun isTemperatureCelsius(): Boolean = SensorUnitPreferences.getInstance().isTemperatureCelsius()

    override fun getPressureUnit(): Int = SensorUnitPreferences.getInstance().getPressureUnit()

    /** The home keeps the phone's time zone (DateUtils3.getTimeZone). */
    override fun getTimeZone(): Int = TimeZone.getDefault().rawOffset / 60000

    override fun openDeviceSetting(did: String?, model: String?, deviceName: String?) {
        if (did.isNullOrEmpty() || model.isNullOrEmpty()) {
            return
        }
        (ARouter.getInstance().build("/app/IDeviceSettings").navigation() as IDeviceSettings?)
            ?.openSettingPageWithoutParent(model, did, deviceName, null)
    }
}
