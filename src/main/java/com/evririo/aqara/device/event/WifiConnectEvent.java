/*
 * bindSuccess and connectSuccess each set their own flag, store the given status entity and return
 * this, so calls can be chained.
 */
package com.evririo.aqara.device.event;

import androidx.annotation.Keep;

import com.evririo.aqara.device.lock.bean.BleWifiStatusEntity;

@Keep
public class WifiConnectEvent {

    public boolean isBindSuccess = false;
    public boolean isConnectSuccess = false;
    public BleWifiStatusEntity bleWifiStatusEntity;

    public WifiConnectEvent bindSuccess(BleWifiStatusEntity bleWifiStatusEntity) {
        isBindSuccess = true;
        this.bleWifiStatusEntity = bleWifiStatusEntity;
        return this;
    }

    /**
     * Chaining both methods leaves both flags true but keeps only the entity passed last.
     */
    public WifiConnectEvent connectSuccess(BleWifiStatusEntity bleWifiStatusEntity) {
        isConnectSuccess = true;
        this.bleWifiStatusEntity = bleWifiStatusEntity;
        return this;
    }
}
