// Stand-in for the app's cloud API (see CloudStandIn): the pan-tilt preset positions of cameras.
// Paths, parameters and answers as app/camera/api2/CameraApi sends them and
// com/drabevan/module/camera/model/repository/CameraRepository reads them. The same choices query
// (ifttt/param/data) answers a speaker's playlists for its PD.hopePlaylist action.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The presets the app saved for each camera, in the order the app last set, each with the id the
 * cloud gave it; nothing else changes them.
 */
public final class CameraPresetState {
    public static final String PRESET_SET = "app/v1.0/lumi/devex/camera/ptz/position/set";
    public static final String PRESET_LIST = "app/v1.0/lumi/devex/camera/ptz/position/list";
    public static final String PRESET_DELETE = "app/v1.0/lumi/devex/camera/ptz/position/del";
    public static final String PRESET_SORT = "app/v1.0/lumi/devex/camera/ptz/position/sort";
    /** An action's choices (IftttApi.fetchGestureParams): a camera's presets to move to, or a speaker's playlists. */
    public static final String PARAM_DATA = "app/v1.0/lumi/ifttt/param/data";

    /** Presets by camera did, each as the app sent it plus its id. */
    private final Map<String, List<JSONObject>> byDid = new LinkedHashMap<>();
    private int lastId;
    /** Playlists by speaker did, as choices (key the name shown, name the id stored), put in with addPlaylist. */
    private final Map<String, List<JSONObject>> playlists = new LinkedHashMap<>();

    void register(CloudStandIn server) {
        server.serve("POST", PRESET_SET, this::set);
        server.serve("GET", PRESET_LIST, this::list);
        server.serve("POST", PRESET_DELETE, this::delete);
        server.serve("POST", PRESET_SORT, this::sort);
        server.serve("GET", PARAM_DATA, this::choices);
    }

    /** The names of the camera's presets, in their order. */
    public synchronized List<String> names(String did) {
        List<String> names = new ArrayList<>();
        for (JSONObject preset : presets(did)) {
            names.add(preset.getString("name"));
        }
        return names;
    }

    /** The camera's preset of this id as saved (with its id), or null when it has none such. */
    synchronized JSONObject preset(String did, int id) {
        for (JSONObject preset : presets(did)) {
            if (preset.getIntValue("id") == id) {
                return preset;
            }
        }
        return null;
    }

    private List<JSONObject> presets(String did) {
        return byDid.computeIfAbsent(did, key -> new ArrayList<>());
    }

    /** did, name (and position, imgUrl, secretKey for a new one); with an id it renames that preset. */
    private synchronized Object set(CloudStandIn.Request request) {
        request.user();
        String did = request.required("did");
        String name = request.required("name");
        String id = request.param("id");
        if (id == null) {
            JSONObject preset = new JSONObject(new LinkedHashMap<>());
            preset.putAll(request.body);
            preset.put("id", ++lastId);
            presets(did).add(preset);
            return "";
        }
        find(did, Integer.parseInt(id)).put("name", name);
        return "";
    }

    private synchronized Object list(CloudStandIn.Request request) {
        request.user();
        return new JSONArray(new ArrayList<>(presets(request.required("did"))));
    }

    /** The speaker did holds the playlist id, named name. */
    public synchronized void addPlaylist(String did, String id, String name) {
        JSONObject choice = new JSONObject();
        choice.put("key", name);
        choice.put("name", id);
        playlists.computeIfAbsent(did, key -> new ArrayList<>()).add(choice);
    }

    /**
     * subjectId: its presets as choices, the name shown (key) and the id stored (name, bid); with
     * paramId PD.hopePlaylist its playlists.
     */
    private synchronized Object choices(CloudStandIn.Request request) {
        request.user();
        if ("PD.hopePlaylist".equals(request.param("paramId"))) {
            return new JSONArray(new ArrayList<>(playlists.getOrDefault(request.required("subjectId"), new ArrayList<>())));
        }
        JSONArray choices = new JSONArray();
        for (JSONObject preset : presets(request.required("subjectId"))) {
            JSONObject choice = new JSONObject();
            choice.put("key", preset.getString("name"));
            choice.put("name", preset.getString("id"));
            choice.put("bid", preset.getString("id"));
            choice.put("coverPic", preset.getString("imgUrl"));
            choices.add(choice);
        }
        return choices;
    }

    /** did, ids: the presets to remove. */
    private synchronized Object delete(CloudStandIn.Request request) {
        request.user();
        String did = request.required("did");
        JSONArray ids = request.body.getJSONArray("ids");
        if (ids == null || ids.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing ids");
        }
        for (int i = 0; i < ids.size(); i++) {
            presets(did).remove(find(did, ids.getIntValue(i)));
        }
        return "";
    }

    /** did, ids: the camera's presets in their new order. */
    private synchronized Object sort(CloudStandIn.Request request) {
        request.user();
        String did = request.required("did");
        JSONArray ids = request.body.getJSONArray("ids");
        List<JSONObject> sorted = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            sorted.add(find(did, ids.getIntValue(i)));
        }
        presets(did).clear();
        presets(did).addAll(sorted);
        return "";
    }

    private JSONObject find(String did, int id) {
        for (JSONObject preset : presets(did)) {
            if (preset.getIntValue("id") == id) {
                return preset;
            }
        }
        throw new StandInError(StandInError.BAD_PARAMETER, "no preset " + id);
    }
}
