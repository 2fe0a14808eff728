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
}
