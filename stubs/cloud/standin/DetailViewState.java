// Stand-in for the app's cloud API (see CloudStandIn): the current values of a device's settings
// list, and of its device page (viewId "control", read with the page's template). Path and
// parameters as app/api/requests/ResourceApi.queryViewData sends them with viewId
// "detail" (subjectId, viewId, options, version; dataKeys, a JSON list, when a write is read back);
// the answer {state, data: [{dataKey, value, time}]} as BaseDeviceEntity.updateSettingValueFromViewDataJSONStr
// and DeviceRepository.parseWidgetData read it. The path's other views are the environment
// panel's (EnvPanelState).
package cloud.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Answers the data keys of the model's published "detail" configuration (or the asked ones) with
 * what the device holds: the values written to it or reported (res/write) with their times, its
 * name and, in the settings list, its room.
 */
public final class DetailViewState {
    private final DeviceState devices;
    private final ViewConfigState viewConfigs;
    private final EnvPanelState envPanels;

    DetailViewState(DeviceState devices, ViewConfigState viewConfigs, EnvPanelState envPanels) {
        this.devices = devices;
        this.viewConfigs = viewConfigs;
        this.envPanels = envPanels;
    }

    DetailViewState registeredOn(CloudStandIn server) {
        server.serve("GET", EnvPanelState.PANEL_DATA, this::data);
        return this;
    }

    private Object data(CloudStandIn.Request request) {
        String viewId = request.param("viewId");
        if (!"detail".equals(viewId) && !"control".equals(viewId)) {
            return envPanels.data(request);
        }
        String did = request.required("subjectId");
        String model = devices.modelsOf(request.user()).get(did);
        if (model == null) {
            throw new StandInError(StandInError.NO_SUCH_DEVICE, "no device " + did);
        }
        Collection<String> keys = new LinkedHashSet<>();
        String asked = request.param("dataKeys");
        if (asked != null && !asked.isEmpty()) {
            keys.addAll(JSON.parseArray(asked, String.class));
        } else {
            collectDataKeys(viewConfigs.published(model, viewId), keys);
            if ("detail".equals(viewId)) {
                // The settings list reads the device's room from these keys (its room row and picker)
                keys.add("positionId");
                keys.add("positionName");
            }
        }
        PositionState.Position position = devices.positionOf(did);
        JSONArray data = new JSONArray();
        for (String key : keys) {
            String value = "deviceName".equals(key) ? devices.name(did)
                    : "positionId".equals(key) ? position.id
                    : "positionName".equals(key) ? position.name : devices.value(did, key);
            if (value != null) {
                JSONObject item = new JSONObject(new LinkedHashMap<>());
                item.put("dataKey", key);
                item.put("value", value);
                // WidgetData.time: when the device reported the value (0 for its name and room)
                item.put("time", devices.time(did, key));
                data.add(item);
            }
        }
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        // The device's online state (1 online, 0 offline), as the device query answers it.
        result.put("state", devices.detailOf(request.user(), did).getIntValue("state"));
        result.put("data", data);
        return result;
    }

    /** Every "dataKey" named anywhere in the configuration, and a row's next page's "nDataKey" (the key that page reads). */
    private static void collectDataKeys(Object node, Collection<String> keys) {
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                if (("dataKey".equals(entry.getKey()) || "nDataKey".equals(entry.getKey())) && entry.getValue() instanceof String
                        && !((String) entry.getValue()).isEmpty()) {
                    keys.add((String) entry.getValue());
                } else {
                    collectDataKeys(entry.getValue(), keys);
                }
            }
        } else if (node instanceof Collection) {
            for (Object item : (Collection<?>) node) {
                collectDataKeys(item, keys);
            }
        }
    }
}
