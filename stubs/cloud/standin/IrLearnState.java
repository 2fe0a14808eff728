// Stand-in for the app's cloud API (see CloudStandIn): infrared learning on a device (a gateway, or
// an air conditioner companion). Paths, parameters and answers as app/api/requests/IftttRepository
// (learn/start and learn/cancel as GET, meldador/irlearn/read) and IrRemoteApi (learn/start and
// learn/cancel as POST, ircode/query/list, ircode/set/update, ircode/set/delete) send and read them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * learn/start opens a learning window on the device for timeLength seconds and answers its keyId;
 * learn/cancel closes it. The code the device hears while the window is open comes from a test's own
 * call ({@link #heard}): a learning of type 0 (a gateway learning a custom remote's key) keeps it under
 * the keyId for irlearn/read; one of type 1 (an AC companion) adds it to the device's learned codes
 * (query/list: {irid, name}, renamed by set/update, deleted by set/delete).
 */
public final class IrLearnState {
    public static final String START = "app/v1.0/lumi/dev/ircode/learn/start";
    public static final String CANCEL = "app/v1.0/lumi/dev/ircode/learn/cancel";
    public static final String READ = "app/v1.0/lumi/meldador/irlearn/read";
    public static final String CODES = "app/v1.0/lumi/dev/ircode/query/list";
    public static final String CODE_UPDATE = "app/v1.0/lumi/dev/ircode/set/update";
    public static final String CODE_DELETE = "app/v1.0/lumi/dev/ircode/set/delete";

    /** A device's open learning window. */
    private static final class Window {
        String keyId;
        int type;
        long until;
    }

    private final Map<String, Window> windows = new LinkedHashMap<>();
    /** The code heard under each keyId: {ircode, freq, len}. */
    private final Map<String, JSONObject> heardCodes = new LinkedHashMap<>();
    /** Each device's learned codes, in the order learned. */
    private final Map<String, List<JSONObject>> codes = new LinkedHashMap<>();
    /** Numbers the keyIds and irids, so each stays unique. */
    private int started;

    IrLearnState registeredOn(CloudStandIn server) {
        server.serve("GET", START, this::start);
        server.serve("POST", START, this::start);
        server.serve("GET", CANCEL, this::cancel);
        server.serve("POST", CANCEL, this::cancel);
        server.serve("GET", READ, this::read);
        server.serve("POST", CODES, this::codes);
        server.serve("POST", CODE_UPDATE, this::rename);
        server.serve("POST", CODE_DELETE, this::delete);
        return this;
    }

    /** Whether the device was asked to learn and its window is not closed (by cancel or a code heard). */
    public synchronized boolean learning(String did) {
        return windows.containsKey(did);
    }

    /** The device hears a remote's key (code, carrier frequency, length) in its open window, which it closes. */
    public synchronized void heard(String did, String ircode, String freq, int len) {
        if (!learning(did) || windows.get(did).until < System.currentTimeMillis()) {
            throw new IllegalStateException(did + " is not learning");
        }
        Window window = windows.remove(did);
        if (window.type == 1) {
            JSONObject learned = new JSONObject(new LinkedHashMap<>());
            learned.put("irid", window.keyId);
            learned.put("name", "");
            codes.computeIfAbsent(did, k -> new ArrayList<>()).add(learned);
            return;
        }
        JSONObject code = new JSONObject(new LinkedHashMap<>());
        code.put("ircode", ircode);
        code.put("freq", freq);
        code.put("len", len);
        heardCodes.put(window.keyId, code);
    }

    /** The names of the device's learned codes, in their order. */
    public synchronized List<String> codeNames(String did) {
        List<String> names = new ArrayList<>();
        for (JSONObject code : codes.getOrDefault(did, new ArrayList<>())) {
            names.add(code.getString("name"));
        }
        return names;
    }

    private synchronized Object start(CloudStandIn.Request request) {
        request.user();
        Window window = new Window();
        window.keyId = "ir" + (++started);
        window.type = request.intParam("type", 0);
        window.until = System.currentTimeMillis() + 1000L * request.intParam("timeLength", 30);
        windows.put(request.required("deviceId"), window);
        JSONObject result = new JSONObject();
        result.put("keyId", window.keyId);
        return result;
    }

    private synchronized Object cancel(CloudStandIn.Request request) {
        request.user();
        String did = request.param("deviceId") != null ? request.param("deviceId") : request.required("did");
        windows.remove(did);
        return "";
    }

    /** The code heard under the keyId, or "" while the device has heard none. */
    private synchronized Object read(CloudStandIn.Request request) {
        request.user();
        request.required("did");
        JSONObject code = heardCodes.get(request.required("keyId"));
        return code == null ? "" : code;
    }

    private synchronized Object codes(CloudStandIn.Request request) {
        request.user();
        return new JSONArray(new ArrayList<>(codes.getOrDefault(request.required("did"), new ArrayList<>())));
    }

    private synchronized Object rename(CloudStandIn.Request request) {
        request.user();
        String irid = request.required("irid");
        String name = request.required("name");
        for (JSONObject code : codes.getOrDefault(request.required("did"), new ArrayList<>())) {
            if (irid.equals(code.getString("irid"))) {
                code.put("name", name);
                return "";
            }
        }
        throw new StandInError(StandInError.BAD_PARAMETER, "no code " + irid);
    }

    private synchronized Object delete(CloudStandIn.Request request) {
        request.user();
        JSONArray irids = request.body.getJSONArray("irids");
        if (irids == null || irids.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing irids");
        }
        codes.getOrDefault(request.required("did"), new ArrayList<>()).removeIf(code -> irids.contains(code.getString("irid")));
        return "";
    }
}
