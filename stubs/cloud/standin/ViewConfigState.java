// Stand-in for the app's cloud API (see CloudStandIn): the page configuration (UI template) of a
// device model. Path and body as app/api/requests/DeviceApi.queryViewConfig sends them (subjectId,
// viewId, version, options); the answer is the configuration that
// app/device/configdb/ViewConfigRepository keeps and the device page (DeviceMainActivity) lays out.
package cloud.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The page configurations published for each device model and view ("control", "detail" ...): a
 * test publishes one with {@link #publish}. A query for a bound device answers its model's
 * configuration of the asked view, or nothing when none is published.
 */
public final class ViewConfigState {
    public static final String VIEW_CONFIG_QUERY = "app/v1.0/lumi/app/view/config/query";

    private final DeviceState devices;
    private final Map<String, JSONObject> byModelAndView = new LinkedHashMap<>();

    ViewConfigState(DeviceState devices) {
        this.devices = devices;
    }

    /** Serves its endpoint on server; answers itself. */
    ViewConfigState registeredOn(CloudStandIn server) {
        server.serve("POST", VIEW_CONFIG_QUERY, this::query);
        return this;
    }

    /**
     * Publishes the configuration of view viewId for model: its version and its widgets (a JSON
     * array of widget entries, each with its own "widgetIds").
     */
    public synchronized void publish(String model, String viewId, String version, String widgetIdsJson) {
        JSONObject config = new JSONObject(new LinkedHashMap<>());
        config.put("subjectModel", model);
        config.put("viewId", viewId);
        config.put("version", version);
        config.put("options", "");
        config.put("widgetIds", JSON.parseArray(widgetIdsJson));
        byModelAndView.put(model + "/" + viewId, config);
    }

    /** The configuration published for view viewId of model; null when none is. */
    synchronized JSONObject published(String model, String viewId) {
        return byModelAndView.get(model + "/" + viewId);
    }

    private synchronized Object query(CloudStandIn.Request request) {
        String did = request.required("subjectId");
        String model = devices.modelsOf(request.user()).get(did);
        if (model == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no device " + did);
        }
        JSONObject config = byModelAndView.get(model + "/" + request.required("viewId"));
        return config == null ? "" : config;
    }
}
