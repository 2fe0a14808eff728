package com.evririo.aqara.device.lock.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.drabevan.blelibrary.ble.base.BleManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.lang.reflect.Field;

import app.ble2.BleLoginStatusHelper;
import app.device.lock.ble.BleCorePoll;
import lockdevice.LockStandIn;

/**
 * The phone's Bluetooth link to a lock stand-in. BleManager's connect and service discovery
 * report each link state to React Native (BleLoginStatusHelper.setBleStatus), whose native library
 * can't load on a JVM; so the link they would make (the lock's GATT connection and its write
 * characteristic, the GATT callback of the app's BLE layer behind it) is laid here, and the lock is
 * logged in as the second-type login (a stored session) leaves it.
 */
final class LockLink {

    /** The lock of the last link made. */
    static LockStandIn lock;

    private LockLink() {
    }

    /** Bluetooth is on and the app may use it (and location, for scans). */
    static void allowBluetooth() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    static LockStandIn connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BleManager manager = BleCorePoll.getInstance(app).mBleManager;
        LockStandIn lock = new LockStandIn();
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(adapter.getRemoteDevice("54:EF:44:00:00:01"));
        shadowOf(gatt).setGattCallback(lock.attach((BluetoothGattCallback) field("gattCallback").get(manager)));
        shadowOf(gatt).addDiscoverableService(lock.service());
        field("gatt").set(manager, gatt);
        field("writeCharacteristic").set(manager, lock.service().getCharacteristic(BleManager.WRITE_UUID));
        BleLoginStatusHelper.Companion.getInstance().bleStatus = BleLoginStatusHelper.statusLoginSuccessII;
        LockLink.lock = lock;
        return lock;
    }

    /** No lock in reach. */
    static void disconnect() {
        BleLoginStatusHelper.Companion.getInstance().bleStatus = BleLoginStatusHelper.statusIdle;
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = BleManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
