/*
 * Exposes Bluetooth LE operations to JavaScript as a React Native module named "BleClientManager",
 * and forwards each call to the single AqaraBluetoothManager built in the constructor. Methods
 * that take a promise pass it to the manager, which settles it. The exception is
 * checkBluetoothIsEnabled, which resolves the promise here. Activity results and activity and host
 * lifecycle events reach the same manager, so it sees both the JS calls and the Android lifecycle.
 */
package com.drabevan.arn.ble;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

import java.util.Map;

import app.arn.bridge.base.LMActivityLifeCycle;
import app.arn.bridge.base.LMOnActivityResultListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BluetoothModule extends ReactContextBaseJavaModule implements LifecycleEventListener, LMOnActivityResultListener, LMActivityLifeCycle {

    public AqaraBluetoothManager bluetoothManager;
    public ReactApplicationContext myContext;

    /**
     * The constructor registers this module for host lifecycle events, and onHostDestroy removes
     * that registration. Pause and resume are therefore forwarded only until the host is
     * destroyed.
     */
    public BluetoothModule(@NotNull ReactApplicationContext reactContext) {
        super(reactContext);
        myContext = reactContext;
        bluetoothManager = new AqaraBluetoothManager(myContext);
        myContext.addLifecycleEventListener(this);
    }

    @NotNull
    @Override
    public String getName() {
        // JavaScript looks the module up by this exact name, so changing it breaks every JS
        // caller.
        return "BleClientManager";
    }


    @ReactMethod
    public final void checkBluetoothIsEnabled(@NotNull Promise promise) {
        // Resolves at once with the manager's synchronous answer, and never rejects.
        promise.resolve(bluetoothManager.checkBluetoothIsEnabled());
    }
    @ReactMethod
    public final void openBluetooth(@NotNull Promise promise) {
        bluetoothManager.openBluetooth(promise);
    }

    @ReactMethod
    public final void startScan(int timeOut,@Nullable ReadableArray readableArray) {
        bluetoothManager.startScan(timeOut, readableArray);
    }
    @ReactMethod
    public final void stopScan() {
      bluetoothManager.disconnect();
    }
    @ReactMethod
    public final void startConnect(@NotNull String macAddress) {
        bluetoothManager.toConnect(macAddress);
    }
    @ReactMethod
    public final void disconnect() {
        bluetoothManager.removeGattListeners();
    }

    @ReactMethod
    public final void startDiscoverService(@NotNull ReadableArray uuids) {
        bluetoothManager.startDiscoverService(uuids);
    }

    @ReactMethod
    public final void startDiscoverCharacteristics(@NotNull ReadableArray characteristicUUIDs, @NotNull String serviceUUID) {
        bluetoothManager.startDiscoverCharacteristics(characteristicUUIDs, serviceUUID);
    }

    @ReactMethod
    public final void setNotifyCharacteristicsChange(@NotNull String characteristicUUID, @NotNull String serviceUUID,
            boolean enable, @NotNull Promise promise) {
        // The manager owns this promise and must resolve or reject it; nothing here settles it.
        bluetoothManager.setNotifyCharacteristicsChange(characteristicUUID, serviceUUID, enable, promise);
    }

    @ReactMethod
    public final void writeCharacteristic(@NotNull String serviceUUID, @NotNull String characterUUID,
            @NotNull String value, @NotNull Promise promise) {
        bluetoothManager.writeCharacteristic(serviceUUID, characterUUID, value, promise);
    }

    @Override
    public void onActivityResult(@NotNull Activity currentActivity, int requestCode, int resultCode, @Nullable Intent data) {
        bluetoothManager.onActivityResult(currentActivity, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Activity activity, @Nullable Map<String, ?> args) {
        bluetoothManager.onCreate(activity, args);
    }

    @Override
    public void onDestory() {
        bluetoothManager.onDestory();
    }

    @Override
    public void onHostDestroy() {
        // Unregistering before forwarding means no further host events arrive while the manager
        // tears itself down.
        myContext.removeLifecycleEventListener(this);
        bluetoothManager.onHostDestroy();
    }

    @Override
    public void onHostPause() {
        bluetoothManager.onHostPause();
    }

    @Override
    public void onHostResume() {
        bluetoothManager.onHostResume();
    }

}
