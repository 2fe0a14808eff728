// Stand-in for the app's cloud API (see CloudStandIn): the cloud gallery of cameras (the videos,
// photos and snapshots a camera uploads on events). Paths, parameters and answers as
// app/camera/p2p/DeviceSecurityApi sends and reads them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The files each camera uploaded (there is no camera behind the stand-in, so a test gives them
 * with {@link #upload}), answered by gallery label (videoType) and time window, newest first; the
 * app can delete them.
 */
public final class CameraGalleryState {
    public static final String VIDEO_QUERY = "app/v1.0/lumi/devex/camera/video/query";
    public static final String VIDEO_DELETE = "app/v1.0/lumi/devex/camera/video/delete";

    /** Files by camera did; each keeps its label under "videoType". */
    private final Map<String, List<JSONObject>> byDid = new LinkedHashMap<>();

    void register(CloudStandIn server) {
        server.serve("POST", VIDEO_QUERY, this::query);
        server.serve("POST", VIDEO_DELETE, this::delete);
    }

    /** The camera did uploads a file (path, snapshotName, videoName, triggerTime ms ...) under the gallery label. */
    public synchronized void upload(String did, int videoType, JSONObject file) {
        JSONObject kept = new JSONObject(new LinkedHashMap<>());
        kept.putAll(file);
        kept.put("videoType", videoType);
        byDid.computeIfAbsent(did, key -> new ArrayList<>()).add(kept);
    }

    /** The names of the videos the camera still has. */
    public synchronized List<String> videoNames(String did) {
        List<String> names = new ArrayList<>();
        for (JSONObject file : byDid.getOrDefault(did, new ArrayList<>())) {
            names.add(file.getString("videoName"));
        }
        return names;
    }

    /** did, videoType, startTime, endTime, startIndex, size: one page of the label's files, newest first, and how many it holds in all. */
    private synchronized Object query(CloudStandIn.Request request) {
        request.user();
        String did = request.required("did");
        int videoType = request.intParam("videoType", -1);
        long startTime = request.body.getLongValue("startTime");
        long endTime = request.body.getLongValue("endTime");
        int startIndex = request.intParam("startIndex", 0);
        int size = request.intParam("size", 30);
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject file : byDid.getOrDefault(did, new ArrayList<>())) {
            long time = file.getLongValue("triggerTime");
            if (file.getIntValue("videoType") == videoType && time >= startTime && time <= endTime) {
                matching.add(file);
            }
        }
        matching.sort((a, b) -> Long.compare(b.getLongValue("triggerTime"), a.getLongValue("triggerTime")));
        JSONArray page = new JSONArray();
        for (int i = startIndex; i < matching.size() && page.size() < size; i++) {
            page.add(matching.get(i));
        }
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("cameraFileList", page);
        result.put("totalNum", matching.size());
        return result;
    }

    /** did, videoNames: the files to remove. */
    private synchronized Object delete(CloudStandIn.Request request) {
        request.user();
        String did = request.required("did");
        JSONArray names = request.body.getJSONArray("videoNames");
        if (names == null || names.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing videoNames");
        }
        byDid.getOrDefault(did, new ArrayList<>()).removeIf(file -> names.contains(file.getString("videoName")));
        return "";
    }
}
