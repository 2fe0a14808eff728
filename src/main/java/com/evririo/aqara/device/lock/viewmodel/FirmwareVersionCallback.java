/*
 * Logs whether the device-info update sent by ManualWifiSetViewModel.setVersion succeeded. It only
 * logs: on failure the error code is dropped and only the message is written.
 */
package com.evririo.aqara.device.lock.viewmodel;

import app.device.util2.ResultCallback;
import app.log.Logger;

import org.jetbrains.annotations.Nullable;

public final class FirmwareVersionCallback implements ResultCallback<String> {
    
    @java.lang.Override
    public void onSuccess(@Nullable
    java.lang.String result) {
        Logger.debug(new Object[]{"set firmwareVersion success"});
    }
    
    @java.lang.Override
    public void onFailed(int code, @Nullable
    java.lang.String msg) {
        Logger.debug(new Object[]{"set firmwareVersion error " + msg});
    }
    
    public FirmwareVersionCallback() {
        super();
    }
}
