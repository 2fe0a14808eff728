/*
 * Represents whether Bluetooth is on or off as two data-free singleton subclasses of an abstract
 * base, ON.INSTANCE and OFF.INSTANCE, which are told apart by type.
 */
package app.ble.frame;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 蓝牙状态
 */
public abstract class BluetoothState {
    public BluetoothState() {
    }

    public BluetoothState(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public static final class ON extends BluetoothState {
        public static final ON INSTANCE = new ON();

        public ON() {
            super(null);
        }
    }

    public static final class OFF extends BluetoothState {
        public static final OFF INSTANCE = new OFF();

        public OFF() {
            super(null);
        }
    }
}
