package app.device.ble;

import org.jetbrains.annotations.NotNull;

import v.j2;

/**
 * Common connection control for different device models.
 */
public interface DeviceConnection {
    void connect();
    void disconnect();
    /**
     * The callback runs once connecting completes.
     */
    void connectWithCallback(@NotNull v.b3.v.a<j2> callback);
}
