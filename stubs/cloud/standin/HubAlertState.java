// Stand-in for the app's cloud API (see CloudStandIn): the alert settings of LG hubs (the U+
// manager alert family). Paths, parameters and answers as app/camera/api/CameraApi sends them and
// com/drabevan/module/camera/lg/repository/LgDeviceRepository reads them.
package cloud.standin;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The alert settings the app saved for each hub (alert/edit/info), answered back by the detail
 * query, and the alert options of each hub model (the cloud's catalogue, which a test gives with
 * {@link #setOptions}); nothing else changes them.
 */
public final class HubAlertState {
    public static final String ALERT_DETAIL = "app/v1.0/lumi/uplusmanager/alert/query/detail";
    public static final String ALERT_ENUM = "app/v1.0/lumi/uplusmanager/alert/query/enum";
    public static final String ALERT_EDIT = "app/v1.0/lumi/uplusmanager/alert/edit/info";

    /** Saved settings by user, then by hub did. */
    private final Map<String, Map<String, JSONObject>> saved = new HashMap<>();
    private final Map<String, JSONObject> options = new HashMap<>();

    void register(CloudStandIn server) {
        server.serve("GET", ALERT_DETAIL, this::detail);
        server.serve("GET", ALERT_ENUM, this::options);
        server.serve("POST", ALERT_EDIT, this::edit);
    }

    /** The alert options (alertDelay, alertSusTime, sound) the cloud has for the model. */
    public synchronized void setOptions(String model, JSONObject modelOptions) {
        options.put(model, modelOptions);
    }

    /** The settings the app saved for the hub; null when it saved none. */
    public synchronized JSONObject saved(String user, String did) {
        Map<String, JSONObject> ofUser = saved.get(user);
        return ofUser == null ? null : ofUser.get(did);
    }

    /** did: the hub's saved settings, "" when none were saved. */
    private synchronized Object detail(CloudStandIn.Request request) {
        JSONObject settings = saved(request.user(), request.required("did"));
        return settings == null ? "" : settings;
    }

    /** model: the options of the model, "" when the cloud has none. */
    private synchronized Object options(CloudStandIn.Request request) {
        request.user();
        JSONObject modelOptions = options.get(request.required("model"));
        return modelOptions == null ? "" : modelOptions;
    }

    /** The settings (did, sound, volume, delaySusTime) to keep for the hub did. */
    private synchronized Object edit(CloudStandIn.Request request) {
        String user = request.user();
        String did = request.required("did");
        saved.computeIfAbsent(user, key -> new HashMap<>()).put(did, request.body);
        return "";
    }
}
