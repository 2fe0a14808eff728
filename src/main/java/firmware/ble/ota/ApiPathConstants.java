/*
 * Path prefix with no leading or trailing slash, joined to endpoint paths in FirmwareApi.
 */
package firmware.ble.ota;

public final class ApiPathConstants {
    public static final String BASE_PATH = "app/v1.0/lumi";
}
