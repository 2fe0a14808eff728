package app.ui.widget.web;

import android.webkit.GeolocationPermissions;

/**
 * What a page shown through a WebCallBack answers when its web content asks for the location:
 * the origin is allowed for this page load (not remembered).
 */
public class GeolocationPermissionHelper {

    public static void onGeolocationPermissionsShowPrompt(WebCallBack webCallBack, String origin,
                                                          GeolocationPermissions.Callback callback) {
        if (callback != null) {
            callback.invoke(origin, true, false);
        }
    }
}
