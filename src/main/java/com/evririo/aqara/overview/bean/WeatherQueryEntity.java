package com.evririo.aqara.overview.bean;

import androidx.annotation.Keep;

/**
 * The reply of the weather query of a location (parsed from its json by fastjson).
 */
@Keep
public class WeatherQueryEntity {

    public WeatherQueryEntity() {
    }
}
