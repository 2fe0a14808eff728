package com.evririo.aqara.ifttt.weather;

import androidx.annotation.Keep;

/**
 * One weather model of the automation weather triggers, as parsed from the model query.
 */
@Keep
public class AutomationWeatherBean {
    /** The weather model (the trigger subject model), e.g. of the temperature or the AQI. */
    private String model;
    private String name;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
