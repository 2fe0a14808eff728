/*
 * Contract for the air-conditioner page. HvacView, which HvacPresenter implements, maps codes to
 * icon resources, changes power, mode, fan speed, swing and temperature, and reads status fields
 * by name. HvacPresenterApi receives the decoded flag map after each accepted change.
 */
package app.ui.hvac;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

import app.core.common.base.mvp.BasePresenter2;
import app.camera.core.SubDeviceStateView;

public interface HvacContract {
    interface HvacPresenterApi extends SubDeviceStateView {
        /**
         * Receives the flag map that AcStatusCodec.parseAircFlags decodes from the confirmed state
         * long.
         */
        void updateProps(Map<String, Integer> status);
    }

    interface HvacView extends BasePresenter2<HvacPresenterApi> {
        int getPowerValue(int arg);

        int getWindValue(int arg);

        void setPower(int index, int status);

        void setModeLevel(int action, int level);

        void setWindLevel(int action, int level);

        int getFanValue(int arg);

        List<String> getAvailableProps();

        int getStatusByName(String key);

        void toggleMode(int modeKey, int value);

        void setTemperature(int index, int target);

        void initData(Bundle savedInstanceState);

        String getDeviceId();
    }
}
