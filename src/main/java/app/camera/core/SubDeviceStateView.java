package app.camera.core;

import app.core.common.base.mvp.BaseView;

/**
 * Callbacks a presenter drives while loading device data; the base presenter calls them only while
 * a view is attached.
 */
public interface SubDeviceStateView extends BaseView {

    /**
     * called when loading the device data fails or times out
     * @param code error code
     * @param message error msg
     */
    void onCommandResult(int code, String message);

    /**
     * when device data has updated
     * usually this method will be called after {@link SubDevicePageView#initData(android.os.Bundle)} executed
     */
    void onDeviceDataUpdated();

    /**
     * hide loading process
     */
    void hideLoading();

    /**
     * device is offline now.
     */
    void showOfflineState();
}
