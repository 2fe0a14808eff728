// Stand-in for the app's cloud API (see CloudStandIn): the app store's upgrade query. Path and
// parameters as app/api/requests/AppUpgradeRequests sends them (appModel, appVersion, sysType);
// the answer is the list of AppPackageInfo that app/update/AppUpdateManager reads.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app packages published for each app model (a test publishes them with {@link #publish}); the
 * upgrade query answers the latest one of the asked model and system type, or an empty list when
 * none is published; its downloadURL (under apk/) serves a package file of its fileSize. Whether
 * it is newer than the asking app is the app's own decision.
 */
public final class AppStoreState {
    public static final String UPGRADE_QUERY = "app/v1.0/lumi/app/appstore/upgrade/query";

    private final Map<String, JSONObject> latest = new HashMap<>();

    void register(CloudStandIn server) {
        server.serve("GET", UPGRADE_QUERY, this::upgradeQuery);
        server.serveFiles("apk/", this::apk);
    }

    /** The package file a published package's downloadURL names: fileSize bytes, else 404. */
    private synchronized void apk(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject found = null;
        for (JSONObject info : latest.values()) {
            if (info.getString("downloadURL").endsWith(path)) {
                found = info;
            }
        }
        byte[] file = found == null ? new byte[0] : new byte[Integer.parseInt(found.getString("fileSize"))];
        exchange.sendResponseHeaders(found == null ? 404 : 200, file.length == 0 ? -1 : file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file);
        }
    }

    /**
     * Publishes a package of appModel for sysType (1: Android): strategy 0 none, 1 notify, 2 force,
     * 3 silent; the update log may hold a Chinese and another-language part split by "\n===\n".
     */
    public synchronized void publish(String appModel, String sysType, String appVersion, int strategy,
                                     String downloadURL, long fileSize, String updateLog) {
        JSONObject info = new JSONObject(new LinkedHashMap<>());
        info.put("appName", appModel);
        info.put("appVersion", appVersion);
        info.put("downloadURL", downloadURL);
        info.put("fileSize", String.valueOf(fileSize));
        info.put("strategy", strategy);
        info.put("updateLog", updateLog);
        info.put("configs", new JSONArray());
        latest.put(appModel + "/" + sysType, info);
    }

    private synchronized Object upgradeQuery(CloudStandIn.Request request) {
        JSONArray packages = new JSONArray();
        JSONObject info = latest.get(request.required("appModel") + "/" + request.required("sysType"));
        if (info != null) {
            packages.add(info);
        }
        return packages;
    }
}
