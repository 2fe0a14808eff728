/*
 * Shared string keys for widgets: a home-city-name key, device type identifiers in the form
 * "device:N", two status keys and an app version string. Callers compare against these exact
 * values.
 */
package app.device.widget;

import org.jetbrains.annotations.NotNull;

public final class WidgetConstants {

    @NotNull
    public static final String KEY_HOME_CITY_NAME = "homeCityName";

    @NotNull
    public static final String DEVICE_TYPE_1 = "device:1";
    @NotNull
    public static final String DEVICE_TYPE_3 = "device:3";
    @NotNull
    public static final String DEVICE_TYPE_4 = "device:4";
    @NotNull
    public static final String DEVICE_TYPE_9 = "device:9";
    @NotNull
    public static final String STATUS_1 = "status1";
    @NotNull
    public static final String STATUS_3 = "status3";
    @NotNull
    public static final String APP_VERSION = "8.0.2014";


}
