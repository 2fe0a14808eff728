// Stand-in for a Bluetooth door lock (the device itself, which can't be had here). Not part of the
// app: a plain lock at the other end of the app's BLE link (com.drabevan.blelibrary.ble.base.BleManager),
// for the JVM tests. It offers the lock's GATT service, takes the command frames the app writes to
// it and answers each on the notify characteristic as a lock does; it keeps the validity windows
// (effective times) the app sets for the lock's keys, the permissions it sets for its user groups,
// its alarm delays, and the temporary passwords it creates (and lists them), and lists the
// users (keys) a test enrols until the app deletes them.
package lockdevice;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.drabevan.blelibrary.ble.base.BleManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ble.util.ChecksumUtil;
import app.device.lock.util.CrcUtils;
import app.lock.cmd.CommandType;

/**
 * The lock. A request frame is {main command, sub command, length, data...}; the lock answers
 * {main command with the reply bit (0x80) set, sub command, status, data...}, status 0 for
 * success. A long command (the LONG group) is announced first by the users group's sub command 14
 * with {2, length, CRC-16 of the data}; the LONG frame that follows must match it, and the lock
 * answers it in the LONGRESPOSE group. A temporary password is announced by the system group's sub
 * command 21 with {1 new or 2 changed, length, checksum of the record (ChecksumUtil's, low byte
 * first)}; once the record (LONG group) has come whole the lock keeps it under its id (first byte)
 * and reports it by system sub command 22 with {1, id}. Asked for its temporary passwords (record
 * group sub command 5), it acknowledges with their count (two bytes, low first, then two zero
 * bytes) and, if it holds any, sends them in the LONGRESPOSE group's sub command 1, each record
 * without its last two (time zone) bytes; system sub command 27 {id} deletes one. A user group's
 * permission (users group sub command 9, {group, permission}) is set and reported back with the
 * same two bytes. The alarm's human-stay detection (system group sub command 60, {switch, range, time}) is kept and
 * reported by sub command 61 (no data while none is set). Its alarm delays (sub command 23, {alarm
 * length, door unclosed, door ajar, not locked}) are kept and reported by sub command 52. Asked for its device information
 * (record group sub command 6), a lock given one (information) answers with its text. Asked for
 * its users (record group sub command 13), it acknowledges with their count (two bytes, low
 * first) and then sends them in the LONGRESPOSE group's sub command 9, 23 bytes each: {group,
 * type, id (two bytes, low first), 0...}; users group sub command 3 {id, two bytes} deletes one.
 * Any other command is accepted with status 0 and no data.
 */
public final class LockStandIn {

    /** Users group sub command that announces a long command. */
    public static final byte ANNOUNCE_LONG = 14;
    /** LONG group sub command that sets a key's validity window. */
    public static final byte SET_VALIDITY = 6;
    /** Users group sub command that sets a user group's permission (1 admin, 2 ordinary). */
    public static final byte SET_GROUP_PERMISSION = 9;
    /** System group sub commands that set and read the human-stay detection {switch, range, time}. */
    public static final byte SET_DETECTION = 60;
    public static final byte GET_DETECTION = 61;
    /** System group sub commands that announce a temporary password and report it stored. */
    public static final byte CREATE_TEMP_PASSWORD = 21;
    public static final byte TEMP_PASSWORD_STORED = 22;
    /** System group sub command that deletes a temporary password {id}. */
    public static final byte DELETE_TEMP_PASSWORD = 27;
    /** Record group sub command that asks for the temporary passwords; LONGRESPOSE sub command that lists them. */
    public static final byte LIST_TEMP_PASSWORDS = 5;
    public static final byte TEMP_PASSWORD_LIST = 1;
    /** Length of a temporary password record as the lock lists it (the app sends two zone bytes more). */
    public static final int LISTED_TEMP_PASSWORD = 28;
    /** System group sub commands that set and read the alarm delays. */
    public static final byte SET_ALARM = 23;
    public static final byte GET_ALARM = 52;
    /** Record group sub command that asks the lock for its device information. */
    public static final byte DEVICE_INFORMATION = 6;
    /** Record group sub command that asks for the users; LONGRESPOSE sub command that lists them. */
    public static final byte LIST_USERS = 13;
    public static final byte USER_LIST = 9;
    /** Users group sub command that deletes a user {id, two bytes}. */
    public static final byte DELETE_USER = 3;

    /** A key's validity window as the lock keeps it. */
    public static final class Validity {
        public final int repeatType;
        public final long repeatMask;
        /** Seconds. */
        public final long start;
        /** Seconds. */
        public final long end;

        Validity(int repeatType, long repeatMask, long start, long end) {
            this.repeatType = repeatType;
            this.repeatMask = repeatMask;
            this.start = start;
            this.end = end;
        }
    }

    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notify;
    private final Map<Integer, Validity> validities = new LinkedHashMap<>();
    private final Map<Integer, Integer> permissions = new LinkedHashMap<>();
    private final List<byte[]> received = new ArrayList<>();
    private final Map<Integer, byte[]> tempPasswords = new LinkedHashMap<>();
    private final List<byte[]> reports = new ArrayList<>();
    private final Map<Integer, byte[]> users = new LinkedHashMap<>();
    private byte[] announced;
    private boolean tempPasswordAnnounced;
    private byte[] detection;
    private byte[] information;
    /** As a new lock has them: alarm 5 s, delays 10, 3 and 5 s. */
    private final byte[] alarm = {5, 10, 3, 5};

    public LockStandIn() {
        service = new BluetoothGattService(BleManager.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BleManager.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(BleManager.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BleManager.CLIENT_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
    }

    /** The lock's GATT service, for the phone to discover. */
    public BluetoothGattService service() {
        return service;
    }

    /**
     * The phone's GATT callback with the lock behind it: every event goes on to the app's
     * callback, and each frame the app writes to the lock is answered on the notify
     * characteristic.
     */
    public BluetoothGattCallback attach(final BluetoothGattCallback app) {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(gatt, descriptor, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicRead(gatt, characteristic, status);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                app.onCharacteristicChanged(gatt, characteristic);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicWrite(gatt, characteristic, status);
                if (!BleManager.WRITE_UUID.equals(characteristic.getUuid())) {
                    return;
                }
                byte[] reply = answer(characteristic.getValue());
                if (reply != null) {
                    notify.setValue(reply);
                    app.onCharacteristicChanged(gatt, notify);
                }
                for (byte[] report : takeReports()) {
                    notify.setValue(report);
                    app.onCharacteristicChanged(gatt, notify);
                }
            }
        };
    }

    /** The lock's answer to one request frame; null for a frame too short to be one. */
    public synchronized byte[] answer(byte[] frame) {
        if (frame == null || frame.length < 3) {
            return null;
        }
        received.add(frame.clone());
        byte main = frame[0];
        byte sub = frame[1];
        int length = frame[2] & 0xFF;
        byte[] data = Arrays.copyOfRange(frame, 3, Math.min(frame.length, 3 + length));
        if (main == CommandType.USERS.getValue() && sub == ANNOUNCE_LONG
                || main == CommandType.SYSTEM.getValue() && sub == CREATE_TEMP_PASSWORD) {
            announced = data;
            tempPasswordAnnounced = sub == CREATE_TEMP_PASSWORD;
            return reply(main, sub, 0);
        }
        if (main == CommandType.USERS.getValue() && sub == SET_GROUP_PERMISSION && data.length >= 2) {
            // {group, permission}: the lock sets it and reports the group and its permission.
            permissions.put(data[0] & 0xFF, data[1] & 0xFF);
            byte[] reply = reply(main, sub, 0);
            byte[] report = Arrays.copyOf(reply, reply.length + 2);
            report[reply.length] = data[0];
            report[reply.length + 1] = data[1];
            return report;
        }
        if (main == CommandType.RECORD.getValue() && sub == LIST_USERS) {
            byte[] list = reply(CommandType.LONGRESPOSE.getValue(), USER_LIST, 0);
            for (byte[] user : users.values()) {
                list = Arrays.copyOf(list, list.length + user.length);
                System.arraycopy(user, 0, list, list.length - user.length, user.length);
            }
            reports.add(list);
            return new byte[]{(byte) (main | 0x80), sub, 0, (byte) users.size(), (byte) (users.size() >> 8)};
        }
        if (main == CommandType.RECORD.getValue() && sub == LIST_TEMP_PASSWORDS) {
            if (!tempPasswords.isEmpty()) {
                byte[] list = reply(CommandType.LONGRESPOSE.getValue(), TEMP_PASSWORD_LIST, 0);
                for (byte[] record : tempPasswords.values()) {
                    list = Arrays.copyOf(list, list.length + LISTED_TEMP_PASSWORD);
                    System.arraycopy(record, 0, list, list.length - LISTED_TEMP_PASSWORD, Math.min(record.length, LISTED_TEMP_PASSWORD));
                }
                reports.add(list);
            }
            int count = tempPasswords.size();
            return new byte[]{(byte) (main | 0x80), sub, 0, (byte) count, (byte) (count >> 8), 0, 0};
        }
        if (main == CommandType.SYSTEM.getValue() && sub == DELETE_TEMP_PASSWORD && data.length >= 1) {
            tempPasswords.remove(data[0] & 0xFF);
            return reply(main, sub, 0);
        }
        if (main == CommandType.USERS.getValue() && sub == DELETE_USER && data.length >= 2) {
            users.remove((data[0] & 0xFF) | (data[1] & 0xFF) << 8);
            return reply(main, sub, 0);
        }
        if (main == CommandType.SYSTEM.getValue() && sub == SET_DETECTION && data.length >= 3) {
            detection = Arrays.copyOf(data, 3);
            return reply(main, sub, 0);
        }
        if (main == CommandType.SYSTEM.getValue() && sub == GET_DETECTION && detection != null) {
            byte[] reply = reply(main, sub, 0);
            byte[] report = Arrays.copyOf(reply, reply.length + detection.length);
            System.arraycopy(detection, 0, report, reply.length, detection.length);
            return report;
        }
        if (main == CommandType.SYSTEM.getValue() && sub == SET_ALARM && data.length >= 4) {
            System.arraycopy(data, 0, alarm, 0, 4);
            return reply(main, sub, 0);
        }
        if (main == CommandType.SYSTEM.getValue() && sub == GET_ALARM) {
            byte[] reply = reply(main, sub, 0);
            byte[] report = Arrays.copyOf(reply, reply.length + alarm.length);
            System.arraycopy(alarm, 0, report, reply.length, alarm.length);
            return report;
        }
        if (main == CommandType.LONG.getValue()) {
            byte[] header = announced;
            announced = null;
            boolean whole = header != null && header.length >= 4 && (header[1] & 0xFF) == data.length
                    && Arrays.equals(Arrays.copyOfRange(header, 2, 4),
                    tempPasswordAnnounced ? ChecksumUtil.calculate(data) : CrcUtils.crc16(data));
            if (!whole) {
                return reply(CommandType.LONGRESPOSE.getValue(), sub, 1);
            }
            if (tempPasswordAnnounced) {
                tempPasswords.put(data[0] & 0xFF, data);
                reports.add(new byte[]{CommandType.SYSTEM.getValue(), TEMP_PASSWORD_STORED, 0, 1, data[0]});
                return reply(CommandType.LONGRESPOSE.getValue(), sub, 0);
            }
            if (sub == SET_VALIDITY && data.length >= 15) {
                int key = (data[0] & 0xFF) | (data[1] & 0xFF) << 8;
                validities.put(key, new Validity(data[2] & 0xFF, littleEndian(data, 3), littleEndian(data, 7),
                        littleEndian(data, 11)));
            }
            return reply(CommandType.LONGRESPOSE.getValue(), sub, 0);
        }
        if (main == CommandType.RECORD.getValue() && sub == DEVICE_INFORMATION && information != null) {
            byte[] reply = reply(main, sub, 0);
            byte[] report = Arrays.copyOf(reply, reply.length + information.length);
            System.arraycopy(information, 0, report, reply.length, information.length);
            return report;
        }
        return reply(main, sub, 0);
    }

    /** The lock's device information: lines "name:value", each ended by a carriage return. */
    public synchronized void information(String text) {
        information = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * The lock holds a user (a key) of this type byte (0x41 to 0x43 a key of type 1 to 3, 3 a
     * card, added from the app; 0x81 to 0x83 one added at the lock) and id.
     */
    public synchronized void enrol(int type, int id) {
        byte[] user = new byte[23];
        user[1] = (byte) type;
        user[2] = (byte) id;
        user[3] = (byte) (id >> 8);
        users.put(id, user);
    }

    /** As enrol, the key also carrying the user code the lock numbers it with (its record's fifth byte). */
    public synchronized void enrol(int type, int id, int code) {
        enrol(type, id);
        users.get(id)[4] = (byte) code;
    }

    /** The lock holds a temporary password: its record as the app sends one (id first). */
    public synchronized void holdTempPassword(byte[] record) {
        tempPasswords.put(record[0] & 0xFF, record.clone());
    }

    /** The validity window the app set for the key with this number, or null. */
    public synchronized Validity validity(int key) {
        return validities.get(key);
    }

    /** The permission the app set for the user group, or null. */
    public synchronized Integer permission(int group) {
        return permissions.get(group);
    }

    /** The human-stay detection {switch, range, time} the app set, or null. */
    public synchronized byte[] detection() {
        return detection == null ? null : detection.clone();
    }

    /** The record of the temporary password with this id the app created, or null. */
    public synchronized byte[] tempPassword(int id) {
        byte[] record = tempPasswords.get(id);
        return record == null ? null : record.clone();
    }

    /** The frames the app wrote to the lock, in order. */
    public synchronized List<byte[]> received() {
        return new ArrayList<>(received);
    }

    private synchronized List<byte[]> takeReports() {
        List<byte[]> taken = new ArrayList<>(reports);
        reports.clear();
        return taken;
    }

    private static byte[] reply(byte main, byte sub, int status) {
        return new byte[]{(byte) (main | 0x80), sub, (byte) status};
    }

    private static long littleEndian(byte[] data, int offset) {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            value |= ((long) (data[offset + i] & 0xFF)) << (8 * i);
        }
        return value;
    }
}
