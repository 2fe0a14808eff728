/*
 * Pairs a sub-device state view with a presenter that is initialised from a Bundle and reports
 * whether the motion reading is active.
 */
package device.page.motion;

import android.os.Bundle;

import app.camera.core.SubDeviceStateView;
import app.core.common.base.mvp.BasePresenter2;

public interface MotionContract {
    interface MotionView extends SubDeviceStateView {

    }
    interface MotionPresenter extends BasePresenter2<MotionView> {
        void initData(Bundle args);
        boolean isMotionActive();
    }
}
