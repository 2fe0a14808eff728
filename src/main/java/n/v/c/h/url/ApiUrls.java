package n.v.c.h.url;

import android.content.Context;

import app.api.requests.WebUrlBuilder;
import app.device.util2.PrefsUtils;
import app.locale.BaseUrlManager;

/**
 * The base URL of the cloud API that requests are sent to, and the H5 (web page) environment,
 * both chosen by the user's region.
 */
public class ApiUrls {
    public static volatile String baseUrl = "";
    public static volatile String h5Env = "";

    /**
     * The base URL; before the region has set one, the current region's URL is taken and kept.
     */
    public static String waitForBaseUrl() {
        if (baseUrl == null || baseUrl.isEmpty()) {
            setBaseUrl(BaseUrlManager.getInstance().getCurrentBaseUrl());
        }
        return baseUrl;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * The web pages are served from the environment of the region with this country code.
     */
    public static void switchH5Env(String countryCode) {
        h5Env = countryCode;
    }

    /**
     * The web pages' base URL (the H5 environment the settings' developer switch picks).
     */
    public static void setH5Url(String url) {
        WebUrlBuilder.h5BaseUrl = url;
    }

    /**
     * Keeps the picked web pages' base URL in the app's preferences.
     */
    public static void saveH5Url(Context context, String url) {
        PrefsUtils.putPref(context, "h5_url", url, PrefsUtils.SHARE_DATA);
    }
}
