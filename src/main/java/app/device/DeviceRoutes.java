/*
 * Holds one constant, a path string that names the device list activity route.
 */
package app.device;

import org.jetbrains.annotations.NotNull;

public final class DeviceRoutes {
    @NotNull
    public static final String deviceListActivityPath = "/device/DeviceListActivity";
}
