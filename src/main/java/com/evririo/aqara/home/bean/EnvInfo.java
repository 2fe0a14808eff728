package com.evririo.aqara.home.bean;

/**
 * The environment card's data of a home: the bound sensor's position and subject, and the
 * temperature, humidity and location name that the panel query (EnvInfoApi.obtainEnvPanelInfo,
 * by dataKey) or the weather query (EnvInfoApi.obtainWeather, by field name) return.
 */
public class EnvInfo {
    private String bindPositionName;
    private String bindPositionId;
    private String bindSubjectId;
    private String temperature;
    private String locationName;
    private String humidity;

    public String getBindPositionName() {
        return bindPositionName;
    }

    public void setBindPositionName(String bindPositionName) {
        this.bindPositionName = bindPositionName;
    }

    public String getBindPositionId() {
        return bindPositionId;
    }

    public void setBindPositionId(String bindPositionId) {
        this.bindPositionId = bindPositionId;
    }

    public String getBindSubjectId() {
        return bindSubjectId;
    }

    public void setBindSubjectId(String bindSubjectId) {
        this.bindSubjectId = bindSubjectId;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }
}
