package com.drabevan.common.service.app;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app service, reached through the "/app/IApp" route (the host app's own abilities).
 */
public interface IApp extends IProvider {

    /** Whether temperatures are shown in degrees Celsius (else Fahrenheit). */
    boolean isTemperatureCelsius();

    /** The unit pressures are shown in: 0 kPa, otherwise mmHg. */
    int getPressureUnit();

    /** The standard offset of the home's time zone from UTC, in minutes. */
    int getTimeZone();

    /** Opens the settings page of the device did (its model and name). */
    void openDeviceSetting(String did, String model, String deviceName);
}
