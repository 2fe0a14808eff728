/*
 * Empty interface that GattStateListener extends, giving such listeners a common type.
 */
package app.device.lock.util;

public interface DeviceMarker {
}
