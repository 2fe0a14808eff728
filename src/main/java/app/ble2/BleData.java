package app.ble2;

import org.jetbrains.annotations.NotNull;

/**
 * The parameters of one BLE registration with a lock: what the app offers (out-of-band passcode,
 * its length, certificate support), what the lock answers (its IO capacity) and the keys and
 * values exchanged on the way. reset() goes back to the app's offer before a new registration.
 */
public final class BleData {
    private static final boolean DEFAULT_OOB_ENABLE = true;
    private static final int DEFAULT_PASSWORD_SIZE = 6;

    public static final BleData instance = new BleData();

    private boolean oobEnable = DEFAULT_OOB_ENABLE;
    private byte ioCapacity;
    private int passwordSize = DEFAULT_PASSWORD_SIZE;
    private byte caSupport;
    @NotNull
    private byte[] eccKey = new byte[0];
    @NotNull
    private byte[] remoteConfirm = new byte[0];
    @NotNull
    private byte[] remoteRand = new byte[0];
    @NotNull
    private byte[] aiotVerification = new byte[0];

    private BleData() {
    }

    public void reset() {
        oobEnable = DEFAULT_OOB_ENABLE;
        ioCapacity = 0;
        passwordSize = DEFAULT_PASSWORD_SIZE;
        caSupport = 0;
        eccKey = new byte[0];
        remoteConfirm = new byte[0];
        remoteRand = new byte[0];
        aiotVerification = new byte[0];
    }

    public boolean isOobEnable() {
        return oobEnable;
    }

    public void setOobEnable(boolean oobEnable) {
        this.oobEnable = oobEnable;
    }

    public byte getIoCapacity() {
        return ioCapacity;
    }

    public void setIoCapacity(byte ioCapacity) {
        this.ioCapacity = ioCapacity;
    }

    public int getPasswordSize() {
        return passwordSize;
    }

    public void setPasswordSize(int passwordSize) {
        this.passwordSize = passwordSize;
    }

    public byte getCaSupport() {
        return caSupport;
    }

    /**
     * The lock's public key of the key exchange.
     */
    public void setEccKey(@NotNull byte[] eccKey) {
        this.eccKey = eccKey;
    }

    @NotNull
    public byte[] getRemoteConfirm() {
        return remoteConfirm;
    }

    public void setRemoteConfirm(@NotNull byte[] remoteConfirm) {
        this.remoteConfirm = remoteConfirm;
    }

    @NotNull
    public byte[] getRemoteRand() {
        return remoteRand;
    }

    public void setRemoteRand(@NotNull byte[] remoteRand) {
        this.remoteRand = remoteRand;
    }

    @NotNull
    public byte[] getAiotVerification() {
        return aiotVerification;
    }

    public void setAiotVerification(@NotNull byte[] aiotVerification) {
        this.aiotVerification = aiotVerification;
    }
}
