package n.v.c.h.bluetooth;

/**
 * The phone's Bluetooth changed state (a BluetoothAdapter.STATE_ value), as BluetoothReceiver
 * posts it over EventBus.
 */
public class BluetoothStatusEvent {

    private final int state;

    public BluetoothStatusEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
