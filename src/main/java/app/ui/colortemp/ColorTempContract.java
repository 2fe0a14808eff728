/*
 * Pairs the two sides of the color-temperature light page. ColorTempView, which ColorTempPresenter
 * implements, sends power, brightness and temperature changes and reports the open state and
 * brightness. ColorTempPresenterApi receives the confirmed values.
 */
package app.ui.colortemp;

import android.os.Bundle;

import app.core.common.base.mvp.BasePresenter2;
import app.camera.core.SubDeviceStateView;

public interface ColorTempContract {

    interface ColorTempPresenterApi extends SubDeviceStateView {
        void setColorTemperature(float ft);

        void setPowerState(boolean b);

        void setBrightness(int level);
    }

    interface ColorTempView extends BasePresenter2<ColorTempPresenterApi> {
        void setPowerState(boolean b);

        void setColorTemperature(float v);

        void setBrightness(int level);

        void initData(Bundle savedInstanceState);

        boolean isOpen();

        int getColorMode();

        int getBrightness();

    }
}
