// Stand-in for the app's cloud API (see CloudStandIn): the devices a home's security can be
// triggered by. Path and parameters as app/api/requests/IftttApi.querySecurityTriggers
// (positionId, startIndex, size) sends them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The trigger each device model guards a home with by default (a test publishes it with
 * {@link #publish}, as the cloud's catalogue holds it); the query answers the position's bound
 * devices whose model has one, each with that trigger as its default.
 */
public final class SecurityTriggerState {
    public static final String SECURITY_TRIGGER_QUERY = "app/v1.0/lumi/app/security/trigger/query";

    private final Map<String, JSONObject> defaultByModel = new HashMap<>();
    private final DeviceState devices;

    SecurityTriggerState(DeviceState devices) {
        this.devices = devices;
    }

    SecurityTriggerState registeredOn(CloudStandIn server) {
        server.serve("GET", SECURITY_TRIGGER_QUERY, this::query);
        return this;
    }

    /**
     * Publishes the default security trigger of model: its definition id (e.g.
     * "TD.lumi.sensor_magnet.open"), its name and its parameters (TriggerParams fields; none for a
     * trigger that needs no value).
     */
    public synchronized void publish(String model, String triggerDefinitionId, String triggerName, JSONArray params) {
        JSONObject trigger = new JSONObject(new LinkedHashMap<>());
        trigger.put("triggerDefinitionId", triggerDefinitionId);
        trigger.put("triggerName", triggerName);
        trigger.put("params", params == null ? new JSONArray() : params);
        defaultByModel.put(model, trigger);
    }

    /** positionId, startIndex, size: a page of the position's devices that can trigger the security. */
    private synchronized Object query(CloudStandIn.Request request) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject device : devices.devicesIn(request.user(), request.required("positionId"))) {
            JSONObject trigger = defaultByModel.get(device.getString("model"));
            if (trigger == null) {
                continue;
            }
            JSONObject defaultTrigger = (JSONObject) trigger.clone();
            defaultTrigger.put("params", JSONArray.parseArray(trigger.getJSONArray("params").toJSONString()));
            defaultTrigger.put("subjectId", device.getString("did"));
            defaultTrigger.put("subjectModel", device.getString("model"));
            defaultTrigger.put("subjectName", device.getString("deviceName"));
            JSONObject subject = new JSONObject(new LinkedHashMap<>());
            subject.put("subjectId", device.getString("did"));
            subject.put("subjectModel", device.getString("model"));
            subject.put("subjectName", device.getString("deviceName"));
            subject.put("subjectType", 1);
            subject.put("state", device.getIntValue("state"));
            subject.put("defaultTrigger", defaultTrigger);
            found.add(subject);
        }
        int start = Math.max(0, request.intParam("startIndex", 0));
        int size = request.intParam("size", found.size());
        JSONArray page = new JSONArray();
        for (int i = start; i < found.size() && i < start + size; i++) {
            page.add(found.get(i));
        }
        return page;
    }
}
