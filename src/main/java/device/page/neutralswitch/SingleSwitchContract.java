/*
 * Declares the view and presenter roles for a single-channel switch page. The view receives the on
 * state, a list of icons or a single icon, two meter readings, and pending or idle states. The
 * presenter exposes the on state, toggling and formatted power.
 */
package device.page.neutralswitch;

import android.os.Bundle;

import java.util.List;

import app.camera.core.SubDevicePageView;
import app.camera.core.SubDeviceStateView;

public interface SingleSwitchContract {
    interface SingleSwitchView extends SubDeviceStateView {
        void showPending();

        void refreshPower();

        void resetView();

        void showIdle();

        void showSecondReading(String output);

        void showFirstReading(String output);

        void updateOnState(boolean value);

        void updateIcon(String url);

        void updateIcons(List<String> urls);
    }

    interface SingleSwitchPresenter extends SubDevicePageView<SingleSwitchView> {
        String getFormattedPower();

        void toggle(boolean isOn);

        @Override
        void initData(Bundle args);

        boolean isOn();
    }
}
