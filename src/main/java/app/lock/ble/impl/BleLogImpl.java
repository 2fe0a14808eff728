/*
 * Requests lock log records over BLE and turns the returned bytes into LogEntity objects.
 * requestLogs sends a four-byte range through the shared LockBleManager. parseLogList walks a
 * buffer of length-prefixed records, and parseLog decodes a single uploaded record of 5 or 9
 * bytes. Both parsers drop any record whose timestamp is not later than LOG_CUTOFF_MILLIS.
 */
package app.lock.ble.impl;

import app.ble2.BleReportManager;
import app.lock.cmd.RecordCommandGroup;
import app.lock.constant.LockLogParser;
import app.lock.constant.LockLogProps;
import app.device.lock.push.LockBleManager;
import app.device.lock.util.ByteUtil;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.device.lock.bean.LogEntity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;

public final class BleLogImpl extends BaseBleReq {
    /**
     * Epoch-millisecond threshold; a record is kept only if its timestamp is strictly greater than
     * this value.
     */
    public static final long LOG_CUTOFF_MILLIS = 1577808000000L;
    public static final Companion Companion = new Companion();

    public BleLogImpl(@NotNull LockBleManager lockBleManager) {
        super(lockBleManager);
    }

    public final void requestLogs(int from, int to) {
        // Only the first two bytes of each intToBytes result are copied, so each bound travels as
        // two bytes; which two depends on ByteUtil's byte order.
        byte[] data = new byte[4];
        byte[] fromBytes = ByteUtil.intToBytes(from);
        data[0] = fromBytes[0];
        data[1] = fromBytes[1];
        byte[] toBytes = ByteUtil.intToBytes(to);
        data[2] = toBytes[0];
        data[3] = toBytes[1];
        getRepo().sendCommandDefault(data, RecordCommandGroup.INSTANCE.getRecordUpdateCmd());
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final ArrayList<LogEntity> parseLogList(@NotNull byte[] byteArray, @NotNull String model) {
            Intrinsics.checkNotNullParameter(byteArray, "byteArray");
            Intrinsics.checkNotNullParameter(model, "model");
            ArrayList<LogEntity> logs = new ArrayList<>();
            int i = 0;
            // The third byte of each record holds its payload length; zero bytes between records are skipped.
            while (i < byteArray.length - 2) {
                if (byteArray[i] == ((byte) 0)) {
                    i++;
                    continue;
                }
                // The loop bound keeps i + 2 inside the array, and & 255 reads the length as 0 to
                // 255; example: a length byte of 4 gives end = i + 7, a 7-byte record.
                int length = byteArray[i + 2] & 255;
                int end = i + 3 + length;
                // A record that would run past the buffer ends parsing, but the records already
                // collected are still returned.
                if (end > byteArray.length) {
                    break;
                }
                LogEntity parseRecord = LockLogParser.INSTANCE.parseRecord(ArraysKt.copyOfRange(byteArray, i, end), model);
                // The index moves past the header and payload whether or not the record is kept,
                // so a rejected record is never reparsed.
                length += 3;
                i += length;
                // A record is kept only if the parser returned one, it has log text for this
                // model, and its timestamp is after the cutoff.
                if (parseRecord != null && LockLogProps.INSTANCE.getLogText(parseRecord, model) != null && parseRecord.timeStamp > BleLogImpl.LOG_CUTOFF_MILLIS) {
                    logs.add(parseRecord);
                }
            }
            return logs;
        }

        @Nullable
        public final LogEntity parseLog(@NotNull ReceiveDataEntity receiveDataEntity, @NotNull String model) {
            Intrinsics.checkNotNullParameter(receiveDataEntity, "dataEntity");
            Intrinsics.checkNotNullParameter(model, "model");
            byte[] uploadData = BleReportManager.Companion.getInstance().getUploadData(receiveDataEntity);
            LogEntity logEntity;
            // Only 5-byte short and 9-byte long uploads are decoded; any other length returns
            // null.
            int length = uploadData.length;
            long j = 0;
            if (length != 5) {
                if (length == 9) {
                    logEntity = LockLogParser.INSTANCE.parseLongRecord(uploadData, model);
                    // A null parser result compares as timestamp 0, which never exceeds the
                    // cutoff, so null is returned.
                    if ((logEntity != null ? logEntity.timeStamp : j) > BleLogImpl.LOG_CUTOFF_MILLIS) {
                        return logEntity;
                    }
                }
            } else {
                logEntity = LockLogParser.INSTANCE.parseShortRecord(uploadData, model);
                if ((logEntity != null ? logEntity.timeStamp : j) > BleLogImpl.LOG_CUTOFF_MILLIS) {
                    return logEntity;
                }
            }
            return null;
        }
    }
}
