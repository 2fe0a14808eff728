package com.evririo.aqara.device.devicepage.subdevice.weather;

import com.evririo.aqara.application.base.BaseDeviceEntity;

/**
 * Device entity for a weather (temperature, humidity, pressure) sensor; its properties are kept in the base class's status map.
 */
public class WeatherDevice extends BaseDeviceEntity {

    public static final String PROP_TEMPERATURE_VALUE = "temperature_value";
    public static final String PROP_HUMIDITY_VALUE = "humidity_value";
    public static final String PROP_PRESSURE_VALUE = "pressure_value";

    public WeatherDevice() {
        propList.add(PROP_TEMPERATURE_VALUE);
        propList.add(PROP_HUMIDITY_VALUE);
        propList.add(PROP_PRESSURE_VALUE);
    }

    public int getTemperature() {
        return getIntStatus(PROP_TEMPERATURE_VALUE);
    }

    public int getHumidity() {
        return getIntStatus(PROP_HUMIDITY_VALUE);
    }

    public int getPressure() {
        return getIntStatus(PROP_PRESSURE_VALUE);
    }

    /**
     * The property's value from the status map as an int; 0 while the sensor has not reported it.
     */
    private int getIntStatus(String propName) {
        String value = getStatusByPropName(propName);
        if (value == null || value.isEmpty()) {
            return 0;
        }
        return (int) Double.parseDouble(value);
    }
}
