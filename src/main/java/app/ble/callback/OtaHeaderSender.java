/*
 * Drives the header stage of an OTA transfer. It reads a header length from the device's reply and
 * publishes it as an OtaHeadInfoLen state on the handler's LiveData. It then sends that many
 * leading payload bytes with the head-info command and chains PayloadSender to send the remainder.
 */
package app.ble.callback;

import org.jetbrains.annotations.NotNull;

import app.ble.frame.BleOtaCmd;
import app.ble.frame.BleOtaState;
import app.crypto.ByteUtil;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlin.collections.ArraysKt;

public final class OtaHeaderSender<T, R> implements Function<byte[], Single<byte[]>> {
    public final BleOtaHandler $handler;
    public final byte[] $payload;

    public OtaHeaderSender(BleOtaHandler bleOtaHandler, byte[] payload) {
        this.$handler = bleOtaHandler;
        this.$payload = payload;
    }

    // Sends the head info part of the payload first; the rest follows once it is acknowledged
    @Override
    @NotNull
    public final Single<byte[]> apply(@NotNull byte[] bytes) {
        // This length splits the payload: bytes from 0 up to headerLength go in this packet, and
        // the rest go later.
        int headerLength = ByteUtil.readShortLittleEndian(bytes);
        this.$handler.getStateLiveData().setValue(new BleOtaState.OtaHeadInfoLen(headerLength));
        // copyOfRange throws if headerLength exceeds the payload length.
        return BleOtaHandler.sendPacket$default(this.$handler, BleOtaCmd.OTA_SEND_HEAD_INFO.getBytes(), ArraysKt.copyOfRange(this.$payload, 0, headerLength), 0, 4, (Object) null).map(new PayloadSender<>(this, headerLength));
    }
}
