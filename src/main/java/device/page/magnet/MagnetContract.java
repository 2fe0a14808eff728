/*
 * Pairs a sub-device state view with a presenter that is initialised from a Bundle and reports
 * whether the magnet is open.
 */
package device.page.magnet;

import android.os.Bundle;

import app.camera.core.SubDeviceStateView;
import app.core.common.base.mvp.BasePresenter2;

public interface MagnetContract {
    interface MagnetView extends SubDeviceStateView {

    }
    interface MagnetPresenter extends BasePresenter2<MagnetView> {
        void initData(Bundle args);
        boolean isOpen();
    }
}
