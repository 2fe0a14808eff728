// Stand-in for the app's cloud API (see CloudStandIn): the catalogue of device types the user can
// add, by category. Path, parameter and answer as app/device/DeviceRepository.fetchSupportDeviceList
// sends and reads them. With it the adding of a sub-device through a gateway: the user's gateways
// that take a type (DeviceRepository.querySupportGateways), a gateway opened for joining and what
// joined it (app/api/requests/ResourceApi.startSubDeviceConnect/stopSubDeviceConnect,
// DeviceApi.querySubDeviceConnectInfo as AddDevicePresenter.removeDevice reads it, DeviceApi.queryChildren).
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The device types a test publishes, each in its category; starts empty. */
public final class DeviceCatalogState {
    public static final String SUPPORT_QUERY = "app/v1.0/lumi/app/dev/support/query";
    public static final String SUPPORT_GATEWAY_QUERY = "app/v1.0/lumi/app/dev/support/gateway/query";
    public static final String SUBDEVICE_START = "app/v1.0/lumi/dev/connect/subdevice/start";
    public static final String SUBDEVICE_STOP = "app/v1.0/lumi/dev/connect/subdevice/stop";
    public static final String SUBDEVICE_INFO = "app/v1.0/lumi/dev/connect/subdevice/info";
    public static final String CHILDREN_QUERY = "app/v1.0/lumi/dev/query/children";

    private final DeviceState devices;
    private final Map<String, List<JSONObject>> byCategory = new LinkedHashMap<>();
    /** The gateways open for joining, each with the user's devices bound before it opened. */
    private final Map<String, Set<String>> joining = new LinkedHashMap<>();
    /** The devices that joined each gateway (bound while it was open), in the order they joined. */
    private final Map<String, List<String>> children = new LinkedHashMap<>();

    DeviceCatalogState(DeviceState devices) {
        this.devices = devices;
    }

    /** Serves its endpoints on server; answers itself. */
    DeviceCatalogState registeredOn(CloudStandIn server) {
        server.serve("GET", SUPPORT_QUERY, this::query);
        server.serve("GET", SUPPORT_GATEWAY_QUERY, this::supportGateways);
        server.serve("POST", SUBDEVICE_START, this::startJoining);
        server.serve("POST", SUBDEVICE_STOP, this::stopJoining);
        server.serve("GET", SUBDEVICE_INFO, this::joinInfo);
        server.serve("GET", CHILDREN_QUERY, this::childrenOf);
        return this;
    }

    /**
     * Publishes a device type in category: device holds its fields as the catalogue answers them
     * (model, deviceName, guideContent, dependsOn ...).
     */
    public synchronized void publish(String category, JSONObject device) {
        JSONObject entry = new JSONObject(new LinkedHashMap<>(device));
        entry.put("categoryName", category);
        byCategory.computeIfAbsent(category, key -> new ArrayList<>()).add(entry);
    }

    private synchronized Object query(CloudStandIn.Request request) {
        request.user();
        JSONArray categories = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> category : byCategory.entrySet()) {
            JSONObject entry = new JSONObject();
            entry.put("categoryName", category.getKey());
            entry.put("devicelist", new JSONArray(new ArrayList<>(category.getValue())));
            categories.add(entry);
        }
        return categories;
    }

    /**
     * model, positionId (none: all the user's), startIndex, size: the user's devices whose model the
     * published type of model depends on (its dependsOn), as {gateways: [{did, model, deviceName,
     * state, subCategory}]}; state 1 (online), subCategory the asked model.
     */
    private synchronized Object supportGateways(CloudStandIn.Request request) {
        String user = request.user();
        String model = request.required("model");
        Set<String> dependsOn = new HashSet<>();
        for (List<JSONObject> types : byCategory.values()) {
            for (JSONObject type : types) {
                if (model.equals(type.getString("model")) && type.getJSONArray("dependsOn") != null) {
                    dependsOn.addAll(type.getJSONArray("dependsOn").toJavaList(String.class));
                }
            }
        }
        String positionId = request.param("positionId");
        Set<String> inPosition = null;
        if (positionId != null && !positionId.isEmpty()) {
            inPosition = new HashSet<>();
            for (JSONObject device : devices.devicesIn(user, positionId)) {
                inPosition.add(device.getString("did"));
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (Map.Entry<String, String> device : devices.modelsOf(user).entrySet()) {
            if (dependsOn.contains(device.getValue()) && (inPosition == null || inPosition.contains(device.getKey()))) {
                JSONObject gateway = new JSONObject(new LinkedHashMap<>());
                gateway.put("did", device.getKey());
                gateway.put("model", device.getValue());
                gateway.put("deviceName", devices.name(device.getKey()));
                gateway.put("state", 1);
                gateway.put("subCategory", model);
                found.add(gateway);
            }
        }
        int start = Math.min(request.intParam("startIndex", 0), found.size());
        int end = Math.min(start + request.intParam("size", 30), found.size());
        JSONObject answer = new JSONObject();
        answer.put("gateways", new JSONArray(new ArrayList<>(found.subList(start, end))));
        return answer;
    }

    /** did: one of the user's gateways opens for joining. */
    private synchronized Object startJoining(CloudStandIn.Request request) {
        Map<String, String> owned = devices.modelsOf(request.user());
        String gateway = request.required("did");
        if (!owned.containsKey(gateway)) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no device " + gateway);
        }
        joining.put(gateway, new HashSet<>(owned.keySet()));
        return "";
    }

    /** did: the gateway closes for joining. */
    private synchronized Object stopJoining(CloudStandIn.Request request) {
        request.user();
        joining.remove(request.required("did"));
        return "";
    }

    /**
     * did: an open gateway; state "1" while nothing joined it, else "0" with the device that joined
     * (did, model, deviceName), which closes the gateway.
     */
    private synchronized Object joinInfo(CloudStandIn.Request request) {
        Map<String, String> owned = devices.modelsOf(request.user());
        String gateway = request.required("did");
        Set<String> before = joining.get(gateway);
        if (before == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "gateway " + gateway + " is not open for joining");
        }
        JSONObject answer = new JSONObject(new LinkedHashMap<>());
        for (Map.Entry<String, String> device : owned.entrySet()) {
            if (!before.contains(device.getKey())) {
                joining.remove(gateway);
                children.computeIfAbsent(gateway, key -> new ArrayList<>()).add(device.getKey());
                devices.joined(device.getKey(), gateway);
                answer.put("state", "0");
                answer.put("did", device.getKey());
                answer.put("model", device.getValue());
                answer.put("deviceName", devices.name(device.getKey()));
                return answer;
            }
        }
        answer.put("state", "1");
        return answer;
    }

    /** subjectId: the devices that joined the gateway and are still bound. */
    private synchronized Object childrenOf(CloudStandIn.Request request) {
        Map<String, String> owned = devices.modelsOf(request.user());
        String gateway = request.required("subjectId");
        JSONArray list = new JSONArray();
        for (String did : children.getOrDefault(gateway, new ArrayList<>())) {
            if (owned.containsKey(did)) {
                JSONObject child = new JSONObject(new LinkedHashMap<>());
                child.put("did", did);
                child.put("model", owned.get(did));
                child.put("deviceName", devices.name(did));
                child.put("parentDeviceId", gateway);
                child.put("state", 1);
                list.add(child);
            }
        }
        return list;
    }
}
