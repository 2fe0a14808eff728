// Stand-in for the app's cloud API (see CloudStandIn): the security guards of a user's homes.
// Paths and parameters as app/security/repository/SecurityApi sends them: the details of a guard
// (linkageId), the guard saved whole (a SecurityInfo body), and the alarm actions a home offers
// (positionId; the answer is an object keyed by each action's subject id).
package cloud.standin;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The guards the app saved, by user and linkage id; a guard not saved yet reads as one with just
 * its linkage id (no trigger devices, no actions). The alarm actions of a home are those a test
 * publishes with {@link #publishAction}, as the cloud's catalogue holds them.
 */
public final class SecurityState {
    public static final String DETAIL_QUERY = "app/v1.0/lumi/app/security/detail/query";
    public static final String DETAIL_SAVE = "app/v1.0/lumi/app/security/ifttt/update";
    public static final String ACTION_QUERY = "app/v1.0/lumi/app/security/action/query";

    private final Map<String, JSONObject> guards = new HashMap<>();
    private final Map<String, JSONObject> actionsByPosition = new HashMap<>();

    SecurityState registeredOn(CloudStandIn server) {
        server.serve("GET", DETAIL_QUERY, this::detail);
        server.serve("POST", DETAIL_SAVE, this::save);
        server.serve("GET", ACTION_QUERY, this::actions);
        return this;
    }

    /** The guard the app saved under linkageId (any user), or null. */
    public synchronized JSONObject guard(String linkageId) {
        for (Map.Entry<String, JSONObject> entry : guards.entrySet()) {
            if (entry.getKey().endsWith("/" + linkageId)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** Offers an alarm action (ActionEntity fields) of subjectId in the home positionId. */
    public synchronized void publishAction(String positionId, String subjectId, JSONObject action) {
        actionsByPosition.computeIfAbsent(positionId, key -> new JSONObject(new LinkedHashMap<>()))
                .put(subjectId, action);
    }

    private synchronized Object detail(CloudStandIn.Request request) {
        String linkageId = request.required("linkageId");
        JSONObject guard = guards.get(request.user() + "/" + linkageId);
        if (guard == null) {
            guard = new JSONObject(new LinkedHashMap<>());
            guard.put("linkageId", linkageId);
        }
        return guard;
    }

    private synchronized Object save(CloudStandIn.Request request) {
        String user = request.user();
        String linkageId = request.required("linkageId");
        guards.put(user + "/" + linkageId, new JSONObject(new LinkedHashMap<>(request.body)));
        return "";
    }

    private synchronized Object actions(CloudStandIn.Request request) {
        request.user();
        JSONObject actions = actionsByPosition.get(request.required("positionId"));
        return actions == null ? new JSONObject() : actions;
    }
}
