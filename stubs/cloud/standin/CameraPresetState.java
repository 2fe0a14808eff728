// Stand-in for the app's cloud API (see CloudStandIn): the pan-tilt preset positions of cameras.
// Paths, parameters and answers as app/camera/api2/CameraApi sends them and
// com/drabevan/module/camera/model/repository/CameraRepository reads them. The same choices query
// (ifttt/param/data) answers a speaker's playlists for its PD.hopePlaylist action. A new preset's
// picture is uploaded first (additional/file/upload/pre answers where: a full url on this loopback
// server, since the app PUTs it with a client of its own base).
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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
    /** Where a file goes (CameraApi.preUploadFile: file, type); the PUT to the answered url stores it. */
    public static final String UPLOAD_PRE = "app/v1.0/lumi/app/additional/file/upload/pre";
    public static final String UPLOAD = "app/v1.0/lumi/app/additional/file/put/";

    /** Presets by camera did, each as the app sent it plus its id. */
    private final Map<String, List<JSONObject>> byDid = new LinkedHashMap<>();
    private int lastId;
    /** Playlists by speaker did, as choices (key the name shown, name the id stored), put in with addPlaylist. */
    private final Map<String, List<JSONObject>> playlists = new LinkedHashMap<>();
    /** The files uploaded, by the fileUrl answered for them (null while announced, not uploaded). */
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The server, whose address the upload url names (the app PUTs to it as it is given). */
    private CloudStandIn server;

    void register(CloudStandIn server) {
        this.server = server;
        server.serve("POST", PRESET_SET, this::set);
        server.serve("GET", PRESET_LIST, this::list);
        server.serve("POST", PRESET_DELETE, this::delete);
        server.serve("POST", PRESET_SORT, this::sort);
        server.serve("GET", PARAM_DATA, this::choices);
        server.serve("GET", UPLOAD_PRE, this::uploadPre);
        server.serveFiles(UPLOAD, this::upload);
    }

    /** The picture uploaded for the camera's preset of this name (its imgUrl), or null. */
    public synchronized byte[] picture(String did, String name) {
        for (JSONObject preset : presets(did)) {
            if (name.equals(preset.getString("name"))) {
                return files.get(preset.getString("imgUrl"));
            }
        }
        return null;
    }

    /** file (its name), type: answers the url to PUT it to, its fileUrl and its secretKey. */
    private synchronized Object uploadPre(CloudStandIn.Request request) {
        request.user();
        request.required("type");
        String name = UUID.randomUUID() + "_" + request.required("file");
        files.put("files/" + name, null);
        JSONObject json = new JSONObject(new LinkedHashMap<>());
        json.put("url", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.port() + "/" + UPLOAD + name);
        json.put("fileUrl", "files/" + name);
        json.put("secretKey", UUID.randomUUID().toString());
        return json;
    }

    /** The PUT body kept under its announced fileUrl; any other is refused (404). */
    private synchronized void upload(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = "files/" + path.substring(path.lastIndexOf('/') + 1);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        boolean announced = "PUT".equals(exchange.getRequestMethod()) && files.containsKey(key);
        if (announced) {
            files.put(key, body.toByteArray());
        }
        exchange.sendResponseHeaders(announced ? 200 : 404, -1);
        exchange.close();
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
