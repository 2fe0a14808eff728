package app.lock.ble.impl;

import app.device.lock.push.LockBleManager;

import org.jetbrains.annotations.NotNull;

/**
 * The lock's user requests over the shared LockBleManager.
 */
public final class BleUserImpl extends BaseBleReq {

    public BleUserImpl(@NotNull LockBleManager repo) {
        super(repo);
    }
}
