/*
 * Interface for completion, progress, error, message, signal-strength and status events, passed as
 * plain ints and strings.
 */
package app.device.lock.ble;

public interface BleEventListener {
    void onComplete();

    void onDataProgress(int i, int i2);

    void onError(int i);

    void onMessage(String str);

    void onRssiRead(int i);

    void onStatusChanged(int i);
}
