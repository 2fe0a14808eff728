/*
 * Declares the view and presenter sides of a two-channel switch page: the presenter sets and
 * reports each channel's state and exposes voltage and power readings, and the view is told when a
 * channel changes.
 */
package app.device.doublechannel;

import android.os.Bundle;

import app.camera.core.SubDeviceStateView;
import app.core.common.base.mvp.BasePresenter2;

/**
 * Device-page contracts for a two-channel switch.
 */
public interface DoubleChannelContract {
    interface View extends SubDeviceStateView {
        void setChannelStatus(boolean isLeft, boolean isOn);
    }

    interface Presenter extends BasePresenter2<View> {
        /**设置通道状态*/
        void setChannelStatus(boolean isLeft, boolean isOn);
        boolean isLeftOn();
        boolean isRightOn();
        float getVoltage();
        float getPower();

        void initData(Bundle bundle);
    }
}
