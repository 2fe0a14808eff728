/*
 * Maps each Bluetooth-related event constant to the string kept in eventName; for example,
 * AqaraDeviceFoundedEvent carries onBluetoothDeviceDiscovered.
 */
package app.arn.bridge.bean;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public enum BluetoothEvent {
    AqaraBluetoothStatusChangeEvent("onBluetoothStatusChanged"),
    AqaraBluetoothConnectionStatusChangeEvent("onBluetoothConnectionStatusChanged"),
    AqaraDeviceFoundedEvent("onBluetoothDeviceDiscovered"),
    AqaraDeviceFoundedFailEvent("onBluetoothDeviceDiscoverFailed"),
    AqaraBluetoothServiceDiscoveredEvent("onBluetoothServiceDiscovered"),
    AqaraBluetoothServiceDiscoverFailedEvent("onBluetoothServiceDiscoverFailed"),
    AqaraBluetoothCharacteristicDiscoveredEvent("onBluetoothCharacteristicDiscovered"),
    AqaraBluetoothCharacteristicDiscoverFailedEvent("onBluetoothCharacteristicDiscoverFailed"),
    AqaraBluetoothCharacteristicValueChangedEvent("onBluetoothCharacteristicValueChanged");

    /** 蓝牙相关事件 */
    @NotNull
    public String eventName;
    /**
     * Every constant passes a string literal, so eventName starts non-null even though this
     * constructor does no check.
     */
    BluetoothEvent(String name) {
        this.eventName = name;
    }
    /**
     * Each enum constant is a single shared instance, so renaming here changes eventName for every
     * user of that constant for the rest of the process.
     */
    public final void setEventName(@NotNull String eventName) {
        Intrinsics.checkNotNullParameter(eventName, "<set-?>");
        this.eventName = eventName;
    }
    @NotNull
    public final String getEventName() {
        return this.eventName;
    }

}
