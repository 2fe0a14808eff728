/*
 * Runs after the header packet's reply arrives. It sends the payload bytes that follow the header
 * through the handler, then returns the reply unchanged, so the chain still emits the device's
 * response.
 */
package app.ble.callback;

import org.jetbrains.annotations.NotNull;

import io.reactivex.functions.Function;

import kotlin.collections.ArraysKt;

public final class PayloadSender<T, R> implements Function<byte[], byte[]> {
    public final OtaHeaderSender headerSender;
    public final int $headerLength;

    public PayloadSender(OtaHeaderSender otaHeaderSender, int headerLength) {
        this.headerSender = otaHeaderSender;
        this.$headerLength = headerLength;
    }

    @Override
    @NotNull
    public final byte[] apply(@NotNull byte[] bytes) {
        OtaHeaderSender sender = this.headerSender;
        BleOtaHandler handler = sender.$handler;
        byte[] payload = sender.$payload;
        // With a 100-byte payload and headerLength 16, bytes 16 to 99 (84 bytes) are sent; if
        // headerLength equals the length, an empty array is sent.
        handler.sendPayload(ArraysKt.copyOfRange(payload, this.$headerLength, payload.length));
        return bytes;
    }
}
