/*
 * Declares the two sides of a dimmable light's device page: the presenter API that sets brightness
 * and reports power and level, and the view callbacks that show results, errors and icons.
 */
package app.device.brightness;

import android.os.Bundle;

import app.camera.core.SubDevicePageView;
import app.camera.core.SubDeviceStateView;

public interface BrightnessContract {

    interface PresenterApi extends SubDevicePageView<View> {

        void setBrightness(int brightness);

        boolean isPowerOn();

        int getProgress();

        @Override
        void initData(Bundle bundle);


    }

    interface View extends SubDeviceStateView {

        void onBrightnessChanged();

        void showError(int errorCode, int brightness);

        void showDynamicIcon(String v);


        void showIcon(String c);


    }
}
