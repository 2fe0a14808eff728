/*
 * Holds the path prefix that each CloudApiService endpoint literal begins with.
 */
package app.device.ble;

public final class ApiPath {
    public static final String BASE_PATH = "app/v1.0/lumi";
}
