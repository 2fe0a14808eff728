package app.resources.ids;

import android.net.Uri;

/**
 * Builds the address the camera's player opens: the device id, with the device password (when
 * one is set) that the P2P connection is opened with.
 */
public class P2pUrlBuilder {

    public static final String SCHEME = "p2p";
    public static final String PARAM_PASSWORD = "password";

    public String build(String deviceId, String password) {
        Uri.Builder builder = new Uri.Builder().scheme(SCHEME).authority(deviceId);
        if (password != null) {
            builder.appendQueryParameter(PARAM_PASSWORD, password);
        }
        return builder.build().toString();
    }
}
