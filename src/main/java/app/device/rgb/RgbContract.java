/*
 * Defines the RGB light screen contract: the presenter exposes power, brightness and colour state
 * plus setters that send commands, and the view is told of each confirmed change through its three
 * callbacks.
 */
package app.device.rgb;

import android.os.Bundle;

import app.core.common.base.mvp.BasePresenter2;
import app.camera.core.SubDeviceStateView;

public interface RgbContract {
    interface RgbPresenterView extends SubDeviceStateView {
        void onPowerChanged(boolean isOpen);
        void onLightLevelChanged(int levelValue);
        void onRgbChanged(int rgbValue);
    }

    interface RgbView extends BasePresenter2<RgbPresenterView> {
        void initData(Bundle bundle);
        boolean isOpen();
        int getLightLevel();
        int getLightRgb();
        void setPowerOn(boolean isOn);
        void setLightLevel2(int levelValue);
        void setLightRgb2(int rgbValue);
    }
}
