// Stand-in for the app's cloud API (see CloudStandIn): the app store's upgrade query. Path and
// parameters as app/api/requests/AppUpgradeRequests sends them (appModel, appVersion, sysType);
// the answer is the list of AppPackageInfo that app/update/AppUpdateManager reads.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app packages published for each app model (a test publishes them with {@link #publish}); the
 * upgrade query answers the latest one of the asked model and system type, or an empty list when
 * none is published. Whether it is newer than the asking app is the app's own decision.
 */
public final class AppStoreState {
    public static final String UPGRADE_QUERY = "app/v1.0/lumi/app/appstore/upgrade/query";

    private final Map<String, JSONObject> latest = new HashMap<>();

    void register(CloudStandIn server) {
        server.serve("GET", UPGRADE_QUERY, this::upgradeQuery);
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
