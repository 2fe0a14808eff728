// Stand-in for the app's cloud API (see CloudStandIn): the pan-tilt cruises of cameras (named
// routes through the camera's preset positions). Paths, parameters and answers as
// app/camera/api2/CameraApi sends them and com/drabevan/module/camera/model/repository/CameraRepository
// reads them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cruises the app saved for each camera, in the order saved, each with the id the cloud gave
 * it and type 1 (a cruise the user made); each stop as the app sent it (posId, duration), read
 * back with what the camera's preset of that id holds now (name, picture, position).
 */
public final class CameraCruiseState {
    public static final String CRUISE_SET = "app/v1.0/lumi/devex/camera/ptz/cruise/set";
    public static final String CRUISE_LIST = "app/v1.0/lumi/devex/camera/ptz/cruise/list";
    public static final String CRUISE_DELETE = "app/v1.0/lumi/devex/camera/ptz/cruise/del";

    /** A cruise the user made (the app lists only these). */
    private static final int TYPE_USER = 1;

    /** Cruises by camera did. */
    private final Map<String, List<JSONObject>> byDid = new LinkedHashMap<>();
    private int lastId;
    private final CameraPresetState presets;

    CameraCruiseState(CameraPresetState presets) {
        this.presets = presets;
    }

    /** Serves its endpoints on server; answers itself. */
    CameraCruiseState registeredOn(CloudStandIn server) {
        server.serve("POST", CRUISE_SET, this::set);
        server.serve("GET", CRUISE_LIST, this::list);
        server.serve("POST", CRUISE_DELETE, this::delete);
        return this;
    }

    /** The names of the camera's cruises, in their order. */
    public synchronized List<String> names(String did) {
        List<String> names = new ArrayList<>();
        for (JSONObject cruise : cruises(did)) {
            names.add(cruise.getString("name"));
        }
        return names;
    }

    /** The preset ids the camera's cruise of this name goes through, in their order. */
    public synchronized List<Integer> stops(String did, String name) {
        List<Integer> stops = new ArrayList<>();
        for (JSONObject cruise : cruises(did)) {
            if (name.equals(cruise.getString("name"))) {
                JSONArray nodes = cruise.getJSONArray("positionList");
                for (int i = 0; i < nodes.size(); i++) {
                    stops.add(nodes.getJSONObject(i).getIntValue("id"));
                }
            }
        }
        return stops;
    }

    private List<JSONObject> cruises(String did) {
        return byDid.computeIfAbsent(did, key -> new ArrayList<>());
    }

    /** did, name, positionList [{posId, duration}]; with an id it replaces that cruise's name and stops. */
    private synchronized Object set(CloudStandIn.Request request) {
        request.user();
        String did = request.required("did");
        String name = request.required("name");
        JSONArray sent = request.body.getJSONArray("positionList");
        JSONArray nodes = new JSONArray();
        if (sent != null) {
            for (int i = 0; i < sent.size(); i++) {
                JSONObject stop = sent.getJSONObject(i);
                JSONObject node = new JSONObject(new LinkedHashMap<>());
                node.put("id", Integer.parseInt(stop.getString("posId")));
                node.put("duration", Integer.parseInt(stop.getString("duration")));
                nodes.add(node);
            }
        }
        String id = request.param("id");
        JSONObject cruise;
        if (id == null) {
            cruise = new JSONObject(new LinkedHashMap<>());
            cruise.put("id", ++lastId);
            cruise.put("did", did);
            cruise.put("type", TYPE_USER);
            cruises(did).add(cruise);
        } else {
            cruise = find(did, Integer.parseInt(id));
        }
        cruise.put("name", name);
        cruise.put("positionList", nodes);
        return "";
    }

    private synchronized Object list(CloudStandIn.Request request) {
        request.user();
        String did = request.required("did");
        JSONArray answer = new JSONArray();
        for (JSONObject cruise : cruises(did)) {
            JSONObject copy = new JSONObject(new LinkedHashMap<>(cruise));
            JSONArray nodes = new JSONArray();
            for (Object stop : cruise.getJSONArray("positionList")) {
                JSONObject node = new JSONObject(new LinkedHashMap<>((JSONObject) stop));
                JSONObject preset = presets.preset(did, node.getIntValue("id"));
                if (preset != null) {
                    for (String key : new String[]{"name", "imgUrl", "secretKey", "position"}) {
                        node.put(key, preset.get(key));
                    }
                }
                nodes.add(node);
            }
            copy.put("positionList", nodes);
            answer.add(copy);
        }
        return answer;
    }

    /** id: the cruise to remove (of whichever camera holds it). */
    private synchronized Object delete(CloudStandIn.Request request) {
        request.user();
        int id = Integer.parseInt(request.required("id"));
        for (List<JSONObject> list : byDid.values()) {
            for (JSONObject cruise : list) {
                if (cruise.getIntValue("id") == id) {
                    list.remove(cruise);
                    return "";
                }
            }
        }
        throw new StandInError(StandInError.BAD_PARAMETER, "no cruise " + id);
    }

    private JSONObject find(String did, int id) {
        for (JSONObject cruise : cruises(did)) {
            if (cruise.getIntValue("id") == id) {
                return cruise;
            }
        }
        throw new StandInError(StandInError.BAD_PARAMETER, "no cruise " + id);
    }
}
