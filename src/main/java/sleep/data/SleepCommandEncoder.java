/*
 * Builds the byte commands sent for sleep features: each public encode method fills a small
 * payload and passes it, with its own command code, to packFrame, which prepends that code and the
 * payload length. The class holds no state, so the shared instance can serve every caller, and the
 * $default helpers only fill in omitted arguments before delegating.
 */
package sleep.data;

import app.device.lock.util.ByteUtil;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class SleepCommandEncoder {
    public static final SleepCommandEncoder instance = new SleepCommandEncoder();

    @NotNull
    public final byte[] encodeBoolean(boolean enable) {
        byte size = (byte) 1;
        byte[] payload = new byte[size];
        // true gives payload byte 1 and false gives 2, so encodeBoolean(true) returns {1, 1, 1}
        // and encodeBoolean(false) returns {1, 1, 2}.
        payload[0] = enable ? (byte) 1 : (byte) 2;
        return packFrame((byte) 1, payload);
    }

    @NotNull
    public final byte[] encodeRequest() {
        byte[] payload = new byte[]{(byte) 0};
        return packFrame((byte) 4, payload);
    }

    @NotNull
    public final byte[] encodeCancel() {
        byte[] payload = new byte[]{(byte) 0};
        return packFrame((byte) 7, payload);
    }

    @NotNull
    public final byte[] encodeTime(long time) {
        byte[] utcByte = ByteUtil.longToBytesLittle(time);
        Intrinsics.checkExpressionValueIsNotNull(utcByte, "ByteUtil.longToBytesLittle(utcTime)");
        return packFrame((byte) 2, utcByte);
    }

    public static byte[] encodeQuerySize$default(SleepCommandEncoder sleepCommandEncoder, long startTime, int size, int mask, Object handler) {
        // Bit 2 of the mask marks size as omitted, so it becomes 1.
        if ((mask & 2) != 0) {
            size = 1;
        }
        return sleepCommandEncoder.encodeQuerySize(startTime, size);
    }

    @NotNull
    public final byte[] encodeQuerySize(long startTime, int size) {
        byte[] startUtc = ByteUtil.longToBytesLittle(startTime);
        Intrinsics.checkExpressionValueIsNotNull(startUtc, "ByteUtil.longToBytesLittle(querySize)");
        // size is narrowed to one byte appended after the time bytes, so only its low eight bits
        // are sent: 300 goes out as 44.
        byte[] requestPayload = ArraysKt.plus(startUtc, (byte) size);
        return packFrame((byte) 5, requestPayload);
    }

    @NotNull
    public final byte[] encodePair(byte first, byte second) {
        byte[] payload = new byte[]{first, second};
        return packFrame((byte) 6, payload);
    }

    public static byte[] encodeLevel$default(SleepCommandEncoder sleepCommandEncoder, int level, int mask, Object handler) {
        if ((mask & 1) != 0) {
            level = 0;
        }
        return sleepCommandEncoder.encodeLevel(level);
    }

    @NotNull
    public final byte[] encodeLevel(int level) {
        byte[] payload = new byte[2];
        // The flag byte is 1 for any nonzero level and 2 for zero, so encodeLevel(5) gives {8, 2,
        // 1, 5} and encodeLevel(0) gives {8, 2, 2, 0}.
        payload[0] = level != 0 ? (byte) 1 : (byte) 2;
        payload[1] = (byte) level;
        return packFrame((byte) 8, payload);
    }

    @NotNull
    public final byte[] encodeClear() {
        byte[] payload = new byte[]{(byte) 0};
        return packFrame((byte) 9, payload);
    }

    // Frame layout: command byte, payload length, payload bytes
    private final byte[] packFrame(byte command, byte[] payload) {
        // The length is cast to a single byte, so only its low eight bits are kept, and lengths
        // from 128 up show as negative byte values.
        return ArraysKt.plus(new byte[]{command, (byte) payload.length}, payload);
    }
}
