/*
 * Declares a temperature and humidity sensor page: a plain state view and a presenter exposing
 * both readings as integers.
 */
package app.device.humitemp;

import android.os.Bundle;

import app.camera.core.SubDeviceStateView;
import app.core.common.base.mvp.BasePresenter2;

public interface HumiTempContract {
    interface View extends SubDeviceStateView{
    }

    interface Presenter extends BasePresenter2<View>{
        void initData(Bundle bundle);
        int getTemperature();
        int getHumidity();
    }
}
