// Stand-in for the app's cloud API (see CloudStandIn): why a device is offline, as the cloud infers
// it. Path, body and answer as app/api/requests/DeviceApi.queryOfflineInfer sends and reads them
// (OfflineInferEntity). The stand-in infers nothing itself: a test sets what the cloud would infer.
package cloud.standin;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The offline inference held for each device did: its reason key (infer, e.g. "zigbee_weak_signal")
 * and its details (the help text, HTML). A device with none set is answered with neither.
 */
public final class OfflineInferState {
    public static final String OFFLINE_INFER_QUERY = "app/v1.0/lumi/dev/offline/infer/query";

    private final Map<String, JSONObject> byDid = new LinkedHashMap<>();

    OfflineInferState registeredOn(CloudStandIn server) {
        server.serve("POST", OFFLINE_INFER_QUERY, this::query);
        return this;
    }

    /** What the cloud infers for the offline device did from now on. */
    public synchronized void infer(String did, String infer, String details) {
        JSONObject answer = new JSONObject(new LinkedHashMap<>());
        answer.put("infer", infer);
        answer.put("details", details);
        byDid.put(did, answer);
    }

    private synchronized Object query(CloudStandIn.Request request) {
        request.user();
        JSONObject answer = byDid.get(request.required("did"));
        return answer == null ? new JSONObject() : new JSONObject(new LinkedHashMap<>(answer));
    }
}
