// Stand-in for the app's cloud API (see CloudStandIn): the custom actions (profiles, e.g. a light's
// or curtain's "scene_mode" presets) the app saves for a device. Paths, parameters and answers as
// app/api/requests/DeviceApi (queryCustomAction, setCustomAction, deleteCustomAction) sends and
// app/device/profile reads them; a written action (writeCustomAction) goes to the device.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's custom actions, in the order saved: a set without customActionId adds one (the
 * stand-in gives it an id), with one replaces that action; a query answers a device's actions of
 * one type as the user's custom actions, each with its type as its actionId (no defaults: none
 * were published).
 */
public final class CustomActionState {
    public static final String QUERY = "app/v1.0/lumi/app/ifttt/custom/action/query";
    public static final String SET = "app/v1.0/lumi/app/ifttt/custom/action/set";
    public static final String DELETE = "app/v1.0/lumi/app/ifttt/custom/action/delete";
    public static final String WRITE = "app/v1.0/lumi/app/ifttt/custom/action/write";

    private final Map<String, JSONObject> byId = new LinkedHashMap<>();
    private int nextId = 1;

    CustomActionState registeredOn(CloudStandIn server) {
        server.serve("POST", QUERY, this::query);
        server.serve("POST", SET, this::set);
        server.serve("POST", DELETE, this::delete);
        // subjectId, data: a profile's values ({"scene_set": ...}, {"light_level": ...}): the device takes them as a res/write
        server.serve("POST", WRITE, server.devices::writeProps);
        return this;
    }

    /** The custom actions saved for the device, in the order saved, each as the app sent it. */
    public synchronized List<JSONObject> of(String did) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject action : byId.values()) {
            if (did.equals(action.getString("subjectId"))) {
                list.add(action);
            }
        }
        return list;
    }

    private synchronized Object query(CloudStandIn.Request request) {
        request.user();
        String did = request.required("subjectId");
        String type = request.param("type");
        String channel = request.param("channel");
        JSONArray user = new JSONArray();
        for (JSONObject action : of(did)) {
            if ((type == null || type.equals(action.getString("type")))
                    && (channel == null || channel.equals(action.getString("channel")))) {
                // the action is answered under its type's action id ("scene_mode", ...), as the pages tell a profile from the add tile by it
                JSONObject answered = new JSONObject(new LinkedHashMap<>(action));
                answered.putIfAbsent("actionId", action.getString("type"));
                user.add(answered);
            }
        }
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("DefaultCustomActions", new JSONArray());
        result.put("UserCustomActions", user);
        return result;
    }

    private synchronized Object set(CloudStandIn.Request request) {
        request.user();
        request.required("subjectId");
        JSONObject action = new JSONObject(new LinkedHashMap<>(request.body));
        String id = action.getString("customActionId");
        if (id == null || id.isEmpty()) {
            id = "ca." + nextId++;
            action.put("customActionId", id);
        } else if (!byId.containsKey(id)) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no custom action " + id);
        }
        byId.put(id, action);
        return id;
    }

    private synchronized Object delete(CloudStandIn.Request request) {
        request.user();
        String id = request.required("customActionId");
        if (byId.remove(id) == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no custom action " + id);
        }
        return "";
    }
}
