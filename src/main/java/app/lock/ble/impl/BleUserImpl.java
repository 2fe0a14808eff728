package app.lock.ble.impl;

import app.device.lock.push.LockBleManager;
import app.lock.cmd.UserCmds;

import org.jetbrains.annotations.NotNull;

/**
 * The lock's user requests over the shared LockBleManager.
 */
public final class BleUserImpl extends BaseBleReq {

    public BleUserImpl(@NotNull LockBleManager repo) {
        super(repo);
    }

    /**
     * Starts adding a user key (BleUserEntity.toByteArray); the lock answers UserCmd01 and reports
     * the new key's id with UserCmd06.
     */
    public final void addUser(@NotNull byte[] byteArray) {
        getRepo().sendCommand(byteArray, UserCmds.INSTANCE.getUserCmd01());
    }

    /**
     * Stops adding a key of the given kind (1 fingerprint, 3 NFC card).
     */
    public final void exitAdd(@NotNull byte[] byteArray) {
        getRepo().sendCommand(byteArray, UserCmds.INSTANCE.getUserCmd03());
    }

    /**
     * Changes a password (BleUserEntity.changePasswordToByteArray); the lock answers UserCmd16.
     */
    public final void changePassword(@NotNull byte[] byteArray) {
        getRepo().sendCommand(byteArray, UserCmds.INSTANCE.getUserCmd16());
    }
}
