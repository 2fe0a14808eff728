// Stand-in for the app's cloud API (see CloudStandIn): the devices a home's security can be
// triggered by. Path and parameters as app/api/requests/IftttApi.querySecurityTriggers
// (positionId, startIndex, size) sends them; one device's default trigger as
// app/security/repository/SecurityApi.loadStrongDeviceInfo (deviceId) asks for it.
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
 * devices whose model has one, each with that trigger as its default. One device's default
 * trigger answers the device with it (a SecurityInfo.StrongDevice), or nothing when its model has
 * none.
 */
public final class SecurityTriggerState {
    public static final String SECURITY_TRIGGER_QUERY = "app/v1.0/lumi/app/security/trigger/query";
    public static final String DEFAULT_TRIGGER_QUERY = "app/v1.0/lumi/app/security/device/trigger/default/query";

    private final Map<String, JSONObject> defaultByModel = new HashMap<>();
    private final DeviceState devices;

    SecurityTriggerState(DeviceState devices) {
        this.devices = devices;
    }

    SecurityTriggerState registeredOn(CloudStandIn server) {
        server.serve("GET", SECURITY_TRIGGER_QUERY, this::query);
        server.serve("GET", DEFAULT_TRIGGER_QUERY, this::defaultOfDevice);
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
            JSONObject subject = withDefault(device.getString("did"), device.getString("model"), device.getString("deviceName"));
            if (subject == null) {
                continue;
            }
            subject.put("state", device.getIntValue("state"));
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

    /** deviceId: the user's device with its model's default trigger; "" when the model has none. */
    private synchronized Object defaultOfDevice(CloudStandIn.Request request) {
        String did = request.required("deviceId");
        String model = devices.modelsOf(request.user()).get(did);
        if (model == null) {
            throw new StandInError(StandInError.NO_SUCH_DEVICE, "no device " + did);
        }
        JSONObject subject = withDefault(did, model, devices.name(did));
        return subject == null ? "" : subject;
    }

    /** The device as a subject with its model's default trigger (a copy); null when it has none. */
    private JSONObject withDefault(String did, String model, String name) {
        JSONObject trigger = defaultByModel.get(model);
        if (trigger == null) {
            return null;
        }
        JSONObject defaultTrigger = (JSONObject) trigger.clone();
        defaultTrigger.put("params", JSONArray.parseArray(trigger.getJSONArray("params").toJSONString()));
        defaultTrigger.put("subjectId", did);
        defaultTrigger.put("subjectModel", model);
        defaultTrigger.put("subjectName", name);
        JSONObject subject = new JSONObject(new LinkedHashMap<>());
        subject.put("subjectId", did);
        subject.put("subjectModel", model);
        subject.put("subjectName", name);
        subject.put("subjectType", 1);
        subject.put("defaultTrigger", defaultTrigger);
        return subject;
    }
}
