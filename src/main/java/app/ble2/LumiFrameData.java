package app.ble2;

import org.jetbrains.annotations.NotNull;

/**
 * The Lumi frame of a lock's BLE advertisement (scan record bytes): manufacturer id "4c4d" at
 * bytes 5-6, the frame control at 7-8 (low byte first), the model id at 9-12, the frame counter at
 * 13 and, when the frame control says so, the lock's MAC at 14-19 (low byte first). parse may be
 * called again with the next advertisement; every field is read anew.
 */
public final class LumiFrameData {
    private static final String LUMI_MANUFACTURER_ID = "4c4d";

    private boolean isValid;
    @NotNull
    private String mac = "";
    @NotNull
    private BindInfo bindInfo = new BindInfo();

    public final boolean isValid() {
        return this.isValid;
    }

    @NotNull
    public final String getMac() {
        return this.mac;
    }

    @NotNull
    public final BindInfo getBindInfo() {
        return this.bindInfo;
    }

    /**
     * The frame is valid when it is long enough, carries the Lumi manufacturer id and the MAC.
     */
    public final void parse(@NotNull byte[] data) {
        this.isValid = false;
        this.mac = "";
        this.bindInfo = new BindInfo();
        if (data.length < 13) {
            return;
        }
        String manufacturerId = toHex(new byte[]{data[5], data[6]});
        if (!LUMI_MANUFACTURER_ID.equals(manufacturerId)) {
            return;
        }
        // Frame control bits, high bit first: 4 bits version, 2 bits type, bind, encrypted,
        // has MAC, connect, identify.
        int frameControl = ((data[8] & 0xff) << 8) | (data[7] & 0xff);
        this.bindInfo.hasBind = ((frameControl >> 9) & 1) == 1;
        boolean hasMacAddress = ((frameControl >> 7) & 1) == 1;
        this.bindInfo.needIdentify = ((frameControl >> 5) & 1) == 1;
        if (!hasMacAddress || data.length < 20) {
            return;
        }
        byte[] macBytes = new byte[6];
        for (int i = 0; i < 6; i++) {
            macBytes[i] = data[19 - i];
        }
        this.mac = toHex(macBytes);
        this.isValid = true;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    /**
     * Whether the lock is bound to an account, and whether it asks the app to identify itself.
     */
    public static final class BindInfo {
        private boolean hasBind;
        private boolean needIdentify;

        public final boolean getHasBind() {
            return this.hasBind;
        }

        public final boolean getNeedIdentify() {
            return this.needIdentify;
        }
    }
}
