package com.drabevan.common.service.app

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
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
}
