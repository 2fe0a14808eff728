package n.v.c.h.url;

/**
 * The base URL of the cloud API that requests are sent to, and the H5 (web page) environment,
 * both chosen by the user's region.
 */
public class ApiUrls {
    public static volatile String baseUrl = "";
    public static volatile String h5Env = "";

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * The web pages are served from the environment of the region with this country code.
     */
    public static void switchH5Env(String countryCode) {
        h5Env = countryCode;
    }
}
