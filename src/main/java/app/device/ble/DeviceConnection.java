/*
 * Connection lifecycle contract: connect, disconnect, or connect with a no-argument Kotlin
 * callback.
 */
package app.device.ble;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface DeviceConnection {
    void connect();
    void disconnect();
    void connectWithCallback(@NotNull Function0<Unit> callback);
}
