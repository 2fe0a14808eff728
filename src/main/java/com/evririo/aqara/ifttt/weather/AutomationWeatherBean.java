package com.evririo.aqara.ifttt.weather;

import androidx.annotation.Keep;

/**
 * One weather model of the automation weather triggers, as parsed from the model query.
 */
@Keep
public class AutomationWeatherBean {
}
