// Stand-in for the app's cloud API (see CloudStandIn): the state of an IR air conditioner that the
// cloud keeps for a remote of AC-state type (2: a remote the gateway matched to a library remote
// that holds AC states, remote/functions). Paths, parameters and answers as
// app/api/requests/IftttRepository sends them and IrAcCtrlPanelFragment reads them: a key sent with
// an acKey (controller/key/click; its "_" tokens P power, M mode, T temperature, S speed, D sweep,
// L light, as BaseEditPresenter writes them) changes the kept state and answers it as "acState";
// ac/state answers the kept state; the detail of an added remote (dev/query/detail) names its type,
// model, gateway, and its name and room as IrMatchState keeps them.
package cloud.standin;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The AC state of each remote, as the keys the app sent left it; none until the app sends one. */
final class IrAcState {
    static final String AC_STATE = "app/v1.0/lumi/meldador/ac/state";
    /** The token letters, in the order the state is written. */
    private static final String ORDER = "PMTSDL";

    private final DeviceState devices;
    private final IrMatchState irMatch;
    private final Map<String, String[]> byDid = new LinkedHashMap<>();

    IrAcState(DeviceState devices, IrMatchState irMatch) {
        this.devices = devices;
        this.irMatch = irMatch;
        irMatch.devices = devices;
    }

    /** After DeviceState and IrMatchState: it answers their key click and detail for the remotes. */
    void register(CloudStandIn server) {
        server.serve("GET", AC_STATE, this::state);
        server.serve("POST", IrMatchState.KEY_CLICK, this::keyClick);
        server.serve("GET", DeviceState.DEV_DETAIL_QUERY, this::detail);
    }

    private synchronized Object state(CloudStandIn.Request request) {
        request.user();
        JSONObject result = new JSONObject();
        String[] state = byDid.get(request.required("did"));
        if (state != null) {
            result.put("acState", text(state));
        }
        return result;
    }

    /** The gateway sends the key (IrMatchState); an acKey's tokens replace theirs in the state, which it answers. */
    private synchronized Object keyClick(CloudStandIn.Request request) {
        Object answer = irMatch.keyClick(request);
        String acKey = request.param("acKey");
        if (acKey == null) {
            return answer;
        }
        String[] state = byDid.computeIfAbsent(request.required("did"), k -> new String[ORDER.length()]);
        for (String token : acKey.split("_")) {
            int slot = token.isEmpty() ? -1 : ORDER.indexOf(token.charAt(0));
            if (slot >= 0) {
                state[slot] = token;
            }
        }
        JSONObject result = new JSONObject();
        result.put("acState", text(state));
        return result;
    }

    private static String text(String[] state) {
        StringBuilder text = new StringBuilder();
        for (String token : state) {
            if (token != null) {
                text.append(text.length() > 0 ? "_" : "").append(token);
            }
        }
        return text.toString();
    }

    /**
     * did: a remote added to a gateway (controller/add) answers its detail, of type 2 when its
     * library remote holds AC states and 1 (plain keys) otherwise; any other device as DeviceState
     * holds it.
     */
    private synchronized Object detail(CloudStandIn.Request request) {
        String user = request.user();
        String did = request.required("did");
        JSONObject remote = irMatch.addedRemote(did);
        if (remote == null) {
            return devices.detailOf(user, did);
        }
        JSONObject detail = new JSONObject(new LinkedHashMap<>());
        detail.put("did", did);
        detail.put("model", remote.getString("model"));
        detail.put("deviceName", irMatch.nameOf(remote));
        detail.put("parentId", remote.getString("parentId"));
        detail.put("parentDeviceId", remote.getString("parentId"));
        detail.put("positionId", irMatch.positionOf(remote));
        detail.put("state", 1);
        boolean acStates = !((JSONObject) irMatch.functions(request)).getJSONArray("models").isEmpty();
        detail.put("type", acStates ? 2 : 1);
        return detail;
    }
}
