// Stand-in for the app's cloud API (see CloudStandIn): the cameras' P2P service, as
// app/p2p/camera/P2pCameraApi2 and p2p/player/P2pPlayer call it (p2p/api/P2pApi): a camera's device
// password state, its P2P info, the signature of the app's key for a session with the camera, and
// the P2P failures the player reports (that path is the stand-in's: the app names none); the sign
// also at app/camera/device/P2pSessionManager's path (the camera's security and password pages).
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A bound camera's P2P id is its did, and the PPCS transport is initialised with the service's
 * init string; a camera has a device password once a test or the app (CameraPwdState) sets one, and a public key once it
 * registered one (a test gives it). The failures the app reports are kept in order.
 */
public final class CameraP2pState {
    public static final String PWD_STATE_QUERY = "app/v1.0/acme/devex/device/pwd/state/query";
    public static final String P2P_INFO = "app/v1.0/acme/devex/camera/p2p/info";
    public static final String SIGN = "app/v1.0/acme/devex/camera/p2p/sign";
    public static final String SESSION_SIGN = "app/v1.0/lumi/devex/camera/p2p/sign";
    /** The app's P2pCameraApi2.ERROR_AUTH_FAILED: a wrong device password. */
    public static final int AUTH_FAILED = 1703;
    public static final String ERROR_REPORT = "app/v1.0/acme/devex/camera/p2p/error/report";
    public static final String INIT_STRING = "standin-ppcs-init";

    private final DeviceState devices;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> deviceKeys = new HashMap<>();
    private final List<JSONObject> errorLogs = new ArrayList<>();

    CameraP2pState(DeviceState devices) {
        this.devices = devices;
    }

    CameraP2pState registeredOn(CloudStandIn server) {
        server.serve("POST", PWD_STATE_QUERY, this::passwordState);
        server.serve("GET", P2P_INFO, this::info);
        server.serve("POST", SIGN, this::sign);
        server.serve("POST", SESSION_SIGN, this::sign);
        server.serve("POST", ERROR_REPORT, this::report);
        return this;
    }

    /** The camera did gets a device password (set on the camera itself). */
    public synchronized void setPassword(String did, String password) {
        passwords.put(did, password);
    }

    /** The camera's device password; null when it has none. */
    public synchronized String password(String did) {
        return passwords.get(did);
    }

    /** The camera did has no device password any more. */
    public synchronized void clearPassword(String did) {
        passwords.remove(did);
    }

    /** The camera did registers its public key (hex) with the cloud. */
    public synchronized void registerDeviceKey(String did, String publicKeyHex) {
        deviceKeys.put(did, publicKeyHex);
    }

    /** The P2P failures the app reported (code, time, desc, subjectId, type), in order. */
    public synchronized List<JSONObject> errorLogs() {
        return new ArrayList<>(errorLogs);
    }

    private void requireCamera(CloudStandIn.Request request, String did) {
        if (!devices.modelsOf(request.user()).containsKey(did)) {
            throw new StandInError(StandInError.NO_SUCH_DEVICE, "no device " + did);
        }
    }

    /** did: 1 when the camera has a device password, else 0. */
    private synchronized Object passwordState(CloudStandIn.Request request) {
        String did = request.required("did");
        requireCamera(request, did);
        JSONObject state = new JSONObject(new LinkedHashMap<>());
        state.put("pwdState", passwords.containsKey(did) ? 1 : 0);
        return state;
    }

    /** did: the camera's P2P id and the init string of the transport. */
    private synchronized Object info(CloudStandIn.Request request) {
        String did = request.required("did");
        requireCamera(request, did);
        JSONObject info = new JSONObject(new LinkedHashMap<>());
        info.put("p2pId", did);
        info.put("initStringApp", INIT_STRING);
        return info;
    }

    /**
     * did, devPwd, p2pAppPublicKey: the cloud's signature of the app's key for this camera, its
     * time (seconds) and the camera's public key; a wrong device password fails.
     */
    private synchronized Object sign(CloudStandIn.Request request) {
        String did = request.required("did");
        requireCamera(request, did);
        String appKey = request.required("p2pAppPublicKey");
        String password = passwords.get(did);
        if (password != null && !password.equals(request.param("devPwd"))) {
            throw new StandInError(AUTH_FAILED, "wrong device password");
        }
        String deviceKey = deviceKeys.get(did);
        if (deviceKey == null) {
            throw new StandInError(StandInError.NO_SUCH_DEVICE, "camera " + did + " registered no key");
        }
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject signed = new JSONObject(new LinkedHashMap<>());
        signed.put("sign", sha256(did + ":" + appKey + ":" + time));
        signed.put("time", time);
        signed.put("p2pDevPublicKey", deviceKey);
        return signed;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** p2pErrorLogs: the failures to keep. */
    private synchronized Object report(CloudStandIn.Request request) {
        request.user();
        JSONArray logs = request.body.getJSONArray("p2pErrorLogs");
        if (logs == null || logs.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing p2pErrorLogs");
        }
        for (int i = 0; i < logs.size(); i++) {
            errorLogs.add(new JSONObject(new LinkedHashMap<>(logs.getJSONObject(i))));
        }
        return "";
    }
}
