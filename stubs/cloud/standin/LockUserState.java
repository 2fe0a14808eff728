// Stand-in for the app's cloud API (see CloudStandIn): the user groups of each lock and the keys
// (fingerprints, passwords, NFC cards) its users hold. Paths, parameters and answers as
// app/device/lock/push/UserManagerHelper and its Single classes send and read them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each lock's user groups (by typeGroupId, in the order added) and its keys (by type and
 * typeValue, in the order uploaded), as the app wrote them.
 */
public final class LockUserState {
    public static final String GROUP_QUERY = "app/v1.0/lumi/dev/lock/user/group/query";
    public static final String GROUP_ADD = "app/v1.0/lumi/dev/lock/user/group/add";
    public static final String GROUP_UPDATE = "app/v1.0/lumi/dev/lock/user/group/update";
    public static final String GROUP_DELETE = "app/v1.0/lumi/dev/lock/user/group/delete";
    public static final String USER_QUERY = "app/v1.0/lumi/dev/lock/user/query";
    public static final String USER_UPLOAD = "app/v1.0/lumi/dev/lock/user/upload";
    public static final String USER_NAME_UPDATE = "app/v1.0/lumi/dev/lock/user/name/update";
    public static final String USER_DELETE = "app/v1.0/lumi/dev/lock/user/delete";

    private final Map<String, Map<String, JSONObject>> groupsByDid = new LinkedHashMap<>();
    private final Map<String, Map<String, JSONObject>> keysByDid = new LinkedHashMap<>();

    LockUserState registeredOn(CloudStandIn server) {
        server.serve("POST", GROUP_QUERY, this::queryGroups);
        server.serve("POST", GROUP_ADD, this::saveGroup);
        server.serve("POST", GROUP_UPDATE, this::updateGroup);
        server.serve("POST", GROUP_DELETE, this::deleteGroups);
        server.serve("GET", USER_QUERY, this::queryKeys);
        server.serve("POST", USER_UPLOAD, this::uploadKeys);
        server.serve("POST", USER_NAME_UPDATE, this::renameKey);
        server.serve("POST", USER_DELETE, this::deleteKeys);
        return this;
    }

    /** The lock's user groups as the app saved them (did, typeGroupId, typeGroupName, typeGroup). */
    public synchronized List<JSONObject> groups(String did) {
        return new ArrayList<>(groupsOf(did).values());
    }

    /** The lock's keys as the app uploaded them. */
    public synchronized List<JSONObject> keys(String did) {
        return new ArrayList<>(keysOf(did).values());
    }

    private Map<String, JSONObject> groupsOf(String did) {
        return groupsByDid.computeIfAbsent(did, key -> new LinkedHashMap<>());
    }

    private Map<String, JSONObject> keysOf(String did) {
        return keysByDid.computeIfAbsent(did, key -> new LinkedHashMap<>());
    }

    private static String keyOf(Object type, Object typeValue) {
        return type + ":" + typeValue;
    }

    private JSONObject group(CloudStandIn.Request request) {
        JSONObject group = new JSONObject(new LinkedHashMap<>());
        group.put("did", request.required("did"));
        group.put("typeGroupId", request.required("typeGroupId"));
        group.put("typeGroupName", request.param("typeGroupName"));
        group.put("typeGroup", request.param("typeGroup"));
        return group;
    }

    private synchronized Object queryGroups(CloudStandIn.Request request) {
        request.user();
        return new JSONArray(new ArrayList<Object>(groups(request.required("did"))));
    }

    private synchronized Object saveGroup(CloudStandIn.Request request) {
        request.user();
        JSONObject group = group(request);
        groupsOf(group.getString("did")).put(group.getString("typeGroupId"), group);
        return "";
    }

    private synchronized Object updateGroup(CloudStandIn.Request request) {
        request.user();
        JSONObject group = group(request);
        Map<String, JSONObject> groups = groupsOf(group.getString("did"));
        if (!groups.containsKey(group.getString("typeGroupId"))) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no user group " + group.getString("typeGroupId"));
        }
        groups.put(group.getString("typeGroupId"), group);
        // The keys of the group carry its name and permission.
        for (JSONObject key : keysOf(group.getString("did")).values()) {
            if (group.getString("typeGroupId").equals(key.getString("typeGroupId"))) {
                key.put("typeGroupName", group.getString("typeGroupName"));
                key.put("typeGroup", group.getString("typeGroup"));
            }
        }
        return "";
    }

    private synchronized Object deleteGroups(CloudStandIn.Request request) {
        request.user();
        String did = request.required("did");
        JSONArray ids = request.body.getJSONArray("typeGroupIds");
        if (ids == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing typeGroupIds");
        }
        for (Object id : ids) {
            groupsOf(did).remove(String.valueOf(id));
            keysOf(did).values().removeIf(key -> String.valueOf(id).equals(key.getString("typeGroupId")));
        }
        return "";
    }

    /** GET with deviceId and the types asked ("[1, 2]"), or one type; all types when none. */
    private synchronized Object queryKeys(CloudStandIn.Request request) {
        request.user();
        String did = request.required("deviceId");
        List<String> types = new ArrayList<>();
        String one = request.param("type");
        if (one != null && !one.isEmpty()) {
            types.add(one.trim());
        }
        String many = request.param("types");
        if (many != null) {
            for (String type : many.replace("[", "").replace("]", "").split(",")) {
                if (!type.trim().isEmpty()) {
                    types.add(type.trim());
                }
            }
        }
        JSONArray result = new JSONArray();
        for (JSONObject key : keysOf(did).values()) {
            if (types.isEmpty() || types.contains(key.getString("type"))) {
                result.add(key);
            }
        }
        return result;
    }

    private synchronized Object uploadKeys(CloudStandIn.Request request) {
        request.user();
        String did = request.required("did");
        JSONArray infos = request.body.getJSONArray("typeInfo");
        if (infos == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing typeInfo");
        }
        for (int i = 0; i < infos.size(); i++) {
            JSONObject key = new JSONObject(new LinkedHashMap<>(infos.getJSONObject(i)));
            keysOf(did).put(keyOf(key.get("type"), key.get("typeValue")), key);
        }
        return "";
    }

    private synchronized Object renameKey(CloudStandIn.Request request) {
        request.user();
        String did = request.required("deviceId");
        JSONObject key = keysOf(did).get(keyOf(request.required("type"), request.required("typeValue")));
        if (key == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no key " + request.param("typeValue"));
        }
        key.put("typeName", request.param("typeName"));
        return "";
    }

    private synchronized Object deleteKeys(CloudStandIn.Request request) {
        request.user();
        String did = request.required("did");
        JSONArray infos = request.body.getJSONArray("typeInfo");
        if (infos == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing typeInfo");
        }
        for (int i = 0; i < infos.size(); i++) {
            JSONObject info = infos.getJSONObject(i);
            JSONArray values = info.getJSONArray("typeValues");
            for (int j = 0; values != null && j < values.size(); j++) {
                keysOf(did).remove(keyOf(info.get("type"), values.get(j)));
            }
        }
        return "";
    }
}
