package app.home.client.device.lock.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

/**
 * Asks the user to turn Bluetooth on, for pages that need it (the Bluetooth lock's upgrade).
 */
public final class BleOpenHelper {

    public static final BleOpenHelper INSTANCE = new BleOpenHelper();

    public static final int REQUEST_OPEN_BLUETOOTH = 0x0B1E;

    private BleOpenHelper() {
    }

    /**
     * Shows the system's request to turn Bluetooth on; the answer comes to the activity's
     * onActivityResult with REQUEST_OPEN_BLUETOOTH.
     */
    public void requestOpen(Activity activity) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_OPEN_BLUETOOTH);
    }
}
