/*
 * Declares the callbacks an implementer receives for a BLE GATT link: connection and
 * disconnection, service discovery, progress counts, characteristic and descriptor results, and
 * incoming data in three parsed forms. No method has a default body, so an implementer must supply
 * every one.
 */
package app.ble2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.drabevan.blelibrary.ble.ReceiveOtaDataEntity;
import com.drabevan.blelibrary.ble.ReceiveRegDataEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Two onDisconnected overloads exist: this one carries the GATT status and new state, the other
 * takes no arguments, and both must be implemented.
 */
public interface BleCallback { void onDisconnected(int status, int newState); void onReset();

   void onGattConnected(@NotNull BluetoothGatt gatt);

   void onDisconnected();

   void onGattServicesDiscovered(@NotNull BluetoothGatt gatt, int status, int value);

   void onProgress(int current, int total);

   /**
    * Either the raw bytes or the parsed entity may be null, as in the reg and OTA variants below.
    */
   void onDataReceived(@NotNull BluetoothDevice device, @Nullable byte[] data, @Nullable ReceiveDataEntity entity);

   void onRegDataReceived(@NotNull BluetoothDevice device, @Nullable byte[] data, @Nullable ReceiveRegDataEntity entity);

   void onOtaDataReceived(@NotNull BluetoothDevice device, @Nullable byte[] data, @Nullable ReceiveOtaDataEntity entity);

   void onCharacteristicRead(@NotNull BluetoothGatt gatt, @NotNull BluetoothGattCharacteristic characteristic, int status);

   void onCharacteristicWrite(@NotNull BluetoothGatt gatt, @NotNull BluetoothGattCharacteristic characteristic, int status);

   void onDescriptorRead(@NotNull BluetoothGatt gatt, @NotNull BluetoothGattDescriptor descriptor, int status);

   void onGattStateChanged(@NotNull BluetoothGatt gatt, int status, int newState);
}
