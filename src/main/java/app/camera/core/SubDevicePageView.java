package app.camera.core;

import android.os.Bundle;
import android.util.ArrayMap;

import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;

/**
 * Contract a sub-device page presenter keeps; it is bound to the view type it drives.
 */
public interface SubDevicePageView<T extends BaseView> extends BasePresenter2<T> {
    /**
     * Page lifecycle hooks, paired with onPageHide.
     */
    void onPageShow();
    void onPageHide();

    /**
     * device status will be hold by device `ArrayMap<String, String> deviceStatus`
     * @return current device status
     */
    ArrayMap<String, String> getDeviceStatusMap();

    /**
     * initialize data
     * @param bundle bundle carries necessary data such as did, model...
     */
    void initData(Bundle bundle);
}
