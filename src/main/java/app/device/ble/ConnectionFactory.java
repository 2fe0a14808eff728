/*
 * Picks a DeviceConnection implementation from a device model string through the shared instance.
 */
package app.device.ble;

import org.jetbrains.annotations.NotNull;

import sleep.data.CwacConnection;
import sleep.data.SleepDataManager;

public final class ConnectionFactory {
    public static final ConnectionFactory instance = new ConnectionFactory();

    @NotNull
    public final DeviceConnection createConnection(@NotNull String model) {
        // The hash comparison is only a quick pre-filter and equals confirms the match; any other
        // model, including a hash collision, falls back to CwacConnection.
        int hashCode = model.hashCode();

        if (hashCode != -93513127) {
            if (hashCode == 104468236 && model.equals("lumi.lunar.acn01")) {
                return new SleepDataManager();
            }
        } else if (model.equals("lumi.light.cwac02")) {
            return new CwacConnection();
        }

        return new CwacConnection();
    }
}
