// Stand-in for no.nordicsemi.android.ble.BleManager of Nordic Semiconductor's Android-BLE-Library (no.nordicsemi.android:ble), which no
// registry here serves. There is no Bluetooth here: no device connects and every
// request fails (see Request).
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

/** Manages the connection to one Bluetooth LE device through a queue of requests. */
public abstract class BleManager {

    protected final Context context;
    protected BleManagerCallbacks callbacks;
    private BluetoothDevice bluetoothDevice;

    public BleManager(Context context) {
        this.context = context;
    }

    public void setGattCallbacks(BleManagerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    protected abstract BleManagerGattCallback getGattCallback();

    protected boolean shouldClearCacheWhenDisconnected() {
        return false;
    }

    public void log(int priority, String message) {
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public final ConnectRequest connect(BluetoothDevice device) {
        return new ConnectRequest(device);
    }

    public final DisconnectRequest disconnect() {
        return new DisconnectRequest(bluetoothDevice);
    }

    protected ValueChangedCallback setNotificationCallback(BluetoothGattCharacteristic characteristic) {
        return new ValueChangedCallback();
    }

    protected WriteRequest enableNotifications(BluetoothGattCharacteristic characteristic) {
        return new WriteRequest(bluetoothDevice);
    }

    protected WriteRequest writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
        return new WriteRequest(bluetoothDevice);
    }

    /** A pause of the request queue, in milliseconds. */
    protected SleepRequest sleep(long delay) {
        return new SleepRequest(bluetoothDevice, delay);
    }

    protected MtuRequest requestMtu(int mtu) {
        return new MtuRequest(bluetoothDevice, mtu);
    }

    /** The device-specific part: its services, its set-up once connected, its clean-up. */
    protected abstract class BleManagerGattCallback {

        protected abstract boolean isRequiredServiceSupported(BluetoothGatt gatt);

        protected void initialize() {
        }

        protected abstract void onDeviceDisconnected();
    }
}
