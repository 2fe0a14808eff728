/*
 * Holds a temperature and humidity sensor's readings as ints. The constructor registers both keys
 * in the inherited propList. updatePropFromJSONStr runs the base parse first and then converts
 * each reading with parseReading. A bad value for one reading does not stop the other from
 * updating.
 */
package com.evririo.aqara.device.devicepage.subdevice.ht;

import com.evririo.aqara.application.base.BaseDeviceEntity;

public class HumiTempDevice extends BaseDeviceEntity {

    public static final String PROP_TEMPERATURE_VALUE = "temperature_value";
    public static final String PROP_HUMIDITY_VALUE = "humidity_value";
    public int temperature;
    public int humidity;

    /**
     * Registers temperature before humidity, the same two keys read back in updatePropFromJSONStr.
     */
    public HumiTempDevice() {
        propList.add(PROP_TEMPERATURE_VALUE);
        propList.add(PROP_HUMIDITY_VALUE);
    }

    public int getHumidity() {
        return humidity;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    @Override
    public String toString() {
        return HumiTempDevice.class.getSimpleName() + "{" +
                "did='" + did + '\'' +
                ", name='" + deviceName + '\'' +
                ", model='" + model + '\'' +
                ", isOnline=" + state +
                ", parentDeviceId='" + parentDeviceId + '\'' +
                ", bindDate='" + bindDate + '\'' +
                ", bindTime='" + bindTime + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", chipVersion='" + chipVersion + '\'' +
                ", deviceStatusMap='" + deviceStatusMap + '\'' +
                ", temperature='" + temperature + '\'' +
                ", humidity='" + humidity + '\'' +
                '}';
    }

    @Override
    public void updatePropFromJSONStr(String json) {
        super.updatePropFromJSONStr(json);
        // A decimal reading is rounded to an int; an absent or unparseable value keeps the
        // previous reading.
        temperature = parseReading(getStatusByPropName(PROP_TEMPERATURE_VALUE), temperature);
        humidity = parseReading(getStatusByPropName(PROP_HUMIDITY_VALUE), humidity);
    }

    /**
     * Returns fallback for null or unparseable text, so the caller passes the field's current
     * value to keep it unchanged.
     */
    private static int parseReading(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            // trim lets " 45 " parse as 45. Math.round rounds halves toward positive infinity, so
            // "23.5" gives 24 and "-23.5" gives -23, and the long result is cast to int.
            return (int) Math.round(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
