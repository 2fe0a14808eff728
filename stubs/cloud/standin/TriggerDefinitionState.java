// Stand-in for the app's cloud API (see CloudStandIn): the trigger definitions (the conditions a
// device model can start an automation with) and the trigger subjects of a home. Paths and
// parameters as app/api/requests/IftttApi.querySubjectData (subjectModel, subjectId; the answer is
// an object keyed by the model) and app/ifttt/api/IftttApi.queryTriggers (positionId, startIndex,
// size) send them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The trigger definitions published for each device model (a test publishes them with
 * {@link #publish}, as the cloud's catalogue holds them); the query answers those of the asked
 * model, an empty list when none is published. The trigger subjects of a position are its bound
 * devices whose model has triggers.
 */
public final class TriggerDefinitionState {
    public static final String SUBJECT_TRIGGER_QUERY = "app/v1.0/lumi/ifttt/subject/trigger/query";
    public static final String TRIGGER_QUERY = "app/v1.0/lumi/ifttt/trigger/query";

    private final Map<String, JSONArray> byModel = new HashMap<>();
    private final DeviceState devices;

    TriggerDefinitionState(DeviceState devices) {
        this.devices = devices;
    }

    TriggerDefinitionState registeredOn(CloudStandIn server) {
        server.serve("GET", SUBJECT_TRIGGER_QUERY, this::query);
        server.serve("GET", TRIGGER_QUERY, this::subjects);
        return this;
    }

    /**
     * Publishes a trigger of model: its definition id (e.g. "TD.lumi.sensor_switch.single_click"),
     * its name and its parameters (TriggerParams fields; none for a trigger that needs no value).
     */
    public synchronized void publish(String model, String triggerDefinitionId, String triggerName, JSONArray params) {
        JSONObject trigger = new JSONObject(new LinkedHashMap<>());
        trigger.put("triggerDefinitionId", triggerDefinitionId);
        trigger.put("triggerName", triggerName);
        trigger.put("params", params == null ? new JSONArray() : params);
        byModel.computeIfAbsent(model, key -> new JSONArray()).add(trigger);
    }

    /** positionId, startIndex, size: a page of the position's trigger subjects. */
    private synchronized Object subjects(CloudStandIn.Request request) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject device : devices.devicesIn(request.user(), request.required("positionId"))) {
            if (byModel.containsKey(device.getString("model"))) {
                JSONObject subject = new JSONObject(new LinkedHashMap<>());
                subject.put("subjectId", device.getString("did"));
                subject.put("subjectModel", device.getString("model"));
                subject.put("subjectName", device.getString("deviceName"));
                subject.put("subjectType", 1);
                subject.put("positionName", device.getString("positionName"));
                subject.put("state", device.getIntValue("state"));
                found.add(subject);
            }
        }
        int start = Math.max(0, request.intParam("startIndex", 0));
        int size = request.intParam("size", found.size());
        JSONArray page = new JSONArray();
        for (int i = start; i < found.size() && i < start + size; i++) {
            page.add(found.get(i));
        }
        return page;
    }

    private synchronized Object query(CloudStandIn.Request request) {
        request.user();
        String model = request.required("subjectModel");
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put(model, byModel.getOrDefault(model, new JSONArray()));
        return result;
    }
}
