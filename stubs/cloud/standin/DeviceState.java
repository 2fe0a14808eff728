// Stand-in for the app's cloud API (see CloudStandIn): the devices family, the devices bound to a
// user's homes and rooms. Paths, parameters and answers as app/api/requests/DeviceApi and
// app/api/requests/PositionApi send them and app/device/DeviceRepository,
// app/camera/p2p/DeviceRepository and the gateway presenters read them.
package cloud.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices the app bound, each in one position (a home or a room of it), in the order bound.
 * Each keeps the values the app wrote to its properties and its count-downs; nothing else
 * changes them (there is no device behind the stand-in), save a test dropping a device off.
 */
public final class DeviceState {
    public static final String GATEWAY_BIND = "app/v1.0/lumi/dev/gateway/bind";
    public static final String POSITION_DEVICE_QUERY = "app/v1.0/lumi/app/position/device/query";
    public static final String DEV_DETAIL_QUERY = "app/v1.0/lumi/dev/query/detail";
    public static final String DEV_UNBIND = "app/v1.0/lumi/dev/unbind";
    public static final String DEVICE_ASSIGN = "app/v1.0/lumi/position/device/assign";
    public static final String VIEW_CUSTOM_CONFIG = "app/v1.0/lumi/app/view/custom/config";
    public static final String DEVICE_ASSIGN_QUERY = "app/v1.0/lumi/position/device/assign/query";
    public static final String RES_QUERY = "app/v1.0/lumi/res/query";
    public static final String RES_WRITE = "app/v1.0/lumi/res/write";
    public static final String DEV_JSON_QUERY = "app/v1.0/lumi/dev/json/query";
    public static final String DEV_JSON_POST = "app/v1.0/lumi/dev/json/post";
    public static final String DEV_INFO_UPDATE = "app/v1.0/lumi/dev/info/update";
    public static final String SUBJECT_BLOCK_QUERY = "app/v1.0/lumi/app/view/subject/block/query";
    public static final String DEV_NETWORK_INFO = "app/v1.0/lumi/dev/network/info";

    private static final class Device {
        String did;
        String model;
        /** The name the app gave it (dev/info/update); null until renamed. */
        String name;
        /** The names the app gave its blocks (app/view/custom/config), by data key ("" for none). */
        final Map<String, String> blockNames = new LinkedHashMap<>();
        /** The icons the app gave its blocks (app/view/custom/config), by data key ("" for none). */
        final Map<String, String> blockIcons = new LinkedHashMap<>();
        /** The firmware version the app recorded for it (dev/info/update); null until then. */
        String firmwareVersion;
        String owner;
        PositionState.Position position;
        long createTime;
        /** The values the app wrote to the device's properties (res/write), by property name. */
        final Map<String, PropValue> props = new LinkedHashMap<>();
        /** The device's count-downs (dev/json/post), by the property they switch. */
        final Map<String, CountDown> countDowns = new LinkedHashMap<>();
        /** Dropped off its network (dropOff); answered offline from then on. */
        boolean offline;
        /** The gateway it joined (DeviceCatalogState); null for one bound by itself. */
        Device gateway;
    }

    private static final class PropValue {
        String value;
        long timeStamp;
    }

    /**
     * A count-down: after countdown ms from its start the device takes the values of actions
     * (property -> value). state: 1 running, 4 finished (as the app's count-down page reads it).
     */
    private static final class CountDown {
        String extraKey;
        int countdown;
        long startTime;
        int state;
        JSONObject actions;
    }

    private final PositionState positions;
    /** The trigger definitions of the models (CloudStandIn hands them on): a block's alarm triggers. */
    DefinitionState triggerDefinitions;
    /** The device groups (GroupState hands itself on): a write to a group's device reaches its members. */
    GroupState groups;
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
        server.serve("POST", RES_QUERY, this::queryProps);
        server.serve("POST", RES_WRITE, this::writeProps);
        server.serve("GET", DEV_JSON_QUERY, this::queryCountDowns);
        server.serve("POST", DEV_JSON_POST, this::postCountDown);
        server.serve("POST", DEV_INFO_UPDATE, this::updateInfo);
        server.serve("GET", SUBJECT_BLOCK_QUERY, this::blocksOfDevice);
        server.serve("POST", VIEW_CUSTOM_CONFIG, this::customConfig);
        server.serve("GET", DEV_NETWORK_INFO, this::networkInfo);
    }

    /**
     * The devices of user in positionId (a room, or a home with its rooms), each as the device
     * query answers it.
     */
    synchronized List<JSONObject> devicesIn(String user, String positionId) {
        PositionState.Position position = positions.find(user, positionId);
        List<JSONObject> found = new ArrayList<>();
        for (Device device : byDid.values()) {
            if (device.owner.equals(user) && (device.position == position || device.position.home == position)) {
                found.add(deviceJson(device));
            }
        }
        return found;
    }

    /** The models of the user's devices by did, in the order they were bound. */
    public synchronized Map<String, String> modelsOf(String user) {
        Map<String, String> models = new LinkedHashMap<>();
        for (Device device : byDid.values()) {
            if (device.owner.equals(user)) {
                models.put(device.did, device.model);
            }
        }
        return models;
    }

    /** The bound device did drops off its network, as a device out of reach does. */
    public synchronized void dropOff(String did) {
        byDid.get(did).offline = true;
        // its offline status (0: offline) as the device queries answer it, stamped when it dropped off
        JSONObject status = new JSONObject();
        status.put("device_offline_status", "0");
        setProps(byDid.get(did), status);
    }

    /** The bound device did joined the bound gateway (its sub-device from then on). */
    synchronized void joined(String did, String gateway) {
        byDid.get(did).gateway = byDid.get(gateway);
    }

    /** Whether user's device did is bound and online (a scene's action on it can run). */
    synchronized boolean reachable(String user, String did) {
        Device device = byDid.get(did);
        return device != null && device.owner.equals(user) && !device.offline;
    }

    /** The name the device did has (its model until the app renames it); null when not bound. */
    public synchronized String name(String did) {
        Device device = byDid.get(did);
        return device == null ? null : device.name == null ? device.model : device.name;
    }

    /**
     * subjectId: the blocks (shortcut cards) shown for the device: its one service (as the home
     * page lists it, its did as the service id), in the device's state. A device that holds
     * values of several channels (see channelsOf) has one service a channel: iid the channel,
     * index the channel + 1, service id did.channel, data key the channel's first property.
     * index: only the block of that index.
     */
    private synchronized Object blocksOfDevice(CloudStandIn.Request request) {
        JSONArray blocks = new JSONArray();
        for (JSONObject block : blocksOf(request.user(), request.required("subjectId"))) {
            // needTriggers: the block's alarm triggers too, each the JSON text of a trigger
            // definition published for its model, on its subject
            if ("true".equals(request.param("needTriggers"))) {
                JSONArray triggers = new JSONArray();
                for (Object definition : triggerDefinitions.of(block.getString("subjectModel"))) {
                    JSONObject trigger = new JSONObject(new LinkedHashMap<>((JSONObject) definition));
                    trigger.put("subjectId", block.getString("subjectId"));
                    trigger.put("subjectModel", block.getString("subjectModel"));
                    trigger.put("subjectName", block.getString("name"));
                    triggers.add(trigger.toJSONString());
                }
                block.put("triggers", triggers);
            }
            String index = request.param("index");
            if (index == null || index.isEmpty() || index.equals(block.getString("index"))) {
                blocks.add(block);
            }
        }
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("blocks", blocks);
        return result;
    }

    /** The blocks of the user's device did, as blocksOfDevice answers them (the home page's cards too). */
    synchronized List<JSONObject> blocksOf(String user, String did) {
        Device found = find(user, did);
        JSONObject device = deviceJson(found);
        Map<Integer, String> channels = channelsOf(found);
        List<JSONObject> blocks = new ArrayList<>();
        for (Map.Entry<Integer, String> channel : (channels.size() > 1 ? channels : java.util.Collections.singletonMap(0, "")).entrySet()) {
            JSONObject block = HomeCardState.service(device);
            block.put("state", device.get("state"));
            if (!channel.getValue().isEmpty()) {
                block.put("serviceId", found.did + "." + channel.getKey());
                block.put("iid", channel.getKey());
                block.put("index", channel.getKey() + 1);
                block.put("dataKey", channel.getValue());
            }
            if (found.blockNames.containsKey(channel.getValue())) {
                block.put("name", found.blockNames.get(channel.getValue()));
            }
            if (found.blockIcons.containsKey(channel.getValue())) {
                block.put("iconId", found.blockIcons.get(channel.getValue()));
            }
            blocks.add(block);
        }
        return blocks;
    }

    /** The channels a device holds values of (the digit after "_" or "ch" in a property's name: ctrl_ch1_status, light_1_level), each with its first such property. */
    private static Map<Integer, String> channelsOf(Device device) {
        Map<Integer, String> channels = new java.util.TreeMap<>();
        for (String attr : device.props.keySet()) {
            java.util.regex.Matcher channel = java.util.regex.Pattern.compile("(?:_|ch)(\\d)(?:_|$)").matcher(attr);
            if (channel.find()) {
                channels.putIfAbsent(Integer.valueOf(channel.group(1)), attr);
            }
        }
        return channels;
    }

    /** subjectId, dataKey, name and icon: the name and icon the app gives the device's block of that data key. */
    private synchronized Object customConfig(CloudStandIn.Request request) {
        Device device = find(request.user(), request.required("subjectId"));
        String name = request.param("name");
        if (name != null && !name.isEmpty()) {
            String dataKey = request.param("dataKey");
            device.blockNames.put(dataKey == null ? "" : dataKey, name);
        }
        String icon = request.param("icon");
        if (icon != null && !icon.isEmpty()) {
            String dataKey = request.param("dataKey");
            device.blockIcons.put(dataKey == null ? "" : dataKey, icon);
        }
        return "";
    }

    /**
     * did: the network a gateway is on, as it reported it in its properties ssid, lanIp, hwMac and
     * rssi; the ones it has not reported are left out.
     */
    private synchronized Object networkInfo(CloudStandIn.Request request) {
        Device device = find(request.user(), request.required("did"));
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        for (String attr : new String[]{"ssid", "lanIp", "hwMac", "rssi"}) {
            PropValue value = device.props.get(attr);
            if (value != null) {
                result.put(attr, value.value);
            }
        }
        return result;
    }

    /** did, and the fields to set: name, firmwareVersion. */
    private synchronized Object updateInfo(CloudStandIn.Request request) {
        Device device = find(request.user(), request.required("did"));
        String name = request.param("name");
        if (name != null) {
            if (name.trim().isEmpty()) {
                throw new StandInError(StandInError.BAD_PARAMETER, "empty name");
            }
            device.name = name;
        }
        String firmwareVersion = request.param("firmwareVersion");
        if (firmwareVersion != null) {
            device.firmwareVersion = firmwareVersion;
        }
        return "";
    }

    /** The position (home or room) the device did is in; null when not bound. */
    synchronized PositionState.Position positionOf(String did) {
        Device device = byDid.get(did);
        return device == null ? null : device.position;
    }

    /** What the app last wrote to attr of the device did (null when nothing was written). */
    public synchronized String value(String did, String attr) {
        Device device = byDid.get(did);
        PropValue value = device == null ? null : device.props.get(attr);
        return value == null ? null : value.value;
    }

    /** When attr of the device did took its value (ms; 0 when nothing was written). */
    public synchronized long time(String did, String attr) {
        Device device = byDid.get(did);
        PropValue value = device == null ? null : device.props.get(attr);
        return value == null ? 0L : value.timeStamp;
    }

    /** The values the user's device did last reported (or took from the app), each {subjectId, attr, value, time, timeStamp}. */
    synchronized JSONArray attrsOf(String user, String did) {
        Device device = find(user, did);
        finishCountDowns(device);
        JSONArray attrs = new JSONArray();
        for (Map.Entry<String, PropValue> value : device.props.entrySet()) {
            JSONObject attr = new JSONObject(new LinkedHashMap<>());
            attr.put("subjectId", did);
            attr.put("attr", value.getKey());
            attr.put("value", value.getValue().value);
            attr.put("time", value.getValue().timeStamp);
            attr.put("timeStamp", value.getValue().timeStamp);
            attrs.add(attr);
        }
        return attrs;
    }

    /** A write to a service of the user's device (service id its did, or did.channel, did.fm): the device takes the values. */
    synchronized void serviceWritten(String user, String serviceId, JSONObject data) {
        for (Device device : byDid.values()) {
            if (device.owner.equals(user) && (serviceId.equals(device.did) || serviceId.startsWith(device.did + "."))) {
                setProps(device, data);
            }
        }
    }

    /**
     * data: [{subjectId, options: [attr ...]}]; answers [{subjectId, attr, value, timeStamp}] for
     * each asked property that holds a value.
     */
    private synchronized Object queryProps(CloudStandIn.Request request) {
        String user = request.user();
        JSONArray data = request.body.getJSONArray("data");
        if (data == null || data.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing data");
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < data.size(); i++) {
            JSONObject subject = data.getJSONObject(i);
            Device device = find(user, subject.getString("subjectId"));
            finishCountDowns(device);
            JSONArray options = subject.getJSONArray("options");
            for (int j = 0; options != null && j < options.size(); j++) {
                PropValue value = device.props.get(options.getString(j));
                if (value == null) {
                    continue;
                }
                JSONObject json = new JSONObject(new LinkedHashMap<>());
                json.put("subjectId", device.did);
                json.put("attr", options.getString(j));
                json.put("value", value.value);
                json.put("timeStamp", value.timeStamp);
                result.add(json);
            }
        }
        return result;
    }

    /** subjectId, data: {attr: value ...}: the device takes the values; a group's device, each of its members too. */
    synchronized Object writeProps(CloudStandIn.Request request) {
        Device device = find(request.user(), request.required("subjectId"));
        JSONObject data = request.body.getJSONObject("data");
        if (data == null || data.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing data");
        }
        setProps(device, data);
        List<String> members = groups.members(device.did);
        for (int i = 0; members != null && i < members.size(); i++) {
            setProps(find(request.user(), members.get(i)), data);
        }
        return "";
    }

    private static void setProps(Device device, JSONObject values) {
        long now = System.currentTimeMillis();
        for (String attr : values.keySet()) {
            PropValue value = new PropValue();
            value.value = values.getString(attr);
            // a JSON object written onto a stored JSON object takes the written fields into it, as the camera does
            PropValue stored = device.props.get(attr);
            if (values.get(attr) instanceof JSONObject && stored != null && JSON.isValidObject(stored.value)) {
                value.value = JSON.parseObject(stored.value).fluentPutAll(values.getJSONObject(attr)).toJSONString();
            }
            value.timeStamp = now;
            device.props.put(attr, value);
        }
    }

    /** A count-down whose time is up finishes: the device takes its actions. */
    private static void finishCountDowns(Device device) {
        long now = System.currentTimeMillis();
        for (CountDown countDown : device.countDowns.values()) {
            if (countDown.state == 1 && now - countDown.startTime >= countDown.countdown) {
                countDown.state = 4;
                if (countDown.actions != null) {
                    setProps(device, countDown.actions);
                }
            }
        }
    }

    /** did, key: property names joined by commas; answers the count-downs on them. */
    private synchronized Object queryCountDowns(CloudStandIn.Request request) {
        Device device = find(request.user(), request.required("did"));
        finishCountDowns(device);
        JSONArray result = new JSONArray();
        String keys = request.param("key");
        for (String key : keys == null ? new String[0] : keys.split(",")) {
            CountDown countDown = device.countDowns.get(key.trim());
            if (countDown == null) {
                continue;
            }
            long elapsed = System.currentTimeMillis() - countDown.startTime;
            JSONObject json = new JSONObject(new LinkedHashMap<>());
            json.put("extraKey", countDown.extraKey);
            json.put("countdown", countDown.countdown);
            json.put("remainingTime", countDown.state == 1 ? Math.max(0, countDown.countdown - elapsed) : 0);
            json.put("state", countDown.state);
            json.put("actions", countDown.actions);
            result.add(json);
        }
        return result;
    }

    /**
     * did, data: {extraKey, model, state, countdown, actions}: state 1 starts a count-down of
     * countdown ms on extraKey (replacing one there), state 0 cancels it.
     */
    private synchronized Object postCountDown(CloudStandIn.Request request) {
        Device device = find(request.user(), request.required("did"));
        JSONObject data = request.body.getJSONObject("data");
        String extraKey = data == null ? null : data.getString("extraKey");
        if (extraKey == null || extraKey.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing extraKey");
        }
        int state = data.getIntValue("state");
        if (state == 0) {
            device.countDowns.remove(extraKey);
            return "";
        }
        if (state != 1 || data.getIntValue("countdown") <= 0) {
            throw new StandInError(StandInError.BAD_PARAMETER, "bad count-down state or time");
        }
        CountDown countDown = new CountDown();
        countDown.extraKey = extraKey;
        countDown.countdown = data.getIntValue("countdown");
        countDown.startTime = System.currentTimeMillis();
        countDown.state = 1;
        countDown.actions = data.getJSONObject("actions");
        device.countDowns.put(extraKey, countDown);
        return "";
    }

    private synchronized Device find(String user, String did) {
        Device device = byDid.get(did);
        if (device == null || !device.owner.equals(user)) {
            throw new StandInError(StandInError.NO_SUCH_DEVICE, "no device " + did);
        }
        return device;
    }

    /** The user's device did as its detail (dev/query/detail) answers it. */
    synchronized JSONObject detailOf(String user, String did) {
        return deviceJson(find(user, did));
    }

    /** A device that bound itself to positionId of user (a gateway with a bind key, BindKeyState). */
    synchronized void bindItself(String user, String positionId, String did, String model) {
        Device device = new Device();
        device.did = did;
        device.model = model;
        device.owner = user;
        device.position = positions.find(user, positionId);
        device.createTime = System.currentTimeMillis();
        byDid.put(did, device);
    }

    /**
     * The IR remote did of model (virtual.ir.*) that the user added to the gateway parent, named
     * name, in positionId (IrMatchState); a remote put in no position of the user is no device.
     */
    synchronized void holdRemote(String user, String positionId, String did, String model, String name, String parent) {
        try {
            bindItself(user, positionId, did, model);
        } catch (StandInError noPosition) {
            return;
        }
        byDid.get(did).name = name;
        byDid.get(did).gateway = byDid.get(parent);
    }

    /** The held remote did takes the name (its gateway's remote list renamed it). */
    synchronized void renameRemote(String did, String name) {
        if (byDid.containsKey(did)) {
            byDid.get(did).name = name;
        }
    }

    /** The held remote did is gone (deleted from its gateway's remote list). */
    synchronized void dropRemote(String did) {
        byDid.remove(did);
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
        String user = positions.readingAs(request.user(), request.required("positionId"));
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
    private JSONObject deviceJson(Device device) {
        JSONObject json = new JSONObject(new LinkedHashMap<>());
        json.put("did", device.did);
        json.put("model", device.model);
        // A new device is named by its model until the app renames it.
        json.put("deviceName", device.name == null ? device.model : device.name);
        if (device.firmwareVersion != null) {
            json.put("firmwareVersion", device.firmwareVersion);
        }
        json.put("positionId", device.position.id);
        json.put("positionName", device.position.name);
        json.put("createTime", device.createTime);
        // A bound device answers 1 (online) until a test drops it off (0).
        json.put("state", device.offline ? 0 : 1);
        // The names of the device's categories: the stand-in keeps none.
        json.put("categoryNames", new JSONArray());
        // A sub-device names the gateway it joined while that is bound; a gateway counts its sub-devices.
        if (device.gateway != null && byDid.get(device.gateway.did) == device.gateway) {
            json.put("parentDeviceId", device.gateway.did);
            json.put("parentModel", device.gateway.model);
            json.put("parentDeviceName", device.gateway.name == null ? device.gateway.model : device.gateway.name);
        }
        int children = 0;
        for (Device child : byDid.values()) {
            children += child.gateway == device ? 1 : 0;
        }
        if (children > 0) {
            json.put("deviceCount", String.valueOf(children));
        }
        return json;
    }
}
