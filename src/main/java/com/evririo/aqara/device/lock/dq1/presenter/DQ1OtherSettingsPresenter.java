package com.evririo.aqara.device.lock.dq1.presenter;

import com.evririo.aqara.application.base.DevicePresenter;

/**
 * The presenter of the DQ1 lock's other-settings screen; the settings are chosen on
 * ConfigChooseActivity, which writes them to the lock.
 */
public class DQ1OtherSettingsPresenter extends DevicePresenter {
}
