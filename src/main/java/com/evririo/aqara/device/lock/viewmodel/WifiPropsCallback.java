/*
 * Logs the result of a wifi prop write. It keeps the map that was sent so that a success log can
 * show which props were set. On failure it logs only the message and drops the code.
 */
package com.evririo.aqara.device.lock.viewmodel;

import app.device.util2.ResultCallback;
import app.log.Logger;

import org.jetbrains.annotations.Nullable;

public final class WifiPropsCallback implements ResultCallback<String> {
    /**
     * This is the same map instance passed to sendDeviceProps; it is not copied here.
     */
    public final java.util.HashMap map;
    
    @java.lang.Override
    public void onSuccess(@Nullable
    java.lang.String result) {
        Logger.debug(new Object[]{"set wifi props " + String.valueOf(map) + " success"});
    }
    
    @java.lang.Override
    public void onFailed(int code, @Nullable
    java.lang.String msg) {
        Logger.debug(new Object[]{"set wifi props error " + msg});
    }
    
    public WifiPropsCallback(java.util.HashMap map) {
        super();
        this.map = map;
    }
}
