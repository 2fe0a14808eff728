/*
 * Data moves through the link in one direction: a send method builds a frame and enqueue posts it
 * to a main-looper Handler. There sendNext writes requests one at a time, and replies from the
 * GATT callbacks are posted back to the same Handler. connect must come first:
 * onConnectionStateChange starts service discovery, and only onServicesDiscovered sets
 * writeCharacteristic, so earlier writes fail. The fields queue, current, writing, lastData and
 * gatt are shared by the callbacks and the public methods. The callbacks and enqueue change them
 * on the Handler, while close, and clearLink through it, change them on the caller's thread. A
 * request waiting for an answer holds the queue until a frame arrives or its timeout runs; a
 * request without one holds it until the write is confirmed.
 */
package com.drabevan.blelibrary.ble.base;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.drabevan.blelibrary.ble.ReceiveRegDataEntity;

import org.bouncycastle.util.encoders.Hex;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import app.arn.bridge.bluetooth.BleScanCallBack;
import app.ble2.BleCallback;
import app.ble2.BleLoginStatusHelper;

/**
 * The app's BLE link to a lock: scans, connects to the lock's GATT service, turns on its
 * notifications and exchanges command frames with it.
 * <p>
 * A request frame is the command bytes (main and sub command, or the two bytes of a register
 * command), one length byte and the data; the lock answers with the command bytes, a status byte
 * (0 is success) and the data. Requests that wait for an answer are queued and sent one at a
 * time; one that gets no answer in its time is dropped and reported with onReset. A frame that
 * arrives while no request waits is a report of the lock and is passed on as regular data; so is
 * the answer to sendOtaData (the lock's system and long commands), which the lock pages take
 * through the regular callback (BleCorePoll hands it to ObserverManager's listeners).
 * A long reply (the LONGRESPOSE group, 0xbf) follows the lock's acknowledgement of the request and
 * carries that acknowledgement's data (such as a list's record count) as its ackData.
 * Regular commands are given sub command first, as LockBleManager passes them.
 */
@SuppressLint("MissingPermission")
public final class BleManager {
    /**
     * The lock's service, the characteristic that request frames are written to and the one whose
     * notifications carry the answers.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffa0-2333-5b1e-9d7c-c687fd2f04f2");
    public static final UUID WRITE_UUID = UUID.fromString("0000ffb1-2333-5b1e-9d7c-c687fd2f04f2");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffb2-2333-5b1e-9d7c-c687fd2f04f2");
    /**
     * The standard client characteristic configuration descriptor: writing
     * ENABLE_NOTIFICATION_VALUE to it is what makes the lock send notifications, besides the local
     * setCharacteristicNotification.
     */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Lets callers reach getInstance as BleManager.Companion.getInstance, the form a Kotlin caller
     * uses for a companion object.
     */
    public static final Companion Companion = new Companion();
    /**
     * Volatile so that the unlocked read in getInstance sees a fully built manager.
     */
    private static volatile BleManager instance;

    /**
     * Decides how an answer is decoded: REG answers become ReceiveRegDataEntity, and REGULAR and
     * OTA answers both become ReceiveDataEntity.
     */
    private enum Kind {REGULAR, REG, OTA}

    /**
     * One write: the whole frame, whether the queue waits for an answer, and how many milliseconds
     * that answer is waited for.
     */
    private static final class Request {
        final Kind kind;
        final byte[] frame;
        final boolean needResponse;
        final long timeout;

        Request(Kind kind, byte[] frame, boolean needResponse, long timeout) {
            this.kind = kind;
            this.frame = frame;
            this.needResponse = needResponse;
            this.timeout = timeout;
        }
    }

    private final Context context;
    private final boolean enableNotify;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Requests not yet written, oldest first.
     */
    private final LinkedList<Request> queue = new LinkedList<>();
    /**
     * The request whose answer is awaited; while it is null, an incoming frame is decoded as
     * REGULAR.
     */
    private Request current;
    /**
     * True while a request that waits for no answer is being written; sendNext sends nothing until
     * onCharacteristicWrite clears it.
     */
    private boolean writing;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * The payload of the last frame received, of any kind; a following 0xbf frame carries it as
     * ackData.
     */
    private byte[] lastData;
    private BleCallback bleCallback;
    private BleScanCallBack scanCallBack;
    /**
     * Kept as fields so that removeCallbacks cancels the same Runnable instance that postDelayed
     * scheduled.
     */
    private final Runnable requestTimeout = this::onRequestTimeout;
    private final Runnable scanTimeout = this::onScanTimeout;

    private final ScanCallback leScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (scanCallBack != null) {
                scanCallBack.onScanResult(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Drops the pending timeout so that a failed scan is not reported again as a timeout.
            handler.removeCallbacks(scanTimeout);
            BleLoginStatusHelper.Companion.getInstance().setBleStatus(BleLoginStatusHelper.statusIdle);
            if (scanCallBack != null) {
                scanCallBack.onError("scan failed: " + errorCode);
            }
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
            if (bleCallback != null) {
                bleCallback.onGattStateChanged(bluetoothGatt, status, newState);
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // writeCharacteristic is set only after discovery, so requests written before then
                // fail and are reported through onReset.
                bluetoothGatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Posted and guarded: if connect has already opened a new link, gatt is no longer
                // this one, and its queue is left alone.
                handler.post(() -> {
                    if (gatt == bluetoothGatt) {
                        clearLink();
                    }
                });
                bluetoothGatt.close();
                BleLoginStatusHelper.Companion.getInstance().setBleStatus(BleLoginStatusHelper.statusIdle);
                if (bleCallback != null) {
                    bleCallback.onDisconnected(status, newState);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
            BluetoothGattService service = bluetoothGatt.getService(SERVICE_UUID);
            if (bleCallback != null) {
                bleCallback.onGattServicesDiscovered(bluetoothGatt, status, service != null ? 1 : 0);
            }
            // A failed discovery, or a device without the lock service, ends the link; the
            // disconnect callback then clears it.
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                bluetoothGatt.disconnect();
                return;
            }
            writeCharacteristic = service.getCharacteristic(WRITE_UUID);
            BleLoginStatusHelper.Companion.getInstance().setBleStatus(BleLoginStatusHelper.statusConnected);
            if (bleCallback != null) {
                bleCallback.onGattConnected(bluetoothGatt);
            }
            BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY_UUID);
            // enableNotify comes from the first getInstance call; without it the lock's answers
            // never arrive and every awaited request runs into its timeout.
            if (enableNotify && notify != null) {
                bluetoothGatt.setCharacteristicNotification(notify, true);
                BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG_UUID);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    bluetoothGatt.writeDescriptor(descriptor);
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor descriptor, int status) {
            if (bleCallback != null) {
                bleCallback.onDescriptorRead(bluetoothGatt, descriptor, status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, int status) {
            if (bleCallback != null) {
                bleCallback.onCharacteristicRead(bluetoothGatt, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, int status) {
            if (bleCallback != null) {
                bleCallback.onCharacteristicWrite(bluetoothGatt, characteristic, status);
            }
            // writing is true only for requests that wait for no answer, so only their
            // confirmation moves the queue on; the rest move on with their answer or timeout.
            handler.post(() -> {
                if (writing) {
                    writing = false;
                    sendNext();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic) {
            // The value is taken on the binder thread, and the frame is then handled on the
            // Handler, in arrival order, with the queue state.
            byte[] value = characteristic.getValue();
            handler.post(() -> onFrameReceived(bluetoothGatt.getDevice(), value));
        }
    };

    private BleManager(Context context, boolean enableNotify) {
        // The application context, so that the process-wide manager holds no Activity.
        this.context = context.getApplicationContext();
        this.enableNotify = enableNotify;
    }

    /**
     * The one manager of the process; enableNotify turns on the lock's notifications once the
     * service is found (the first call decides).
     */
    @NotNull
    public static BleManager getInstance(@NotNull Context context, boolean enableNotify) {
        // Double-checked locking: the lock is taken only while no manager exists, and instance is
        // read again inside it.
        BleManager manager = instance;
        if (manager == null) {
            synchronized (BleManager.class) {
                manager = instance;
                if (manager == null) {
                    manager = new BleManager(context, enableNotify);
                    instance = manager;
                }
            }
        }
        return manager;
    }

    @Nullable
    private BluetoothAdapter getAdapter() {
        // Null when the device has no Bluetooth service.
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isBleOpen() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void setBleCallback(@Nullable BleCallback bleCallback) {
        this.bleCallback = bleCallback;
    }

    public void setScanCallBack(@Nullable BleScanCallBack scanCallBack) {
        this.scanCallBack = scanCallBack;
    }

    /**
     * Scans for timeout milliseconds, only for the devices the filters match (all when null).
     */
    public void startScan(long timeout, @Nullable List<ScanFilter> filters) {
        BluetoothAdapter adapter = getAdapter();
        // No scanner when there is no adapter or Bluetooth is off.
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            if (scanCallBack != null) {
                scanCallBack.onError("bluetooth is off");
            }
            return;
        }
        BleLoginStatusHelper.Companion.getInstance().setBleStatus(BleLoginStatusHelper.statusScanning);
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        scanner.startScan(filters, settings, leScanCallback);
        // Only the newest timeout stays: startScan(5000) called 3 s after startScan(10000) stops
        // the scan at 8 s.
        handler.removeCallbacks(scanTimeout);
        handler.postDelayed(scanTimeout, timeout);
    }

    public void stopScan() {
        handler.removeCallbacks(scanTimeout);
        BluetoothAdapter adapter = getAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(leScanCallback);
        }
        // The status goes back to idle only when a scan set it, so a stopScan during a connection
        // keeps the connection status.
        if (BleLoginStatusHelper.Companion.getInstance().isScanning()) {
            BleLoginStatusHelper.Companion.getInstance().setBleStatus(BleLoginStatusHelper.statusIdle);
        }
    }

    private void onScanTimeout() {
        stopScan();
        if (scanCallBack != null) {
            scanCallBack.onTimeout("scan timeout");
        }
    }

    public void connect(@NotNull BluetoothDevice device) {
        // close first drops any previous link and its queued requests; autoConnect is false, so
        // this is a direct connection over LE.
        close();
        BleLoginStatusHelper.Companion.getInstance().setBleStatus(BleLoginStatusHelper.statusConnecting);
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * Drops the link and every waiting request.
     */
    public void close() {
        // The old GATT is kept before clearLink nulls gatt, so it can still be disconnected and
        // closed; its later disconnect callback no longer matches gatt.
        BluetoothGatt oldGatt = gatt;
        clearLink();
        if (oldGatt != null) {
            oldGatt.disconnect();
            oldGatt.close();
        }
    }

    /**
     * Asks the adapter to turn Bluetooth on; false when there is no adapter or it refuses.
     */
    public boolean openBluetooth() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.enable();
    }

    /**
     * Closes the link and drops the manager; the next getInstance builds a new one.
     */
    public void release() {
        stopScan();
        close();
        bleCallback = null;
        scanCallBack = null;
        synchronized (BleManager.class) {
            // A manager built by a later getInstance is not cleared.
            if (instance == this) {
                instance = null;
            }
        }
    }

    /**
     * Queued and awaited requests are dropped without onReset.
     */
    private void clearLink() {
        handler.removeCallbacks(requestTimeout);
        queue.clear();
        current = null;
        writing = false;
        gatt = null;
        writeCharacteristic = null;
    }

    public void sendRegularData(@NotNull byte[] data, byte subCmd, byte mainCmd, boolean needResponse, long timeout) {
        enqueue(new Request(Kind.REGULAR, frame(new byte[]{mainCmd, subCmd}, data), needResponse, timeout));
    }

    /**
     * Bit 8 of mask is set when needResponse was not given, and then it is true: for example, mask
     * 8 sends with needResponse true.
     */
    public static void sendRegularData$default(BleManager manager, byte[] data, byte subCmd, byte mainCmd, boolean needResponse, long timeout, int mask, Object marker) {
        if ((mask & 8) != 0) {
            needResponse = true;
        }
        manager.sendRegularData(data, subCmd, mainCmd, needResponse, timeout);
    }

    /**
     * Writes at once, ahead of the queue, and waits for no answer.
     */
    public void sendRegularDataNoQueue(@NotNull byte[] data, byte subCmd, byte mainCmd, boolean needResponse) {
        // Bypasses the queue: the request never becomes current, and writing is not set, so an
        // answer is decoded as whatever current is at that moment.
        write(new Request(Kind.REGULAR, frame(new byte[]{mainCmd, subCmd}, data), needResponse, 0));
    }

    public static void sendRegularDataNoQueue$default(BleManager manager, byte[] data, byte subCmd, byte mainCmd, boolean needResponse, int mask, Object marker) {
        // Here the same bit 8 makes needResponse false.
        if ((mask & 8) != 0) {
            needResponse = false;
        }
        manager.sendRegularDataNoQueue(data, subCmd, mainCmd, needResponse);
    }

    public void sendRegData(@NotNull byte[] data, @NotNull byte[] cmd, long timeout) {
        // Register requests always wait for an answer; cmd is copied whole, ahead of the length
        // byte.
        enqueue(new Request(Kind.REG, frame(cmd, data), true, timeout));
    }

    public void sendOtaData(@NotNull byte[] data, byte subCmd, byte mainCmd, long timeout) {
        enqueue(new Request(Kind.OTA, frame(new byte[]{mainCmd, subCmd}, data), true, timeout));
    }

    private static byte[] frame(byte[] cmd, byte[] data) {
        // Example: cmd {0x01, 0x02} and data {0xAA, 0xBB, 0xCC} give {0x01, 0x02, 0x03, 0xAA,
        // 0xBB, 0xCC}; the length keeps only its low 8 bits, so 300 bytes would record 44.
        byte[] frame = new byte[cmd.length + 1 + data.length];
        System.arraycopy(cmd, 0, frame, 0, cmd.length);
        frame[cmd.length] = (byte) data.length;
        System.arraycopy(data, 0, frame, cmd.length + 1, data.length);
        return frame;
    }

    private void enqueue(Request request) {
        // The request is queued on the Handler; sending starts only while no answer is awaited,
        // and if a write is in flight sendNext returns, leaving onCharacteristicWrite to go on.
        handler.post(() -> {
            queue.add(request);
            if (current == null) {
                sendNext();
            }
        });
    }

    private void sendNext() {
        if (writing) {
            return;
        }
        Request request = queue.poll();
        if (request == null) {
            return;
        }
        // A write fails when there is no link or the stack refuses it; the request is skipped,
        // reported only if it waited for an answer, and the next one is tried. With no link, the
        // whole queue drains this way.
        if (!write(request)) {
            if (request.needResponse && bleCallback != null) {
                bleCallback.onReset();
            }
            sendNext();
            return;
        }
        if (request.needResponse) {
            current = request;
            // The timeout counts from the write, not from enqueue.
            handler.postDelayed(requestTimeout, request.timeout);
        } else {
            writing = true;
        }
    }

    private boolean write(Request request) {
        BluetoothGatt bluetoothGatt = gatt;
        BluetoothGattCharacteristic characteristic = writeCharacteristic;
        if (bluetoothGatt == null || characteristic == null) {
            return false;
        }
        characteristic.setValue(request.frame);
        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    private void onRequestTimeout() {
        // The queue moves on; an answer arriving later is decoded as a report, or as the answer of
        // whichever request is current by then.
        current = null;
        if (bleCallback != null) {
            bleCallback.onReset();
        }
        sendNext();
    }

    private void onFrameReceived(BluetoothDevice device, byte[] value) {
        // A frame needs the two command bytes and the status byte; a shorter one is ignored and
        // leaves current waiting.
        if (value == null || value.length < 3) {
            return;
        }
        // Any frame that arrives while a request is current is taken as its answer; its command
        // bytes are not compared.
        Kind kind = current == null ? Kind.REGULAR : current.kind;
        if (current != null) {
            handler.removeCallbacks(requestTimeout);
            current = null;
        }
        // Unsigned, so a status byte 0xFF reads as 255.
        int status = value[2] & 0xFF;
        // Example: {0x03, 0x04, 0x00, 0x0A} gives status 0 and data {0x0A}.
        byte[] data = Arrays.copyOfRange(value, 3, value.length);
        if (bleCallback != null) {
            switch (kind) {
                case REG:
                    // The command is the first two bytes as lowercase hex: {0x10, 0x02} gives
                    // "1002".
                    bleCallback.onRegDataReceived(device, value, new ReceiveRegDataEntity(Hex.toHexString(Arrays.copyOfRange(value, 0, 2)), status, data));
                    break;
                default:
                    ReceiveDataEntity entity = new ReceiveDataEntity(value[0], value[1], status, data);
                    // Example: an acknowledgement {0x03, 0x04, 0x00, 0x0A} followed by a frame
                    // starting 0xbf gives the second frame ackData {0x0A}; OTA answers take this
                    // branch too.
                    if (value[0] == (byte) 0xbf) {
                        entity.ackData = lastData;
                    }
                    bleCallback.onDataReceived(device, value, entity);
                    break;
            }
        }
        // Updated even when no callback is set, so the next 0xbf frame still finds it.
        lastData = data;
        sendNext();
    }

    /**
     * Identifies a lock command by its main and sub command, as a map key.
     */
    public static final class Key {
        public final byte mainCmd;
        public final byte subCmd;

        public Key(byte mainCmd, byte subCmd) {
            this.mainCmd = mainCmd;
            this.subCmd = subCmd;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Key)) {
                return false;
            }
            Key other = (Key) o;
            return mainCmd == other.mainCmd && subCmd == other.subCmd;
        }

        @Override
        public int hashCode() {
            // Both bytes are packed unsigned into 16 bits, so distinct keys get distinct hashes:
            // main 0x01 and sub 0xbf give 0x01bf, or 447.
            return (mainCmd & 0xFF) << 8 | (subCmd & 0xFF);
        }
    }

    public static final class Companion {
        @NotNull
        public BleManager getInstance(@NotNull Context context, boolean enableNotify) {
            return BleManager.getInstance(context, enableNotify);
        }
    }
}
