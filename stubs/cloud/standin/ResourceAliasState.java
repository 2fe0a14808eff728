// Stand-in for the app's cloud API (see CloudStandIn): the names (aliases) the app gives to a
// device's resources, such as the indoor units of a VRF air-conditioning gateway. Paths,
// parameters and answers as app/api/requests/ResourceApi sends and reads them
// (setResourceAlias, queryResourceAliases).
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The resource names set for each device, in the order first set: each holds the resource
 * (attr), its name, its room (options) and, as iftttParamValue, the resource an automation
 * stores for it. Setting a resource's name again replaces the name and keeps a room not given.
 */
public final class ResourceAliasState {
    public static final String ALIAS_SET = "app/v1.0/lumi/res/attr/set/alias";
    public static final String ALIAS_QUERY = "app/v1.0/lumi/app/res/attr/alias/query";

    private final Map<String, Map<String, JSONObject>> byDid = new LinkedHashMap<>();

    ResourceAliasState registeredOn(CloudStandIn server) {
        server.serve("POST", ALIAS_SET, this::set);
        server.serve("GET", ALIAS_QUERY, this::query);
        return this;
    }

    /** The name set for the device's resource, null when none. */
    public synchronized String name(String did, String attr) {
        JSONObject alias = aliases(did).get(attr);
        return alias == null ? null : alias.getString("name");
    }

    /** The room (options) set for the device's resource, null when none. */
    public synchronized String room(String did, String attr) {
        JSONObject alias = aliases(did).get(attr);
        return alias == null ? null : alias.getString("options");
    }

    private Map<String, JSONObject> aliases(String did) {
        return byDid.computeIfAbsent(did, key -> new LinkedHashMap<>());
    }

    private synchronized Object set(CloudStandIn.Request request) {
        request.user();
        String attr = request.required("attr");
        JSONObject alias = aliases(request.required("subjectId")).computeIfAbsent(attr, key -> new JSONObject(new LinkedHashMap<>()));
        alias.put("attr", attr);
        alias.put("iftttParamValue", attr);
        alias.put("name", request.required("name"));
        String options = request.param("options");
        if (options != null) {
            alias.put("options", options);
        }
        return "";
    }

    private synchronized Object query(CloudStandIn.Request request) {
        request.user();
        JSONArray answer = new JSONArray();
        for (JSONObject alias : aliases(request.required("subjectId")).values()) {
            answer.add(new JSONObject(new LinkedHashMap<>(alias)));
        }
        return answer;
    }
}
