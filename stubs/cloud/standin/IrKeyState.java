// Stand-in for the app's cloud API (see CloudStandIn): the keys learned for each custom IR remote
// (a virtual.ir.default device). Paths, parameters and answers as app/api/requests/IftttRepository
// (controller/keys, key/add) and IrRemoteApi (key/del, key/update) send and read them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The keys of each remote, in the order learned; a key added again under its id replaces it. */
public final class IrKeyState {
    public static final String KEYS = "app/v1.0/lumi/meldador/controller/keys";
    public static final String KEY_ADD = "app/v1.0/lumi/meldador/key/add";
    public static final String KEY_DEL = "app/v1.0/lumi/meldador/key/del";
    public static final String KEY_UPDATE = "app/v1.0/lumi/meldador/key/update";

    private final Map<String, List<JSONObject>> byDid = new LinkedHashMap<>();

    IrKeyState registeredOn(CloudStandIn server) {
        server.serve("GET", KEYS, this::keys);
        server.serve("POST", KEY_ADD, this::add);
        server.serve("POST", KEY_DEL, this::delete);
        server.serve("POST", KEY_UPDATE, this::update);
        return this;
    }

    /** The names of the remote's keys, in their order. */
    public synchronized List<String> keyNames(String did) {
        List<String> names = new ArrayList<>();
        for (JSONObject key : list(did)) {
            names.add(key.getString("keyName"));
        }
        return names;
    }

    private List<JSONObject> list(String did) {
        return byDid.computeIfAbsent(did, k -> new ArrayList<>());
    }

    private synchronized Object keys(CloudStandIn.Request request) {
        request.user();
        JSONObject result = new JSONObject();
        result.put("keys", new JSONArray(new ArrayList<>(list(request.required("did")))));
        return result;
    }

    private synchronized Object add(CloudStandIn.Request request) {
        request.user();
        List<JSONObject> keys = list(request.required("did"));
        JSONArray infos = request.body.getJSONArray("irCodeInfos");
        if (infos == null || infos.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing irCodeInfos");
        }
        for (int i = 0; i < infos.size(); i++) {
            JSONObject key = infos.getJSONObject(i);
            String id = key.getString("keyId");
            if (id == null || id.isEmpty()) {
                throw new StandInError(StandInError.BAD_PARAMETER, "missing keyId");
            }
            keys.removeIf(old -> id.equals(old.getString("keyId")));
            keys.add(new JSONObject(new LinkedHashMap<>(key)));
        }
        return "";
    }

    private synchronized Object delete(CloudStandIn.Request request) {
        request.user();
        List<JSONObject> keys = list(request.required("did"));
        JSONArray ids = request.body.getJSONArray("keyIds");
        if (ids == null || ids.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing keyIds");
        }
        keys.removeIf(key -> ids.contains(key.getString("keyId")));
        return "";
    }

    private synchronized Object update(CloudStandIn.Request request) {
        request.user();
        String id = request.required("keyId");
        String name = request.required("keyName");
        for (JSONObject key : list(request.required("did"))) {
            if (id.equals(key.getString("keyId"))) {
                key.put("keyName", name);
                return "";
            }
        }
        throw new StandInError(StandInError.BAD_PARAMETER, "no key " + id);
    }
}
