/*
 * Answers the weather screen's reading requests by reading pressure, temperature and humidity
 * straight from the device field inherited from BaseSubDevicePresenter. createDevice gives the
 * base class a new WeatherDevice, and initData passes the Bundle on to the base setup unchanged.
 */
package app.weather;

import android.os.Bundle;

import com.evririo.aqara.device.devicepage.subdevice.weather.WeatherDevice;

import app.camera.core.BaseSubDevicePresenter;

public class WeatherPresenter extends BaseSubDevicePresenter<WeatherContract.WeatherModel, WeatherDevice> implements WeatherContract.WeatherView {

    @Override
    public int getPressure() {
        return device.getPressure();
    }

    @Override
    public void initData(Bundle mArgu) {
        super.initData(mArgu);

    }

    @Override
    public int getTemperature() {
        return device.getTemperature();
    }

    @Override
    public int getHumidity() {
        return device.getHumidity();
    }

    @Override
    public WeatherDevice createDevice() {
        return new WeatherDevice();
    }
}
