package com.evririo.aqara.device.devicepage.subdevice.weather;

import com.evririo.aqara.application.base.BaseDeviceEntity;

/**
 * Device entity for a weather (temperature, humidity, pressure) sensor; its properties are kept in the base class's status map.
 */
public class WeatherDevice extends BaseDeviceEntity {
}
