/*
 * Converts temporary passwords between TempPasswordBean and the lock's fixed-size byte records,
 * and sends the list, create, delete and set-password commands through the base class repository.
 * The companion's encoder builds a 30-byte payload. createTempPassword sends only a four-byte
 * header with that payload's length and checksum, while sendTempPassword sends any caller-given
 * array with the long set-password command. Lists arrive as packed 28-byte records, which the
 * companion decodes one by one. The encoder subtracts the local zone offset from times, and the
 * decoder adds it back.
 */
package app.lock.ble.impl;

import com.evririo.aqara.device.lock.bean.TempPasswordBean;

import java.util.ArrayList;
import java.util.Calendar;

import app.ble.util.ChecksumUtil;
import app.lock.cmd.LongCommandGroup;
import app.lock.cmd.RecordCommandGroup;
import app.lock.cmd.SystemCmds;
import app.device.lock.util.ByteUtil;

import kotlin.collections.ArraysKt;

public final class BleTempPasswordImpl extends BaseBleReq {
    public static final long HALF_HOUR_MS = 1800000L;
    public static final long MONTH_MS = 2592000000L;
    /**
     * The encoded length includes two trailing zone bytes. RECORD_SIZE is the length of a listed
     * record, which has no zone bytes.
     */
    public static final int RAW_RECORD_SIZE = 30;
    public static final int RECORD_SIZE = 28;
    public static final BleTempPasswordImpl.Companion Companion = new BleTempPasswordImpl.Companion();
    
    @org.jetbrains.annotations.NotNull()
    public final java.util.ArrayList<com.evririo.aqara.device.lock.bean.TempPasswordBean> convertTempPasswordList(@org.jetbrains.annotations.NotNull()
    com.drabevan.blelibrary.ble.ReceiveDataEntity dataEntity) {
        // Bytes are collected in 28-byte chunks, and a trailing chunk that never fills is dropped;
        // 60 bytes give two beans and ignore the last 4.
        ArrayList<TempPasswordBean> list = new ArrayList<>();
        byte[] record = new byte[RECORD_SIZE];
        int length = dataEntity.getData().length;
        for (int index = 0; index < length; index++) {
            int position = index % RECORD_SIZE;
            record[position] = dataEntity.getData()[index];
            // a full record has been collected
            if (position == RECORD_SIZE - 1) {
                list.add(Companion.decodeTempPassword(record));
                record = new byte[RECORD_SIZE];
            }
        }
        return list;
    }
    
    public final void getTempPasswordList() {
        // The record-sync command is sent with an empty payload.
        getRepo().sendCommand(new byte[0], RecordCommandGroup.INSTANCE.getRecordSyncCmd());
    }
    
    public final void createTempPassword(@org.jetbrains.annotations.NotNull()
    com.evririo.aqara.device.lock.bean.TempPasswordBean entity, boolean isNew) {
        byte[] payload = Companion.encodeTempPassword(entity);
        // Only the first two checksum bytes are sent, so calculate must return at least two.
        byte[] checksum = ChecksumUtil.calculate(payload);
        // Header bytes: 1 for a new password and 2 otherwise, then the payload length (30), then
        // the two checksum bytes.
        getRepo().sendCommand(new byte[]{isNew ? (byte) 1 : (byte) 2, (byte) payload.length, checksum[0], checksum[1]},
                SystemCmds.INSTANCE.createTempPasswordCmd());
    }
    
    public final void sendTempPassword(@org.jetbrains.annotations.NotNull()
    byte[] data) {
        getRepo().sendCommand(data, LongCommandGroup.INSTANCE.getSetPasswordCmd());
    }
    
    public final boolean convertTempPasswordReport(@org.jetbrains.annotations.NotNull()
    com.drabevan.blelibrary.ble.ReceiveDataEntity dataEntity, @org.jetbrains.annotations.NotNull()
    com.evririo.aqara.device.lock.bean.TempPasswordBean entity) {
        // Returns true only when the first data byte is 1 and the second, read unsigned, equals
        // the bean id; bytes {1, 0xC8} match id 200. The data needs at least two bytes.
        return dataEntity.getData()[0] == 1 & (dataEntity.getData()[1] & 0xFF) == entity.getId();
    }
    
    public final void deleteTempPassword(@org.jetbrains.annotations.NotNull()
    com.evririo.aqara.device.lock.bean.TempPasswordBean entity) {
        // The id is cut to its low byte.
        getRepo().sendCommand(new byte[]{(byte) entity.getId()}, SystemCmds.INSTANCE.deleteTempPasswordCmd());
    }
    
    public BleTempPasswordImpl(@org.jetbrains.annotations.NotNull()
    app.device.lock.push.LockBleManager repo) {
        super(repo);
    }
    
    public static final class Companion {
        
        @org.jetbrains.annotations.NotNull()
        public final byte[] encodeTempPassword(@org.jetbrains.annotations.NotNull()
        com.evririo.aqara.device.lock.bean.TempPasswordBean entity) {
            byte[] bs = new byte[RAW_RECORD_SIZE];
            // Layout: 0 id, 1 password length, 2 to 11 digits, 12 repeat type, 13 to 16 repeat
            // bits, 17 to 21 start, 22 to 26 end, 27 open times, 28 and 29 zone.
            bs[0] = (byte) entity.getId();
            bs[1] = (byte) entity.getPassword().length();
            // up to ten password digits, zero padded
            for (int index = 0; index <= 9; index++) {
                if (index < entity.getPassword().length()) {
                    // Each character is parsed as one digit, and a non-digit throws
                    // NumberFormatException. Past ten characters only the first ten are kept,
                    // though byte 1 still holds the full length.
                    bs[index + 2] = (byte) Integer.parseInt(String.valueOf(entity.getPassword().charAt(index)));
                } else {
                    bs[index + 2] = 0;
                }
            }
            bs[12] = (byte) entity.getRepeatType();
            int[] repeatData = entity.getRepeatData();
            int length = repeatData.length;
            long repeatBits = 0L;
            // Each flag equal to 1 sets the bit at its index, so flags {1, 0, 1} give 5.
            for (int index = 0; index < length; index++) {
                if (entity.getRepeatData()[index] == 1) {
                    repeatBits |= (long) (1 << index);
                }
            }
            byte[] repeatBytes = ByteUtil.longToBytes(repeatBits);
            bs[13] = repeatBytes[0];
            bs[14] = repeatBytes[1];
            bs[15] = repeatBytes[2];
            bs[16] = repeatBytes[3];
            Calendar calendar = Calendar.getInstance();
            int zoneOffset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
            // times are sent without the local zone offset
            long offset = zoneOffset;
            calendar.setTimeInMillis(entity.getStartTime() - offset);
            // The year is stored as an offset from 2000, and the month is made 1-based because
            // Calendar months start at 0.
            bs[17] = (byte) (calendar.get(Calendar.YEAR) - 2000);
            bs[18] = (byte) (calendar.get(Calendar.MONTH) + 1);
            bs[19] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
            bs[20] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
            bs[21] = (byte) calendar.get(Calendar.MINUTE);
            calendar.setTimeInMillis(entity.getEndTime() - offset);
            bs[22] = (byte) (calendar.get(Calendar.YEAR) - 2000);
            bs[23] = (byte) (calendar.get(Calendar.MONTH) + 1);
            bs[24] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
            bs[25] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
            bs[26] = (byte) calendar.get(Calendar.MINUTE);
            bs[27] = (byte) entity.getOpenTimes();
            int offsetMinutes = zoneOffset / 1000 / 60;
            // bit 12 is set for offsets at or behind UTC, the low bits hold the offset in minutes
            int zone = (offsetMinutes <= 0 ? 1 : 0) << 12 | Math.abs(offsetMinutes);
            bs[28] = (byte) (zone >> 8);
            bs[29] = (byte) zone;
            return bs;
        }
        
        private final com.evririo.aqara.device.lock.bean.TempPasswordBean decodeTempPassword(byte[] data) {
            // Any other length yields an empty bean; convertTempPasswordList always passes 28
            // bytes.
            if (data.length != RECORD_SIZE) {
                return new TempPasswordBean();
            }
            byte id = data[0];
            byte passwordLength = data[1];
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < passwordLength; index++) {
                // Each digit is appended as its decimal number, so byte 7 adds "7". A negative
                // length adds nothing.
                builder.append(data[index + 2]);
            }
            String password = builder.toString();
            byte repeatType = data[12];
            long repeatBits = ByteUtil.bytesToLong(data, 13);
            int[] repeatData = new int[32];
            // The same lowest-bit-first split as the finger list parser, giving 32 flags.
            for (int index = 0; index <= 31; index++) {
                long radix = 2;
                repeatData[index] = (int) (repeatBits % radix);
                repeatBits /= radix;
            }
            long startTime = bytesToTime(ArraysKt.copyOfRange(data, 17, 22));
            long endTime = bytesToTime(ArraysKt.copyOfRange(data, 22, 27));
            byte openTimes = data[27];
            TempPasswordBean bean = new TempPasswordBean();
            bean.setId(id);
            bean.setPassword(password);
            bean.setStartTime(startTime);
            bean.setEndTime(endTime);
            bean.setRepeatType(repeatType);
            bean.setRepeatData(repeatData);
            bean.setOpenTimes(openTimes);
            return bean;
        }
        
        // reads year, month, day, hour and minute and adds the local zone offset back
        private final long bytesToTime(byte[] data) {
            // The fields are set on a Calendar made for now, and seconds and milliseconds are
            // zeroed, so the result depends only on the five bytes and the zone.
            Calendar smsTime = Calendar.getInstance();
            smsTime.set(Calendar.YEAR, data[0] + 2000);
            smsTime.set(Calendar.MONTH, data[1] - 1);
            smsTime.set(Calendar.DAY_OF_MONTH, data[2]);
            smsTime.set(Calendar.HOUR_OF_DAY, data[3]);
            smsTime.set(Calendar.MINUTE, data[4]);
            smsTime.set(Calendar.SECOND, 0);
            smsTime.set(Calendar.MILLISECOND, 0);
            int zoneOffset = smsTime.get(Calendar.ZONE_OFFSET) + smsTime.get(Calendar.DST_OFFSET);
            return smsTime.getTimeInMillis() + zoneOffset;
        }
        
        public Companion() {
            super();
        }
    }
}
