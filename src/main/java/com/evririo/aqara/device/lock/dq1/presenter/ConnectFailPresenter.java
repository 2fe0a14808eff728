package com.evririo.aqara.device.lock.dq1.presenter;

import com.evririo.aqara.application.base.DevicePresenter;

/**
 * The presenter of the DQ1 lock's connection-failed step; the page only offers retry and
 * change-Wi-Fi, which it handles itself.
 */
public class ConnectFailPresenter extends DevicePresenter {
}
