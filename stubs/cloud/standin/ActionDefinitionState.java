// Stand-in for the app's cloud API (see CloudStandIn): the action definitions (what a scene or an
// automation can make a device do) and the action subjects of a home. Paths and parameters as
// app/api/requests/IftttApi.querySubjectActions (subjectModel, subjectId; the answer is an object
// keyed by the model) and IftttApi.queryActions/queryActionsByDevice (positionId, startIndex, size)
// send them; their group, did and subjectType filters are not kept.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The action definitions published for each device model (a test publishes them with
 * {@link #publish}, as the cloud's catalogue holds them); the query answers those of the asked
 * model, an empty list when none is published. The action subjects of a position are its bound
 * devices whose model has actions.
 */
public final class ActionDefinitionState {
    public static final String SUBJECT_ACTION_QUERY = "app/v1.0/lumi/ifttt/subject/action/query";
    public static final String ACTION_QUERY = "app/v1.0/lumi/ifttt/action/query";

    private final Map<String, JSONArray> byModel = new HashMap<>();
    private final DeviceState devices;

    ActionDefinitionState(DeviceState devices) {
        this.devices = devices;
    }

    ActionDefinitionState registeredOn(CloudStandIn server) {
        server.serve("GET", SUBJECT_ACTION_QUERY, this::query);
        server.serve("GET", ACTION_QUERY, this::subjects);
        return this;
    }

    /**
     * Publishes an action of model: its definition id (e.g. "AD.lumi.curtain.open_percentage"),
     * its name and its parameters (ActionParams fields; none for an action that needs no value).
     */
    public synchronized void publish(String model, String actionDefinitionId, String actionName, JSONArray params) {
        JSONObject action = new JSONObject(new LinkedHashMap<>());
        action.put("actionDefinitionId", actionDefinitionId);
        action.put("actionName", actionName);
        action.put("params", params == null ? new JSONArray() : params);
        byModel.computeIfAbsent(model, key -> new JSONArray()).add(action);
    }

    /** positionId, startIndex, size: a page of the position's action subjects. */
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
