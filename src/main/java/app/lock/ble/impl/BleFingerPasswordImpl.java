/*
 * Builds finger-related lock commands and decodes the lock's replies about finger status, user
 * ids, added fingers and the stored finger and password list. Each send method hands the caller's
 * bytes unchanged to the repository from the base class, paired with one fixed command from
 * UserCmds or RecordCommandGroup. The parse methods work on reply bytes given to them and return
 * null when a reply is too short, or for the list when its status is non-zero. The six type
 * constants are shared with the list parser, which maps a record's type byte to a finger type of 1
 * to 3 and a source of 1 or 2.
 */
package app.lock.ble.impl;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.device.lock.bean.AddFingerStatusEntity;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;
import com.evririo.aqara.device.lock.bean.UserIdStatusEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.lock.cmd.RecordCommandGroup;
import app.lock.cmd.UserCmds;
import app.device.lock.util.ByteUtil;
import app.device.lock.push.LockBleManager;
import app.log.Logger;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class BleFingerPasswordImpl extends BaseBleReq {
    /**
     * Codes 65 to 67 map to source 1; the codes from 129 to 131 map to source 2. Those exceed the
     * signed byte range and are stored as -127 to -125, which still equal the raw type byte read
     * from a record, since both sides of the comparison are bytes.
     */
    public final byte FINGER_TYPE_1 = (byte) 65;
    public final byte FINGER_TYPE_2 = (byte) 66;
    public final byte FINGER_TYPE_3 = (byte) 67;
    public final byte FINGER_TYPE_1_LOCAL = (byte) 129;
    public final byte FINGER_TYPE_2_LOCAL = (byte) 130;
    public final byte FINGER_TYPE_3_LOCAL = (byte) 131;
    public final java.lang.String DATE_FORMAT = "yyyy/MM/dd HH:mm";
    
    /**
     * No send method checks or frames its payload; the bytes go out as given.
     */
    public final void sendClearFingers(@org.jetbrains.annotations.NotNull()
    byte[] byteArray) {
        getRepo().sendCommand(byteArray, UserCmds.INSTANCE.clearFingersCmd());
    }
    
    public final void sendQueryFingerStatus(@org.jetbrains.annotations.NotNull()
    byte[] byteArray) {
        getRepo().sendCommand(byteArray, UserCmds.INSTANCE.queryFingerStatusCmd());
    }
    
    @org.jetbrains.annotations.Nullable()
    public final int[] parseFingerStatusBytes(@org.jetbrains.annotations.NotNull()
    byte[] data) {
        // Fewer than three bytes yields null instead of an out-of-range read; any bytes past the
        // third are ignored.
        if (data.length < 3) {
            return null;
        }
        // Signed bytes widen to int, so a raw 0xFF becomes -1.
        return new int[]{data[0], data[1], data[2]};
    }
    
    public final void sendUserIdCommand(@org.jetbrains.annotations.NotNull()
    byte[] byteArray) {
        getRepo().sendCommand(byteArray, UserCmds.INSTANCE.userIdCmd());
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.evririo.aqara.device.lock.bean.UserIdStatusEntity parseUserIdStatus(@org.jetbrains.annotations.NotNull()
    byte[] data) {
        // The result byte is read before any length check, so the caller must pass at least one
        // byte.
        byte result = data[0];
        // the last two arguments are the Kotlin default-argument mask and marker
        if (result != 0) {
            Logger.log(new Object[]{"\u5931\u8d25"});
            // A failed reply carries only its result code as status text, so result 3 gives status
            // "3".
            return new UserIdStatusEntity(0, 0L, null, String.valueOf(result), null, 0, 55, null);
        }
        if (data.length < 10) {
            return null;
        }
        // The id comes from byte 2 as a signed value, the user id from bytes 3 and 4 through
        // ByteUtil.bytesToInt, and the status from byte 9 as decimal text; bytes 1 and 5 to 8 are
        // not read.
        long id = data[2];
        String userId = String.valueOf(ByteUtil.bytesToInt(ArraysKt.copyOfRange(data, 3, 5)));
        String status = "" + (int) data[9];
        return new UserIdStatusEntity(0, id, userId, status, null, 0, 49, null);
    }
    
    public final void sendAddFinger(@org.jetbrains.annotations.NotNull()
    byte[] byteArray) {
        getRepo().sendCommand(byteArray, UserCmds.INSTANCE.addFingerCmd());
    }
    
    public final void sendDeleteFinger(@org.jetbrains.annotations.NotNull()
    byte[] byteArray) {
        getRepo().sendCommand(byteArray, UserCmds.INSTANCE.deleteFingerCmd());
    }
    
    public final void sendModifyFinger(@org.jetbrains.annotations.NotNull()
    byte[] byteArray) {
        getRepo().sendCommand(byteArray, UserCmds.INSTANCE.modifyFingerCmd());
    }
    
    public final void sendDeleteUserGroup(@org.jetbrains.annotations.NotNull()
    byte[] byteArray) {
        getRepo().sendCommand(byteArray, UserCmds.INSTANCE.deleteUserGroupCmd());
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.evririo.aqara.device.lock.bean.AddFingerStatusEntity parseAddFingerStatus(@org.jetbrains.annotations.NotNull()
    byte[] data) {
        if (data.length < 8) {
            return null;
        }
        // The user id sits in bytes 1 and 2; byte 0 and bytes 3 to 7 are passed through as
        // separate fields.
        String userId = String.valueOf(ByteUtil.bytesToInt(ArraysKt.copyOfRange(data, 1, 3)));
        return new AddFingerStatusEntity(data[0], userId, data[3], data[4], data[5], data[6], data[7]);
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.util.List<com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity> parseRemoteFingerPasswords(@org.jetbrains.annotations.NotNull()
    com.drabevan.blelibrary.ble.ReceiveDataEntity dataEntity, @org.jetbrains.annotations.NotNull()
    java.lang.String deviceId) {
        // A non-zero status gives null, while an empty data array gives an empty list.
        if (dataEntity.getStatus() != 0) {
            return null;
        }
        try {
            List<RemoteLocalFingerPasswordsEntity> list = new ArrayList<>();
            byte[] ackData = dataEntity.getAckData();
            // the first two ack bytes hold the number of records
            Collection<Byte> countBytes;
            if (ackData != null) {
                countBytes = ArraysKt.take(ackData, 2);
            } else {
                countBytes = null;
            }
            int count;
            // A missing ack or an empty count gives a count of 0, so no records are read even if
            // data is present.
            if (countBytes != null && !countBytes.isEmpty()) {
                count = ByteUtil.bytesToInt(CollectionsKt.toByteArray(countBytes));
            } else {
                count = 0;
            }
            byte[] data = dataEntity.getData();
            if (data.length == 0) {
                return list;
            }
            // Records are a fixed 23 bytes each, so record 2 starts at offset 46. If the count
            // claims more records than data holds, copyOfRange throws and the catch returns null
            // for the whole list.
            for (int index = 0; index < count; index++) {
                int offset = index * 23;
                byte[] record = ArraysKt.copyOfRange(data, offset, offset + 23);
                // Record layout: byte 0 user id, 1 type, 2 and 3 id, 4 sub id, 5 to 8 value, 9
                // repeat type, 10 to 13 repeat bits, 14 to 17 start, 18 to 21 end; byte 22 is not
                // read.
                long userId = record[0];
                byte type = record[1];
                byte[] idBytes = ArraysKt.copyOfRange(record, 2, 4);
                byte subId = record[4];
                byte[] valueBytes = ArraysKt.copyOfRange(record, 5, 9);
                byte repeatType = record[9];
                long repeatBits = ByteUtil.bytesToLong(record, 10);
                int[] repeatData = new int[32];
                // The bits are split lowest first into 32 flags. For example, repeatBits 5 gives
                // repeatData[0] = 1, [1] = 0, [2] = 1 and 0 for the rest.
                for (int bit = 0; bit <= 31; bit++) {
                    long radix = 2;
                    repeatData[bit] = (int) (repeatBits % radix);
                    repeatBits /= radix;
                }
                byte[] startBytes = ArraysKt.copyOfRange(record, 14, 18);
                byte[] endBytes = ArraysKt.copyOfRange(record, 18, 22);
                int fingerType;
                int source;
                if (type == FINGER_TYPE_1) {
                    fingerType = 1;
                    source = 1;
                } else if (type == FINGER_TYPE_2) {
                    fingerType = 2;
                    source = 1;
                } else if (type == FINGER_TYPE_3) {
                    fingerType = 3;
                    source = 1;
                } else if (type == FINGER_TYPE_1_LOCAL) {
                    fingerType = 1;
                    source = 2;
                } else if (type == FINGER_TYPE_2_LOCAL) {
                    fingerType = 2;
                    source = 2;
                } else if (type == FINGER_TYPE_3_LOCAL) {
                    fingerType = 3;
                    source = 2;
                } else {
                    // A record with an unknown type is skipped without failing the list, so the
                    // list can be shorter than the count.
                    continue;
                }
                String id = String.valueOf(ByteUtil.bytesToInt(idBytes));
                String sub = String.valueOf(subId);
                String value = String.valueOf(ByteUtil.bytesToInt(valueBytes));
                // Start and end times arrive in seconds and are scaled to milliseconds, so 1,000 s
                // becomes 1,000,000 ms.
                long startSeconds = ByteUtil.bytesToSeconds(startBytes, 0);
                long millis = 1000;
                RemoteLocalFingerPasswordsEntity entity = RemoteLocalFingerPasswordsEntity.Factory.createWithRepeat(deviceId,
                        fingerType, userId, source, id, "", sub, value, true, "", startSeconds * millis,
                        ByteUtil.bytesToSeconds(endBytes, 0) * millis, repeatType, repeatData);
                list.add(entity);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
    
    public final void requestFingerPasswordList() {
        // The record-index command is sent with an empty payload; nothing is parsed here.
        getRepo().sendCommand(new byte[0], RecordCommandGroup.INSTANCE.getRecordIndexCmd());
    }
    
    public BleFingerPasswordImpl(@org.jetbrains.annotations.NotNull()
    LockBleManager repo) {
        // The repository is held by the base class, and every send method reaches it through
        // getRepo.
        super(repo);
    }
}
