// Stand-in for the app's cloud API (see CloudStandIn): the cloud gallery of cameras (the videos,
// photos and snapshots a camera uploads on events). Paths, parameters and answers as
// app/camera/p2p/DeviceSecurityApi sends and reads them; the files themselves are in S3
// (S3Server), encrypted as app/camera/util/GalleryDownloadManager decrypts them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The files each camera uploaded (there is no camera behind the stand-in, so a test gives them
 * with {@link #upload}), answered by gallery label (videoType) and time window, newest first; the
 * app can delete them.
 */
public final class CameraGalleryState {
    public static final String VIDEO_QUERY = "app/v1.0/lumi/devex/camera/video/query";
    public static final String VIDEO_DELETE = "app/v1.0/lumi/devex/camera/video/delete";
    /**
     * The bucket of the files, and the region of its S3: for this region the app sets the client's
     * endpoint to the region's own as it stands in the SDK's regions, scheme included.
     */
    public static final String BUCKET = "camera-gallery";
    public static final String REGION = "cn-north-1";

    /** The temporary S3 access the video query hands out: key pair and session token. */
    private final String accessKey = UUID.randomUUID().toString();
    private final String secretKey = UUID.randomUUID().toString();
    private final String sessionToken = UUID.randomUUID().toString();
    private S3Server s3;

    /** Files by camera did; each keeps its label under "videoType". */
    private final Map<String, List<JSONObject>> byDid = new LinkedHashMap<>();

    void register(CloudStandIn server) {
        server.serve("POST", VIDEO_QUERY, this::query);
        server.serve("POST", VIDEO_DELETE, this::delete);
    }

    /** The camera did uploads a file (path, snapshotName, videoName, triggerTime ms ...) under the gallery label. */
    public synchronized void upload(String did, int videoType, JSONObject file) {
        upload(did, videoType, file, null, null);
    }

    /**
     * The same, with the snapshot's and the video's bytes, which go to S3 under the file's path and
     * name, AES-encrypted with the file's own key (given as "key"); a null one is not uploaded.
     */
    public synchronized void upload(String did, int videoType, JSONObject file, byte[] snapshot, byte[] video) {
        JSONObject kept = new JSONObject(new LinkedHashMap<>());
        kept.putAll(file);
        kept.put("videoType", videoType);
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        StringBuilder hex = new StringBuilder();
        for (byte b : key) {
            hex.append(String.format("%02x", b));
        }
        kept.put("key", hex.toString());
        if (s3 == null && (snapshot != null || video != null)) {
            s3 = new S3Server(REGION, BUCKET);
        }
        String path = file.getString("path");
        if (snapshot != null) {
            s3.put(path + file.getString("snapshotName"), encrypt(snapshot, key));
        }
        if (video != null) {
            s3.put(path + file.getString("videoName"), encrypt(video, key));
        }
        byDid.computeIfAbsent(did, k -> new ArrayList<>()).add(kept);
    }

    /** AES/CBC/PKCS5Padding with a zero IV, as the app's CryptoUtils.decrypt is called. */
    private static byte[] encrypt(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops S3 with the stand-in. */
    synchronized void stop() {
        if (s3 != null) {
            s3.stop();
        }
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
        result.put("bucketName", BUCKET);
        result.put("region", REGION);
        result.put("awsAccessKey", accessKey);
        result.put("awsSecretKey", secretKey);
        result.put("sessionToken", sessionToken);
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
