// Stand-in for the app's cloud API (see CloudStandIn): the faces of a user's home and the faces on
// its devices (cameras, locks). No file names these endpoints (the app's FaceApi is written from
// its callers, position/api/FaceApi.kt), so the paths are the stand-in's own.
package cloud.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The faces each user entered (a face photo that passed the image check), and which of them were
 * sent to which device. The stand-in's devices take a face at once (status 0, synced) and drop it
 * at once when it is removed. Devices take faces when a test names their model (supportModel).
 * A face photo is uploaded first: presign answers where (under UPLOAD, on this server), and the
 * upload there keeps its bytes under the signed originalUrl.
 */
public final class FaceState {
    public static final String USER_FACE_QUERY = "app/v1.0/lumi/face/user/query";
    public static final String USER_FACE_REMOVE = "app/v1.0/lumi/face/user/remove";
    public static final String IMAGE_CHECK = "app/v1.0/lumi/face/image/check";
    public static final String DEVICE_FACE_QUERY = "app/v1.0/lumi/face/device/query";
    public static final String DEVICE_FACE_DELIVERABLE = "app/v1.0/lumi/face/device/deliverable/query";
    public static final String DEVICE_FACE_ADD = "app/v1.0/lumi/face/device/add";
    public static final String DEVICE_FACE_REMOVE = "app/v1.0/lumi/face/device/remove";
    public static final String SUPPORT_DEVICE_QUERY = "app/v1.0/lumi/face/device/support/query";
    public static final String RELATION_DEVICE_QUERY = "app/v1.0/lumi/face/relation/device/query";
    public static final String PRESIGN = "app/v1.0/lumi/face/presign";
    public static final String UPLOAD = "app/v1.0/lumi/face/upload/";

    private static final int STATUS_SYNCED = 0;

    private final DeviceState devices;
    /** The user's faces: id -> name, in the order entered. */
    private final Map<String, Map<Long, String>> facesByUser = new LinkedHashMap<>();
    /** The face ids on each device, in the order sent. */
    private final Map<String, List<Long>> facesByDid = new LinkedHashMap<>();
    private final Set<String> supportedModels = new HashSet<>();
    /** Uploaded photos by originalUrl; a signed one not uploaded yet holds null. */
    private final Map<String, byte[]> photos = new LinkedHashMap<>();
    private long nextId = 1;

    FaceState(DeviceState devices) {
        this.devices = devices;
    }

    FaceState registeredOn(CloudStandIn server) {
        server.serve("GET", USER_FACE_QUERY, this::userFaces);
        server.serve("POST", USER_FACE_REMOVE, this::removeUserFaces);
        server.serve("POST", IMAGE_CHECK, this::enter);
        server.serve("GET", DEVICE_FACE_QUERY, this::deviceFaces);
        server.serve("GET", DEVICE_FACE_DELIVERABLE, this::deliverable);
        server.serve("POST", DEVICE_FACE_ADD, this::addToDevice);
        server.serve("POST", DEVICE_FACE_REMOVE, this::removeFromDevice);
        server.serve("GET", SUPPORT_DEVICE_QUERY, this::supportDevices);
        server.serve("GET", RELATION_DEVICE_QUERY, this::relations);
        server.serve("GET", PRESIGN, this::presign);
        return this;
    }

    /** The upload path, a server context of its own (the server is made only once the fields are). */
    void registerUpload(CloudStandIn server) {
        server.serveFiles(UPLOAD, this::upload);
    }

    /** Devices of this model take faces. */
    public synchronized void supportModel(String model) {
        supportedModels.add(model);
    }

    /** The names of the faces on the device, in the order sent. */
    public synchronized List<String> namesOn(String did) {
        List<String> names = new ArrayList<>();
        for (Map<Long, String> faces : facesByUser.values()) {
            for (Long id : facesByDid.getOrDefault(did, new ArrayList<>())) {
                if (faces.containsKey(id)) {
                    names.add(faces.get(id));
                }
            }
        }
        return names;
    }

    /** The bytes uploaded for originalUrl, or null. */
    public synchronized byte[] photo(String originalUrl) {
        return photos.get(originalUrl);
    }

    private Map<Long, String> facesOf(String user) {
        return facesByUser.computeIfAbsent(user, key -> new LinkedHashMap<>());
    }

    /** The device did of user, or NO_SUCH_DEVICE; answers its face ids. */
    private List<Long> onDevice(String user, String did) {
        if (!devices.modelsOf(user).containsKey(did)) {
            throw new StandInError(StandInError.NO_SUCH_DEVICE, "no device " + did);
        }
        return facesByDid.computeIfAbsent(did, key -> new ArrayList<>());
    }

    private static List<Long> ids(JSONArray array) {
        if (array == null || array.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing faceIds");
        }
        return array.toJavaList(Long.class);
    }

    private static JSONObject face(long id, String name) {
        JSONObject json = new JSONObject(new LinkedHashMap<>());
        json.put("faceId", id);
        json.put("faceName", name);
        return json;
    }

    private synchronized Object userFaces(CloudStandIn.Request request) {
        JSONArray list = new JSONArray();
        facesOf(request.user()).forEach((id, name) -> list.add(face(id, name)));
        return list;
    }

    /** originalUrl, encryKey, faceName: the uploaded photo passes and is kept as a face; answers its id. */
    private synchronized Object enter(CloudStandIn.Request request) {
        String user = request.user();
        String originalUrl = request.required("originalUrl");
        request.required("encryKey");
        if (photos.containsKey(originalUrl) && photos.get(originalUrl) == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no photo uploaded for " + originalUrl);
        }
        long id = nextId++;
        facesOf(user).put(id, request.required("faceName"));
        return String.valueOf(id);
    }

    /** fileNames: where to upload the photo (relative to the base URL), its originalUrl and key. */
    private synchronized Object presign(CloudStandIn.Request request) {
        request.user();
        String name = UUID.randomUUID() + "_" + request.required("fileNames");
        photos.put("face/" + name, null);
        JSONObject json = new JSONObject(new LinkedHashMap<>());
        json.put("uploadUrl", UPLOAD + name);
        json.put("originalUrl", "face/" + name);
        json.put("encryKey", UUID.randomUUID().toString());
        return json;
    }

    /** The request body (the multipart photo) kept for a signed name; an unsigned one is refused. */
    private synchronized void upload(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = "face/" + path.substring(path.lastIndexOf('/') + 1);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
        }
        boolean signed = "POST".equals(exchange.getRequestMethod()) && photos.containsKey(key);
        if (signed) {
            photos.put(key, body.toByteArray());
        }
        JSONObject envelope = new JSONObject(new LinkedHashMap<>());
        envelope.put("code", signed ? 0 : StandInError.BAD_PARAMETER);
        envelope.put("message", signed ? "Success" : "not signed: " + key);
        envelope.put("requestId", UUID.randomUUID().toString());
        if (signed) {
            envelope.put("result", "");
        }
        byte[] answer = envelope.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** faceIds: gone from the user and from every device. */
    private synchronized Object removeUserFaces(CloudStandIn.Request request) {
        Map<Long, String> faces = facesOf(request.user());
        for (Long id : ids(request.body.getJSONArray("faceIds"))) {
            faces.remove(id);
            for (List<Long> onDevice : facesByDid.values()) {
                onDevice.remove(id);
            }
        }
        return "";
    }

    private synchronized Object deviceFaces(CloudStandIn.Request request) {
        String user = request.user();
        Map<Long, String> faces = facesOf(user);
        JSONArray list = new JSONArray();
        for (Long id : onDevice(user, request.required("did"))) {
            JSONObject json = face(id, faces.get(id));
            json.put("status", STATUS_SYNCED);
            list.add(json);
        }
        return list;
    }

    private synchronized Object deliverable(CloudStandIn.Request request) {
        String user = request.user();
        List<Long> onDevice = onDevice(user, request.required("did"));
        JSONArray list = new JSONArray();
        facesOf(user).forEach((id, name) -> {
            if (!onDevice.contains(id)) {
                list.add(face(id, name));
            }
        });
        return list;
    }

    /** did, faceIds: the user's faces are sent to the device. */
    private synchronized Object addToDevice(CloudStandIn.Request request) {
        String user = request.user();
        List<Long> onDevice = onDevice(user, request.required("did"));
        for (Long id : ids(request.body.getJSONArray("faceIds"))) {
            if (!facesOf(user).containsKey(id)) {
                throw new StandInError(StandInError.BAD_PARAMETER, "no face " + id);
            }
            if (!onDevice.contains(id)) {
                onDevice.add(id);
            }
        }
        return "";
    }

    /** did, faceIds: the faces are taken off the device (they stay the user's). */
    private synchronized Object removeFromDevice(CloudStandIn.Request request) {
        List<Long> onDevice = onDevice(request.user(), request.required("did"));
        onDevice.removeAll(ids(request.body.getJSONArray("faceIds")));
        return "";
    }

    /** positionId: the position's devices whose model takes faces. */
    private synchronized Object supportDevices(CloudStandIn.Request request) {
        JSONArray list = new JSONArray();
        for (JSONObject device : devices.devicesIn(request.user(), request.required("positionId"))) {
            if (supportedModels.contains(device.getString("model"))) {
                list.add(deviceInfo(device.getString("did"), device.getString("model")));
            }
        }
        return list;
    }

    private JSONObject deviceInfo(String did, String model) {
        JSONObject json = new JSONObject(new LinkedHashMap<>());
        json.put("did", did);
        json.put("deviceName", devices.name(did));
        json.put("model", model);
        json.put("state", 1);
        return json;
    }

    /** faceIds (a list text, "[1, 2]"): each face with the user's devices it is on. */
    private synchronized Object relations(CloudStandIn.Request request) {
        String user = request.user();
        Map<String, String> models = devices.modelsOf(user);
        JSONArray list = new JSONArray();
        for (Long id : ids(JSON.parseArray(request.required("faceIds")))) {
            JSONArray on = new JSONArray();
            models.forEach((did, model) -> {
                if (facesByDid.getOrDefault(did, new ArrayList<>()).contains(id)) {
                    JSONObject info = deviceInfo(did, model);
                    info.put("success", true);
                    on.add(info);
                }
            });
            JSONObject relation = new JSONObject(new LinkedHashMap<>());
            relation.put("faceId", id);
            relation.put("deviceFaceInfos", on);
            list.add(relation);
        }
        return list;
    }
}
