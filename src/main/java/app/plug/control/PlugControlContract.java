/*
 * Defines the contract that the plug presenters share. The presenter exposes on/off state,
 * formatted power text, plug detection, refresh and toggle commands. The view receives power,
 * load, icon, loading, refresh and failure updates. The presenter side extends
 * `SubDevicePageView`, typed to this view.
 */
package app.plug.control;

import android.os.Bundle;

import java.util.List;

import app.camera.core.SubDevicePageView;
import app.camera.core.SubDeviceStateView;

public interface PlugControlContract {

    interface ControlView extends SubDeviceStateView {
        void showEmptyView();

        void showPower(String text);

        void onPowerChanged(boolean powerOn);

        void showBlocks(List<String> iconIdList);

        void showLoad(String load);

        void dismissLoading();

        void showServiceIcon(String iconId);

        void showPlugDetection(String plug_detection);

        void refreshView();

        void showFailureToast(String error);

        void showLoading(String executing);

        void showPowerView();

        void showSwitchLoading();
    }

    interface ControlPresenter extends SubDevicePageView<ControlView> {
        @Override
        void initData(Bundle args);

        void onRefresh();

        String getPlugDetection();

        /**
         * The boolean is the requested end state, true for on, not a flip of the current state.
         */
        void togglePlug(boolean power);

        String getPowerText();

        boolean isPowerOn();
    }



}
