/*
 * Drives a BLE device through registration and then login as a chain of request and reply
 * commands, and reports progress through stateLiveData. handleScanResult parses the advertisement
 * and sends the register request. Each reply reaching onCommandReceived triggers the next request,
 * in the order REGISTER_REQ, SYNC_ECC_KEY, REG_VERIFY_REQ, REGISTER_RESULT, then START_LOGIN and
 * VERIFY_LOGIN. Key material for every step lives in the shared CryptoKeys.INSTANCE, so each step
 * depends on values stored by the earlier ones. Every outgoing packet passes through
 * sendPacketWithDefaults and sendPacket to bleManager.sendData, and timeouts and malformed packets
 * become DataError states.
 */
package app.ble.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.evririo.aqara.model.ble.BleManager;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collection;
import java.util.zip.CRC32;

import app.ble.frame.CryptoKeys;
import app.ble.frame.DeviceJoinState;
import app.ble.frame.ErrorCodeMessages;
import app.crypto.ByteUtil;
import app.crypto.HmacUtil;

import no.nordicsemi.android.ble.data.Data;

import org.bouncycastle.util.encoders.Hex;
import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import v.i3.b0_2;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;

/**
 * 蓝牙设备绑定登录回调
 */
public final class BleLoginHandler extends PacketCollector {
    @NotNull
    public final BleManager bleManager;
    /**
     * Observers receive DataError for timeouts and bad packets, plus RegisterSuccess, LoginSuccess
     * and SentSuccess; LiveData.setValue must be called on the main thread.
     */
    @NotNull
    public final MutableLiveData<DeviceJoinState> stateLiveData;
    public boolean available;
    @NotNull
    public String deviceId;
    /**
     * Set only when the HMAC check in the REG_VERIFY_REQ branch passes, and cleared when the
     * following REGISTER_RESULT reply is handled, so one verification starts login at most once.
     */
    private boolean registerVerified;


    public final void setDeviceId(@NotNull String deviceId) {
        Intrinsics.checkNotNullParameter(deviceId, "<set-?>");
        this.deviceId = deviceId;
    }

    public final void setAvailable(boolean available) {
        this.available = available;
    }

    @Override
    public void onTimeout() {
        // Error code 17 is reported only after the base class has handled the timeout.
        super.onTimeout();
        stateLiveData.setValue(new app.ble.frame.DeviceJoinState.DataError(17));
    }


    public BleLoginHandler(@NotNull BleManager mBleManager) {
        super();
        Intrinsics.checkNotNullParameter(mBleManager, "mBleManager");
        this.bleManager = mBleManager;
        this.stateLiveData = new MutableLiveData();
        // Until a scan result is parsed, the device counts as available and has no id.
        this.available = true;
        this.deviceId = "";
    }

    @NotNull
    public final MutableLiveData<DeviceJoinState> getStateLiveData() {
        return stateLiveData;
    }

    @NotNull
    public final BleManager getBleManager() {
        return this.bleManager;
    }

    @NotNull
    public final String getDeviceId() {
        return this.deviceId;
    }

    public final boolean isAvailable() {
        return this.available;
    }

    /**
     * Sent once registration succeeds, and the device's reply is handled in the START_LOGIN
     * branch; mask 12 sends it unencrypted with fragment id 65535.
     */
    public final void startLogin() {
        byte[] command = app.ble.frame.BleCommand.START_LOGIN.getBytes();
        CryptoKeys cryptoKeys = app.ble.frame.CryptoKeys.INSTANCE;
        byte[] uncompressedPublicKey = cryptoKeys.getUncompressedPublicKey();
        sendPacketWithDefaults(this, command, uncompressedPublicKey, false, 0, 12, (Object) null);
    }

    /**
     * First request of the handshake, sent from handleScanResult; its reply is handled in the
     * REGISTER_REQ branch.
     */
    public final void sendRegisterRequest() {
        byte[] command = app.ble.frame.BleCommand.REGISTER_REQ.getBytes();
        byte[] data = new byte[]{1, 3, 10, 0};
        sendPacketWithDefaults(this, command, data, false, 0, 12, (Object) null);
    }

    @Override
    public void onInvalidDataReceived(@NotNull BluetoothDevice device, @NotNull Data data) {
        Intrinsics.checkNotNullParameter(device, "device");
        Intrinsics.checkNotNullParameter(data, "data");
        super.onInvalidDataReceived(device, data);
        // Format 17 is the library's FORMAT_UINT8, so this reads one unsigned byte at offset 2;
        // the library returns null when the packet is too short, and that case is reported as code
        // 0.
        Integer errorCode = data.getIntValue(17, 2);
        if (errorCode == null)
            errorCode = 0;
        int errorMsg = ((Number) errorCode).intValue();
        Object error = ErrorCodeMessages.INSTANCE;
        String msg = ((ErrorCodeMessages) error).getErrorMessage(errorMsg);
        Log.d("【数据异常】----BLE", msg);
        this.stateLiveData.setValue(new DeviceJoinState.DataError(errorMsg));
    }

    @Override
    public void onCommandReceived( @NotNull byte[] cmd,  @NotNull byte[] dataList,  @NotNull BluetoothDevice device) {
        Intrinsics.checkNotNullParameter(cmd, "cmd");
        Intrinsics.checkNotNullParameter(dataList, "dataList");
        Intrinsics.checkNotNullParameter(device, "device");
        String cmdHex = Hex.toHexString(cmd);
        if (Intrinsics.areEqual(cmdHex, Hex.toHexString(app.ble.frame.BleCommand.REGISTER_REQ.getBytes()))) {
            // Byte 0 must be 1 to keep the initialized flag, byte 1 picks the secret mode and byte
            // 2 gives the peer key length; shorter replies are dropped and the handshake stops
            // here.
            if (dataList.length < 3) {
                return;
            }
            CryptoKeys keys = CryptoKeys.INSTANCE;
            keys.generateNonce();
            keys.setInitialized(dataList[0] == (byte) 1 && keys.isInitialized());
            int peerKeyLength = dataList[2] & 0xFF;
            // The key length drops to the peer's when that is smaller: own 8 and peer 6 give 6,
            // while a peer length of 0 keeps the own value.
            if (peerKeyLength > 0) {
                keys.setKeyLength(Math.min(keys.getKeyLength(), peerKeyLength));
            }
            String address = device.getAddress();
            byte[] bytes = Hex.decode(address != null ? b0_2.a(address, ":", "", false, 4, (Object) null) : null);
            Intrinsics.a(bytes, "Hex.decode(device?.address?.replace(\":\", \"\"))");
            ArraysKt.copyOfRange(CollectionsKt.toByteArray((Collection) ArraysKt.K(bytes)), keys.getCipherKey(), 0, 0, 0, 14, (Object) null);
            // The secret is cleared before the mode switch, so mode 0 sends the key with no secret
            // and mode 1 rebuilds it; any other mode value sends nothing.
            keys.setDeviceSecret("");
            switch (dataList[1]) {
                case 0:
                    sendPacketWithDefaults(this, app.ble.frame.BleCommand.SYNC_ECC_KEY.getBytes(), keys.getUncompressedPublicKey(), false, 0, 12, (Object) null);
                    break;
                case 1:
                    // With a key length of 6 the secret becomes six digits, for example "305718".
                    int keyLength = keys.getKeyLength();
                    SecureRandom random = new SecureRandom();

                    // Appends one random digit (0-8) per key length unit
                    for (int i = 0; i < keyLength; ++i) {
                        keys.setDeviceSecret(keys.getDeviceSecret() + random.nextInt(9));
                    }
                    sendPacketWithDefaults(this, app.ble.frame.BleCommand.SYNC_ECC_KEY.getBytes(), keys.getUncompressedPublicKey(), false, 0, 12, (Object) null);
                    break;
                default:
            }
        } else if (Intrinsics.areEqual(cmdHex, Hex.toHexString(app.ble.frame.BleCommand.SYNC_ECC_KEY.getBytes()))) {
            CryptoKeys keys = CryptoKeys.INSTANCE;
            // The whole reply is stored as the peer public key; the request then carries
            // computeHmac, the nonce and the IV, combined in that order through ArraysKt.c.
            keys.setPeerPublicKey(dataList);
            byte[] key = keys.computeHmac();
            byte[] psk = keys.getNonce();
            key = ArraysKt.c(key, psk);
            psk = keys.getIv();
            byte[] value = ArraysKt.c(key, psk);
            sendPacketWithDefaults(this, app.ble.frame.BleCommand.REG_VERIFY_REQ.getBytes(), value, false, 0, 12, (Object) null);
        } else if (Intrinsics.areEqual(cmdHex, Hex.toHexString(app.ble.frame.BleCommand.REG_VERIFY_REQ.getBytes()))) {
            // The reply must hold at least 48 bytes, and bytes 32 to 47 become the session hash.
            if (dataList.length < 48) {
                return;
            }
            CryptoKeys keys = CryptoKeys.INSTANCE;
            keys.setClientNonce(CollectionsKt.toByteArray((Collection) ArraysKt.g(dataList, 32)));
            keys.setSessionHash(ArraysKt.copyOfRange(dataList, 32, 48));
            keys.setPairingCode(CollectionsKt.toByteArray((Collection) ArraysKt.h(dataList, 16)));
            byte[] hmac = ArraysKt.c(keys.getSessionHash(), keys.computeAuthKey());
            hmac = HmacUtil.hmacSha256(hmac, keys.computeSharedSecret());
            // A null HMAC is replaced with an empty array so that the comparison below runs on a
            // non-null value.
            if (hmac == null) {
                hmac = new byte[0];
            }

            Intrinsics.checkNotNullExpressionValue(hmac, "JdkHmacUtils.HmacSHA256(\u2026         ?: byteArrayOf()");
            keys.deriveRegisterKeys();
            // 0 when the register key matches the computed HMAC, 1 otherwise
            byte[] result = new byte[]{!Arrays.equals(keys.getRegisterKey(), hmac) ?
                    (byte) 1 : (byte) 0};
            // The result byte is sent whether or not the keys match; only a match arms the
            // REGISTER_RESULT branch.
            this.registerVerified = result[0] == (byte) 0;
            sendPacketWithDefaults(this, app.ble.frame.BleCommand.REGISTER_RESULT.getBytes(), result, false, 0, 12, (Object) null);
        } else if (Intrinsics.areEqual(cmdHex, Hex.toHexString(app.ble.frame.BleCommand.REGISTER_RESULT.getBytes()))) {
            // The flag is cleared before login starts, so a repeated REGISTER_RESULT reply does
            // not start login again.
            if (!this.registerVerified) {
                return;
            }
            this.registerVerified = false;
            this.stateLiveData.setValue(DeviceJoinState.RegisterSuccess.INSTANCE);
            this.startLogin();
        } else if (Intrinsics.areEqual(cmdHex, Hex.toHexString(app.ble.frame.BleCommand.START_LOGIN.getBytes()))) {
            // 65 bytes is the length of an uncompressed public key; the CRC below covers bytes 1
            // to 64 and skips the leading format byte.
            if (dataList.length < 65) {
                return;
            }
            CryptoKeys keys = CryptoKeys.INSTANCE;
            keys.setPeerPublicKey(dataList);
            keys.deriveLoginKeys();
            CRC32 crc = new CRC32();
            byte[] peerKey = keys.getPeerPublicKey();
            crc.update(peerKey != null ? ArraysKt.copyOfRange(peerKey, 1, 65) : null);
            // The CRC32 value, cast to int, is turned into bytes, encrypted with keys.encrypt and
            // sent as VERIFY_LOGIN.
            byte[] crcBytes = ByteUtil.intToBytesBigEndian((int) crc.getValue());
            Intrinsics.checkNotNullExpressionValue(crcBytes, "ByteUtil.intToBytesBig(crC32.value.toInt())");
            byte[] encrypted = keys.encrypt(crcBytes);
            sendPacketWithDefaults(this, app.ble.frame.BleCommand.VERIFY_LOGIN.getBytes(), encrypted, false, 0, 12, (Object) null);
        } else if (Intrinsics.areEqual(cmdHex, Hex.toHexString(app.ble.frame.BleCommand.VERIFY_LOGIN.getBytes()))) {
            // Any VERIFY_LOGIN reply marks login as successful, and its payload is not read.
            this.stateLiveData.setValue(DeviceJoinState.LoginSuccess.INSTANCE);
        } else if (Intrinsics.areEqual(cmdHex, Hex.toHexString(app.ble.frame.BleCommand.USER_DATA.getBytes()))) {
            // Data from the device is passed to observers unchanged.
            this.stateLiveData.setValue(new DeviceJoinState.SentSuccess(dataList));
        }

    }

    /**
     * Does nothing when the result has no scan record; otherwise it parses the record with
     * LumiFrame, updates available and deviceId, and starts registration at once.
     */
    public final void handleScanResult(@NotNull ScanResult scanResult) {
        Intrinsics.checkNotNullParameter(scanResult, "scanResult");
        byte[] bytes = null;
        ScanRecord scanRecord = scanResult.getScanRecord();
        if (scanRecord != null) {
            bytes = scanRecord.getBytes();
        }
        if (bytes != null) {
            app.ble.frame.LumiFrame lumiFrame = new app.ble.frame.LumiFrame(bytes);
            this.available = lumiFrame.parseFrameControls().isAvailable();
            this.deviceId = lumiFrame.getModelId();
            this.sendRegisterRequest();
        }

    }

    /**
     * Mask 8 keeps encrypted set to true and only replaces the fragment id with 65535.
     */
    public final void sendUserData( @NotNull byte[] byteArray) {
        Intrinsics.checkNotNullParameter(byteArray, "byteArray");
        byte[] command = app.ble.frame.BleCommand.USER_DATA.getBytes();
        sendPacketWithDefaults(this, command, byteArray, true, 0, 8, (Object) null);
    }

    // Bit 4 of mask selects the default flag (false), bit 8 the default fragment id (65535)
    public static void sendPacketWithDefaults(BleLoginHandler handler, byte[] cmdType, byte[] payload, boolean encrypted, int fragmentId, int mask, Object unused) {
        // Mask 12 (4 | 8) applies both defaults whatever was passed, giving encrypted false and
        // fragment id 65535; the last argument is ignored.
        handler.sendPacket(cmdType, payload, (mask & 4) != 0 ? false : encrypted, (mask & 8) != 0 ? 65535 : fragmentId);
    }

    /**
     * The header is built from the command bytes and a flag byte that is 1 when encrypted and 0
     * otherwise, then joined through ArraysKt.c with the bytes of the callback value and the
     * payload before going to bleManager.sendData along with this handler.
     */
    public final void sendPacket( @NotNull byte[] cmdType,  @NotNull byte[] payload,  boolean encrypted,  int callback) {
        Intrinsics.checkNotNullParameter(cmdType, "cmd");
        Intrinsics.checkNotNullParameter(payload, "byteArray");
        byte pieces = encrypted ? (byte) 1 : 0;
        BleManager manager = this.bleManager;
        byte[] header = ArraysKt.copyOfRange(cmdType, pieces);
        byte[] fragmentBytes = ByteUtil.shortToBytesLittleEndian(callback);
        Intrinsics.checkNotNullExpressionValue(fragmentBytes, "ByteUtil.intToBytesLittle2(fragmentId)");
        manager.sendData(this, ArraysKt.c(ArraysKt.c(header, fragmentBytes), payload));
    }

}
