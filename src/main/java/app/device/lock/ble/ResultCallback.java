/*
 * Single-method callback that hands one integer result to its caller.
 */
package app.device.lock.ble;

public interface ResultCallback {
    void onResult(int i);
}
