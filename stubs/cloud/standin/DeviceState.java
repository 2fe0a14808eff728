// Stand-in for the app's cloud API (see CloudStandIn): the devices family, the devices bound to a
// user's homes and rooms. Paths, parameters and answers as app/api/requests/DeviceApi and
// app/api/requests/PositionApi send them and app/device/DeviceRepository,
// app/camera/p2p/DeviceRepository and the gateway presenters read them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices the app bound, each in one position (a home or a room of it), in the order bound.
 * The state of a device itself (its properties) belongs to the device stand-ins, not here.
 */
public final class DeviceState {
    public static final String GATEWAY_BIND = "app/v1.0/lumi/dev/gateway/bind";
    public static final String POSITION_DEVICE_QUERY = "app/v1.0/lumi/app/position/device/query";
    public static final String DEV_DETAIL_QUERY = "app/v1.0/lumi/dev/query/detail";
    public static final String DEV_UNBIND = "app/v1.0/lumi/dev/unbind";
    public static final String DEVICE_ASSIGN = "app/v1.0/lumi/position/device/assign";
    public static final String DEVICE_ASSIGN_QUERY = "app/v1.0/lumi/position/device/assign/query";

    private static final class Device {
        String did;
        String model;
        String owner;
        PositionState.Position position;
        long createTime;
    }

    private final PositionState positions;
    private final Map<String, Device> byDid = new LinkedHashMap<>();

    DeviceState(PositionState positions) {
        this.positions = positions;
        positions.onRemoved = this::positionRemoved;
    }

    void register(CloudStandIn server) {
        server.serve("POST", GATEWAY_BIND, this::bind);
        server.serve("GET", POSITION_DEVICE_QUERY, this::devicesOfPosition);
        server.serve("GET", DEV_DETAIL_QUERY, request -> deviceJson(find(request.user(), request.required("did"))));
        server.serve("POST", DEV_UNBIND, this::unbind);
        server.serve("POST", DEVICE_ASSIGN, this::assign);
        server.serve("GET", DEVICE_ASSIGN_QUERY, this::positionsOfDevices);
    }

    private synchronized Device find(String user, String did) {
        Device device = byDid.get(did);
        if (device == null || !device.owner.equals(user)) {
            throw new StandInError(StandInError.NO_SUCH_DEVICE, "no device " + did);
        }
        return device;
    }

    /**
     * dids: the devices (did, model, positionId) the gateway joined for the user; each is bound
     * to its position. The answer names no automation templates to apply.
     */
    private synchronized Object bind(CloudStandIn.Request request) {
        String user = request.user();
        JSONArray dids = request.body.getJSONArray("dids");
        if (dids == null || dids.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing dids");
        }
        List<Device> bound = new ArrayList<>();
        for (int i = 0; i < dids.size(); i++) {
            JSONObject info = dids.getJSONObject(i);
            String did = info.getString("did");
            if (did == null || did.isEmpty()) {
                throw new StandInError(StandInError.BAD_PARAMETER, "missing did");
            }
            Device taken = byDid.get(did);
            if (taken != null && !taken.owner.equals(user)) {
                throw new StandInError(StandInError.BAD_PARAMETER, "device " + did + " is bound to another user");
            }
            String model = info.getString("model");
            if (model == null || model.isEmpty()) {
                throw new StandInError(StandInError.BAD_PARAMETER, "missing model of " + did);
            }
            Device device = new Device();
            device.did = did;
            device.model = model;
            device.owner = user;
            device.position = positions.find(user, info.getString("positionId"));
            device.createTime = System.currentTimeMillis();
            bound.add(device);
        }
        for (Device device : bound) {
            byDid.put(device.did, device);
        }
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("templateIds", new JSONArray());
        return result;
    }

    /**
     * The devices of positionId (for a home, also those of its rooms). With startIndex, one page
     * {devices, count}; without, all of them as a list. name narrows them to device names that
     * contain it.
     */
    private synchronized Object devicesOfPosition(CloudStandIn.Request request) {
        String user = request.user();
        PositionState.Position position = positions.find(user, request.required("positionId"));
        String name = request.param("name");
        List<Device> found = new ArrayList<>();
        for (Device device : byDid.values()) {
            boolean inside = device.position == position || device.position.home == position;
            if (device.owner.equals(user) && inside && (name == null || device.model.contains(name))) {
                found.add(device);
            }
        }
        if (request.param("startIndex") == null) {
            JSONArray result = new JSONArray();
            for (Device device : found) {
                result.add(deviceJson(device));
            }
            return result;
        }
        int start = Math.max(0, request.intParam("startIndex", 0));
        int size = request.intParam("size", PositionState.DEFAULT_PAGE_SIZE);
        if (size <= 0) {
            size = PositionState.DEFAULT_PAGE_SIZE;
        }
        JSONArray page = new JSONArray();
        for (int i = start; i < found.size() && i < start + size; i++) {
            page.add(deviceJson(found.get(i)));
        }
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("devices", page);
        result.put("count", found.size());
        return result;
    }

    private synchronized Object unbind(CloudStandIn.Request request) {
        Device device = find(request.user(), request.required("did"));
        byDid.remove(device.did);
        return "";
    }

    /** dids into positionId. */
    private synchronized Object assign(CloudStandIn.Request request) {
        String user = request.user();
        PositionState.Position position = positions.find(user, request.required("positionId"));
        JSONArray dids = request.body.getJSONArray("dids");
        if (dids == null || dids.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing dids");
        }
        List<Device> moved = new ArrayList<>();
        for (int i = 0; i < dids.size(); i++) {
            moved.add(find(user, dids.getString(i)));
        }
        for (Device device : moved) {
            device.position = position;
        }
        return "";
    }

    /** dids: ids joined by commas; answers where each is, as the app's Position reads it. */
    private synchronized Object positionsOfDevices(CloudStandIn.Request request) {
        String user = request.user();
        JSONArray result = new JSONArray();
        for (String did : request.required("dids").split(",")) {
            if (did.trim().isEmpty()) {
                continue;
            }
            Device device = find(user, did.trim());
            JSONObject json = new JSONObject(new LinkedHashMap<>());
            json.put("did", device.did);
            json.put("positionId", device.position.id);
            json.put("positionName", device.position.name);
            result.add(json);
        }
        return result;
    }

    /** A removed room's devices go to its home; a removed home's devices are unbound. */
    private synchronized void positionRemoved(PositionState.Position removed, PositionState.Position home) {
        List<Device> inside = new ArrayList<>();
        for (Device device : byDid.values()) {
            if (device.position == removed) {
                inside.add(device);
            }
        }
        for (Device device : inside) {
            if (home == null) {
                byDid.remove(device.did);
            } else {
                device.position = home;
            }
        }
    }

    /** The device as the app's BaseDeviceEntity reads it. */
    private static JSONObject deviceJson(Device device) {
        JSONObject json = new JSONObject(new LinkedHashMap<>());
        json.put("did", device.did);
        json.put("model", device.model);
        // A new device is named by its model until the app renames it.
        json.put("deviceName", device.model);
        json.put("positionId", device.position.id);
        json.put("positionName", device.position.name);
        json.put("createTime", device.createTime);
        return json;
    }
}
