/*
 * Pairs the weather screen's view type, which reuses the sub-device state view, with a presenter
 * type that exposes pressure, temperature and humidity readings and Bundle setup.
 */
package app.weather;

import android.os.Bundle;

import app.camera.core.SubDeviceStateView;
import app.core.common.base.mvp.BasePresenter2;

public interface WeatherContract {

    interface WeatherModel extends SubDeviceStateView {

    }

    interface WeatherView extends BasePresenter2<WeatherModel> {

        int getPressure();

        void initData(Bundle bundle);

        int getTemperature();

        int getHumidity();
    }

}
