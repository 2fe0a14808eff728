/*
 * Holds the event name "Bluetooth", used for Bluetooth-related messages between the React side and
 * native code.
 */
package app.react.constants;

import org.jetbrains.annotations.NotNull;

/**
 * RTC与Native消息通信事件名
 */
public final class BluetoothEvents {

    public static final BluetoothEvents INSTANCE = new BluetoothEvents();

    /**
     * js事件名
     * bluetoothName: 蓝牙相关功能事件
     */
    @NotNull
    public static final String bluetoothName = "Bluetooth";

}
