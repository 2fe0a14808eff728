/*
 * Declares the view and presenter roles for a two-channel switch page. Channel-specific calls take
 * a boolean, and the implementation passes true for the left channel and false for the right.
 * Besides switch states, the view receives two meter readings, icons and pending marks.
 */
package device.page.neutralswitch;

import android.os.Bundle;

import app.camera.core.SubDevicePageView;
import app.camera.core.SubDeviceStateView;

public interface DoubleSwitchContract {
    interface DoubleSwitchView extends SubDeviceStateView {
        void showMessage(String msg);

        void refreshPower();

        void resetView();

        void markPending(String event);

        void showSecondReading(String output);

        void showFirstReading(String output);

        void updateIconState(boolean left, String iconUrl);

        void updateSwitchState(boolean left, boolean isOn);

        void updateIcons(String[] iconUrls);
    }

    interface DoubleSwitchPresenter extends SubDevicePageView<DoubleSwitchView> {
        String getFormattedPower();

        void toggleChannel(boolean left, boolean isOn);

        @Override
        void initData(Bundle args);

        boolean isLeftOn();

        boolean isRightOn();
    }
}
