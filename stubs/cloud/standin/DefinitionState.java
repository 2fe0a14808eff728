// Stand-in for the app's cloud API (see CloudStandIn): the trigger definitions (the conditions a
// device model can start an automation with) or the action definitions (what a scene or an
// automation can make a device do), and the trigger or action subjects of a home. Paths and
// parameters as app/api/requests/IftttApi.querySubjectData and querySubjectActions (subjectModel,
// subjectId; the answer is an object keyed by the model), app/ifttt/api/IftttApi.queryTriggers and
// IftttApi.queryActions/queryActionsByDevice (positionId, startIndex, size) send them; the latter's
// group, did and subjectType filters are not kept.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The definitions of one kind ("trigger" or "action") published for each device model (a test
 * publishes them with {@link #publish}, as the cloud's catalogue holds them); the query answers
 * those of the asked model, an empty list when none is published. The subjects of a position are
 * its bound devices whose model has any.
 */
public final class DefinitionState {
    private final Map<String, JSONArray> byModel = new HashMap<>();
    private final DeviceState devices;
    private final String kind;

    DefinitionState(DeviceState devices, String kind) {
        this.devices = devices;
        this.kind = kind;
    }

    DefinitionState registeredOn(CloudStandIn server) {
        server.serve("GET", "app/v1.0/lumi/ifttt/subject/" + kind + "/query", this::query);
        server.serve("GET", "app/v1.0/lumi/ifttt/" + kind + "/query", this::subjects);
        return this;
    }

    /**
     * Publishes a definition of model: its id (e.g. "TD.lumi.sensor_switch.single_click" or
     * "AD.lumi.curtain.open_percentage"), its name and its parameters (TriggerParams or ActionParams
     * fields; none for one that needs no value).
     */
    public synchronized void publish(String model, String definitionId, String name, JSONArray params) {
        JSONObject definition = new JSONObject(new LinkedHashMap<>());
        definition.put(kind + "DefinitionId", definitionId);
        definition.put(kind + "Name", name);
        definition.put("params", params == null ? new JSONArray() : params);
        byModel.computeIfAbsent(model, key -> new JSONArray()).add(definition);
    }

    /** The definitions published for model (none when none is). */
    synchronized JSONArray of(String model) {
        return byModel.getOrDefault(model, new JSONArray());
    }

    /** positionId, startIndex, size: a page of the position's subjects. */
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
