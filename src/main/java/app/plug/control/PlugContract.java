/*
 * Declares a presenter and view pair for a plug page: the presenter sets and reports power state,
 * scale and value, and the view receives power changes.
 */
package app.plug.control;

import android.os.Bundle;

import app.camera.core.SubDeviceStateView;
import app.core.common.base.mvp.BasePresenter2;

public interface PlugContract {

    interface PlugPresenter extends BasePresenter2<PlugView> {
        void setPowerOn(boolean on);
        float getDisplayScale();
        float getPowerValue();
        boolean isPowerOn();
        void initData(Bundle args);
    }

    interface PlugView extends SubDeviceStateView {
        void onPowerChanged(boolean powerOn);
    }
}
