// Stand-in for the app's cloud API (see CloudStandIn): the page configuration (UI template) of a
// device model. Path and body as app/api/requests/DeviceApi.queryViewConfig sends them (subjectId,
// viewId, version, options); the answer is the configuration that
// app/device/configdb/ViewConfigRepository keeps and the device page (DeviceMainActivity) lays out.
// Also the list of models with a configuration (DeviceApi.querySupportConfigUiList), in the shape
// of ViewNoModelConfigUI, which the app keeps as its model-free config (CastHelper).
package cloud.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
    public static final String SUPPORT_CONFIG_UI_QUERY = "app/v1.0/lumi/app/view/config/support/query";

    private final DeviceState devices;
    private final Map<String, JSONObject> byModelAndView = new LinkedHashMap<>();

    ViewConfigState(DeviceState devices) {
        this.devices = devices;
    }

    /** Serves its endpoint on server; answers itself. */
    ViewConfigState registeredOn(CloudStandIn server) {
        server.serve("POST", VIEW_CONFIG_QUERY, this::query);
        server.serve("POST", SUPPORT_CONFIG_UI_QUERY, this::supported);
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

    /**
     * The models with a published configuration: each one's views (appView) and its access
     * technology type (modelInfo): 1, every page from its configurations, for a model with a
     * "control" page; 16, its settings list ("detail") alone, otherwise.
     */
    private synchronized Object supported(CloudStandIn.Request request) {
        JSONObject appView = new JSONObject(new LinkedHashMap<>());
        JSONObject modelInfo = new JSONObject(new LinkedHashMap<>());
        for (JSONObject config : byModelAndView.values()) {
            String model = config.getString("subjectModel");
            if (!appView.containsKey(model)) {
                appView.put(model, new JSONArray());
            }
            appView.getJSONArray(model).add(config.getString("viewId"));
            JSONObject info = new JSONObject(new LinkedHashMap<>());
            info.put("modelId", model);
            info.put("accessTechnologyType", appView.getJSONArray(model).contains("control") ? 1 : 16);
            modelInfo.put(model, info);
        }
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("appView", appView);
        result.put("modelInfo", modelInfo);
        return result;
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
