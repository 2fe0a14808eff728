package com.evririo.aqara.device.lock.ble;

/**
 * Follows a lock's firmware upgrade over Bluetooth (AqaraBleManager, BleOTASender).
 */
public interface BleOTAProcessListener {

    /**
     * The lock refused or failed a step; the code is the lock's (0: already up to date).
     */
    void onError(int errorCode);

    /**
     * The upgrade moved on: the current state and the step (command type) it is in.
     */
    void onDataProgress(int status, int type);

    /**
     * The lock reported a value while checking the new firmware.
     */
    void onRssiRead(int value);

    /**
     * A fragment is being sent again (position and total are 0 when unknown).
     */
    void onProgress(int progress, int total);

    /**
     * The lock took the new firmware.
     */
    void onComplete();
}
