// Stand-in for the app's cloud API (see CloudStandIn): the home page's environment card. Paths and
// parameters as env/repository/EnvInfoApi sends them: the sensor a panel is bound to (subjectId, and
// a bindList of {configKey, bindSubjectId}), and the panel's data (subjectId, viewId), which holds
// the bound sensor and the temperature and humidity it last reported.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The sensor each panel is bound to, by user and panel (subjectId). */
public final class EnvPanelState {
    public static final String BIND_CONFIG = "app/v1.0/lumi/app/subject/bind/config";
    public static final String PANEL_DATA = "app/v1.0/lumi/app/view/data/query";

    private final DeviceState devices;
    private final Map<String, String> boundSensors = new HashMap<>();

    EnvPanelState(DeviceState devices) {
        this.devices = devices;
    }

    EnvPanelState registeredOn(CloudStandIn server) {
        server.serve("POST", BIND_CONFIG, this::bind);
        server.serve("GET", PANEL_DATA, this::data);
        return this;
    }

    /** Binds the panel to the user's device bindSubjectId (the first entry of bindList). */
    private synchronized Object bind(CloudStandIn.Request request) {
        String user = request.user();
        String panelId = request.required("subjectId");
        JSONArray bindList = request.body.getJSONArray("bindList");
        String did = bindList == null || bindList.isEmpty() ? null : bindList.getJSONObject(0).getString("bindSubjectId");
        if (did == null || !devices.modelsOf(user).containsKey(did)) {
            throw new StandInError(StandInError.NO_SUCH_DEVICE, "no device " + did);
        }
        boundSensors.put(user + "/" + panelId, did);
        return "";
    }

    /** {data: [{dataKey, value}]}: the bound sensor and its reported temperature and humidity. */
    synchronized Object data(CloudStandIn.Request request) {
        String did = boundSensors.get(request.user() + "/" + request.required("subjectId"));
        JSONArray data = new JSONArray();
        if (did != null) {
            data.add(item("bindSubjectId", did));
            data.add(item("temperature_value", devices.value(did, "temperature_value")));
            data.add(item("humidity_value", devices.value(did, "humidity_value")));
        }
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("data", new JSONArray(new ArrayList<>(data)));
        return result;
    }

    private static JSONObject item(String key, String value) {
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("dataKey", key);
        item.put("value", value);
        return item;
    }
}
