package app.lock.constant;

import com.evririo.aqara.device.lock.bean.LogEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Turns the lock's BLE log records into LogEntity rows. A record is the event code, one
 * parameter byte, the payload length and the payload; the payload ends with the event time in
 * seconds (4 bytes, low byte first) and any bytes before it are the event's value. The reported
 * records come without the length byte: 5 bytes (event code and time) or 9 bytes (event code,
 * 4-byte value and time). The entity's attr is the lock's event code as sent.
 */
public final class LockLogParser {
    public static final LockLogParser INSTANCE = new LockLogParser();

    private static final int TIME_LENGTH = 4;

    private LockLogParser() {
    }

    /**
     * One record of a synced log list; null when it is too short to hold a time.
     */
    @Nullable
    public final LogEntity parseRecord(@NotNull byte[] record, @NotNull String model) {
        if (record.length < 3 + TIME_LENGTH) {
            return null;
        }
        int payloadEnd = 3 + (record[2] & 0xff);
        return build(record[0], record, 3, payloadEnd - TIME_LENGTH, model);
    }

    /**
     * A 5-byte report: event code and time.
     */
    @Nullable
    public final LogEntity parseShortRecord(@NotNull byte[] data, @NotNull String model) {
        if (data.length != 1 + TIME_LENGTH) {
            return null;
        }
        return build(data[0], data, 1, 1, model);
    }

    /**
     * A 9-byte report: event code, 4-byte value and time.
     */
    @Nullable
    public final LogEntity parseLongRecord(@NotNull byte[] data, @NotNull String model) {
        if (data.length != 1 + 4 + TIME_LENGTH) {
            return null;
        }
        return build(data[0], data, 1, 5, model);
    }

    private LogEntity build(byte eventCode, byte[] data, int valueStart, int timeStart, String model) {
        long value = 0;
        for (int i = valueStart; i < timeStart; i++) {
            value |= ((long) (data[i] & 0xff)) << (8 * (i - valueStart));
        }
        long seconds = 0;
        for (int i = 0; i < TIME_LENGTH; i++) {
            seconds |= ((long) (data[timeStart + i] & 0xff)) << (8 * i);
        }
        LogEntity entity = new LogEntity();
        entity.attr = String.valueOf(eventCode & 0xff);
        entity.value = String.valueOf(value);
        entity.timeStamp = seconds * 1000L;
        return entity;
    }
}
