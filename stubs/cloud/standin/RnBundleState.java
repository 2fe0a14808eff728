// Stand-in for the app's cloud API (see CloudStandIn): the React Native hot-update list. Path as
// app/loadmanager/HotUpdateManager.hotUpdateListQuery sends it (its baseVersion does not narrow
// the list); the answer is the list of HotUpdateEntity that BundleListCallback keeps.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The React Native bundles published (a test publishes them with {@link #publish}): each with the
 * device models it serves and its latest plugin package; the list answers all of them.
 */
public final class RnBundleState {
    public static final String LIST = "app/v1.0/lumi/app/rn/latest/list";

    private final Map<String, JSONObject> bundles = new LinkedHashMap<>();

    /** Serves its endpoint on server; answers itself. */
    RnBundleState registeredOn(CloudStandIn server) {
        server.serve("GET", LIST, this::list);
        return this;
    }

    /** Publishes bundleId (plugin type 3, a device page) serving models, at pluginVersion. */
    public synchronized void publish(String bundleId, String pluginVersion, String... models) {
        JSONObject plugin = new JSONObject(new LinkedHashMap<>());
        plugin.put("pluginVersion", pluginVersion);
        plugin.put("upgradeType", 3);
        plugin.put("url", "");
        JSONObject bundle = new JSONObject(new LinkedHashMap<>());
        bundle.put("bundleId", bundleId);
        bundle.put("pluginType", 3);
        bundle.put("models", models);
        bundle.put("plugin", plugin);
        bundles.put(bundleId, bundle);
    }

    private synchronized Object list(CloudStandIn.Request request) {
        return new JSONArray(new java.util.ArrayList<>(bundles.values()));
    }
}
