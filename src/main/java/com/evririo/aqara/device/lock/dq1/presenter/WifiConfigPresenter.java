package com.evririo.aqara.device.lock.dq1.presenter;

import com.evririo.aqara.application.base.DevicePresenter;

/**
 * The presenter of the DQ1 lock's Wi-Fi configuration screen; the screen's steps are its
 * fragments, which have their own presenters.
 */
public class WifiConfigPresenter extends DevicePresenter {
}
