// Stand-in for the app's cloud API (see CloudStandIn): the IR code library that adding an IR
// remote to a gateway matches against. Paths, parameters and answers as
// app/api/requests/IftttRepository sends and reads them: the appliance types (meldador/categories),
// the brands of a type, the regions (area/query) and set-top box operators of a city (sps/query),
// the match data (match/data: steps built from the remotes the library holds for the operator or
// brand), a key sent through the gateway (controller/key/click), the remote added
// (controller/add, of its type's model; custom/controller/add, a custom remote virtual.ir.default),
// renamed (controller/update) or deleted (controller/del), and the gateway's remotes
// (controller/list, each with its model; a remote put in a home or room is also a device of it,
// DeviceState, which keeps the name and room the app gives it there); an added AC remote's states
// (remote/functions) and a library remote's keys (controller/keys/by_remoteId), as the scene
// action pages read them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a test puts in (types, brands, regions, operators and their remotes, in the order put in)
 * and what the app writes (the keys each gateway was asked to send, the remotes added).
 */
public final class IrMatchState {
    public static final String CATEGORIES = "app/v1.0/lumi/meldador/categories";
    public static final String BRANDS = "app/v1.0/lumi/meldador/categories/brands";
    public static final String AREAS = "app/v1.0/lumi/meldador/area/query";
    public static final String OPERATORS = "app/v1.0/lumi/meldador/sps/query";
    public static final String MATCH_DATA = "app/v1.0/lumi/meldador/match/data";
    public static final String KEY_CLICK = "app/v1.0/lumi/meldador/controller/key/click";
    public static final String CONTROLLER_ADD = "app/v1.0/lumi/meldador/controller/add";
    public static final String CUSTOM_CONTROLLER_ADD = "app/v1.0/lumi/meldador/custom/controller/add";
    /** The model of a custom remote, whose keys are learned (BaseEditPresenter's S_IR_DEFAULT). */
    public static final String CUSTOM_MODEL = "virtual.ir.default";
    public static final String CONTROLLER_LIST = "app/v1.0/lumi/meldador/controller/list";
    public static final String CONTROLLER_UPDATE = "app/v1.0/lumi/meldador/controller/update";
    public static final String CONTROLLER_DEL = "app/v1.0/lumi/meldador/controller/del";
    public static final String REMOTE_FUNCTIONS = "app/v1.0/lumi/meldador/remote/functions";
    public static final String KEYS_BY_REMOTE = "app/v1.0/lumi/meldador/controller/keys/by_remoteId";

    private final JSONArray categories = new JSONArray();
    /** The model of the remotes of each appliance type (virtual.ir.tv ...), by categoryId. */
    private final Map<String, String> models = new LinkedHashMap<>();
    /** The home's devices, which hold the remotes put in a home or room (set by IrAcState). */
    DeviceState devices;
    private final Map<String, JSONArray> brands = new LinkedHashMap<>();
    private final Map<String, JSONArray> areas = new LinkedHashMap<>();
    private final List<JSONObject> operators = new ArrayList<>();
    /** The remotes of an operator ("sp:ID") or a brand ("brand:TYPE:ID"): {controllerId, keyId, keyName}. */
    private final Map<String, List<JSONObject>> remotes = new LinkedHashMap<>();
    private final Map<String, List<String>> sent = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> added = new LinkedHashMap<>();
    /** Numbers the added remotes' dids, so a did stays unique after a delete. */
    private int remotesAdded;

    IrMatchState registeredOn(CloudStandIn server) {
        server.serve("GET", CATEGORIES, this::categories);
        server.serve("GET", BRANDS, this::brands);
        server.serve("POST", AREAS, this::areas);
        server.serve("GET", OPERATORS, this::operators);
        server.serve("POST", MATCH_DATA, this::matchData);
        server.serve("POST", KEY_CLICK, this::keyClick);
        server.serve("POST", CONTROLLER_ADD, this::addController);
        server.serve("POST", CUSTOM_CONTROLLER_ADD, this::addCustomController);
        server.serve("GET", CONTROLLER_LIST, this::controllers);
        server.serve("POST", CONTROLLER_UPDATE, this::renameController);
        server.serve("GET", CONTROLLER_DEL, this::deleteController);
        server.serve("GET", REMOTE_FUNCTIONS, this::functions);
        server.serve("GET", KEYS_BY_REMOTE, this::keysOfRemote);
        return this;
    }

    /** An appliance type: its id (1 is a set-top box), name, icon name and the model of its remotes (virtual.ir.tv ...). */
    public synchronized void addCategory(int categoryId, String name, String iconId, String model) {
        models.put(String.valueOf(categoryId), model);
        JSONObject category = new JSONObject(new LinkedHashMap<>());
        category.put("categoryId", categoryId);
        category.put("name", name);
        category.put("enName", name);
        category.put("iconId", iconId);
        categories.add(category);
    }

    /** A brand of the appliance type categoryId. */
    public synchronized void addBrand(int categoryId, int brandId, String name) {
        JSONObject brand = new JSONObject(new LinkedHashMap<>());
        brand.put("brandId", brandId);
        brand.put("name", name);
        brand.put("pinyin", name);
        brands.computeIfAbsent(String.valueOf(categoryId), k -> new JSONArray()).add(brand);
    }

    /** A region of areaType ("0" province, "1" city, "2" district) under the region parentId (null for a province). */
    public synchronized void addArea(String areaType, String parentId, String id, String name) {
        JSONObject area = new JSONObject(new LinkedHashMap<>());
        area.put("id", id);
        area.put("name", name);
        areas.computeIfAbsent(areaType + ":" + ("0".equals(areaType) ? "" : parentId), k -> new JSONArray()).add(area);
    }

    /** A set-top box operator serving the city with the id cityId and the name cityName. */
    public synchronized void addOperator(String cityId, String cityName, int spId, String name) {
        JSONObject operator = new JSONObject(new LinkedHashMap<>());
        operator.put("cityId", cityId);
        operator.put("cityName", cityName);
        operator.put("id", String.valueOf(spId));
        operator.put("name", name);
        operators.add(operator);
    }

    /** A remote of the operator's set-top boxes; the matching tries it with the key keyId. */
    public synchronized void addOperatorRemote(int spId, String controllerId, int keyId, String keyName) {
        addRemote("sp:" + spId, controllerId, keyId, keyName);
    }

    /** A remote of the brand's appliances of the type categoryId, tried with the key keyId. */
    public synchronized void addBrandRemote(int categoryId, int brandId, String controllerId, int keyId, String keyName) {
        addRemote("brand:" + categoryId + ":" + brandId, controllerId, keyId, keyName);
    }

    private void addRemote(String owner, String controllerId, int keyId, String keyName) {
        JSONObject remote = new JSONObject(new LinkedHashMap<>());
        remote.put("controllerId", controllerId);
        remote.put("keyId", keyId);
        remote.put("keyName", keyName);
        remotes.computeIfAbsent(owner, k -> new ArrayList<>()).add(remote);
    }

    /** The keys the gateway did was asked to send, as "remote:key", in order. */
    public synchronized List<String> sentKeys(String did) {
        return new ArrayList<>(sent.getOrDefault(did, new ArrayList<>()));
    }

    /** The remotes added to the gateway parentId, as the app sent them. */
    public synchronized List<JSONObject> addedRemotes(String parentId) {
        return new ArrayList<>(added.getOrDefault(parentId, new ArrayList<>()));
    }

    private synchronized Object categories(CloudStandIn.Request request) {
        request.user();
        return categories;
    }

    private synchronized Object brands(CloudStandIn.Request request) {
        request.user();
        return brands.getOrDefault(request.required("categoryId"), new JSONArray());
    }

    private synchronized Object areas(CloudStandIn.Request request) {
        request.user();
        String type = request.required("areaType");
        String parent = "0".equals(type) ? "" : request.required("areaId");
        return areas.getOrDefault(type + ":" + parent, new JSONArray());
    }

    private synchronized Object operators(CloudStandIn.Request request) {
        request.user();
        String cityId = request.param("cityId");
        String cityName = request.param("cityName");
        if (cityId == null && cityName == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing cityId or cityName");
        }
        JSONArray found = new JSONArray();
        for (JSONObject operator : operators) {
            if (cityId != null ? cityId.equals(operator.getString("cityId")) : cityName.equals(operator.getString("cityName"))) {
                JSONObject answer = new JSONObject(new LinkedHashMap<>());
                answer.put("id", operator.getString("id"));
                answer.put("name", operator.getString("name"));
                found.add(answer);
            }
        }
        return found;
    }

    /**
     * The steps of the match: one per remote of the operator or brand, in the library's order, each
     * trying its remote's key; a response ends the match on that remote (matched -1), no response
     * goes on to the next remote (mismatched -1 after the last).
     */
    private synchronized Object matchData(CloudStandIn.Request request) {
        request.user();
        int type = request.intParam("type", 0);
        String owner;
        if (type == 2) {
            owner = "sp:" + request.required("spId");
        } else if (type == 1) {
            owner = "brand:" + request.required("categoryId") + ":" + request.required("brandId");
        } else {
            throw new StandInError(StandInError.BAD_PARAMETER, "unknown match type " + type);
        }
        List<JSONObject> candidates = remotes.getOrDefault(owner, new ArrayList<>());
        JSONArray nodes = new JSONArray();
        for (int i = 0; i < candidates.size(); i++) {
            JSONObject remote = candidates.get(i);
            JSONObject key = new JSONObject(new LinkedHashMap<>());
            key.put("id", remote.getIntValue("keyId"));
            key.put("name", remote.getString("keyName"));
            JSONObject node = new JSONObject(new LinkedHashMap<>());
            node.put("id", i);
            node.put("total", candidates.size());
            node.put("count", candidates.size());
            node.put("cursor", i);
            node.put("key", key);
            node.put("matched", -1);
            node.put("mismatched", i + 1 < candidates.size() ? i + 1 : -1);
            node.put("controller_id", remote.getString("controllerId"));
            node.put("isProtocol", false);
            nodes.add(node);
        }
        JSONObject result = new JSONObject();
        result.put("nodes", nodes);
        return result;
    }

    synchronized Object keyClick(CloudStandIn.Request request) {
        request.user();
        String did = request.required("did");
        String key = request.param("acKey") != null ? request.param("acKey") : request.required("keyId");
        String remote = request.param("remoteId");
        sent.computeIfAbsent(did, k -> new ArrayList<>()).add((remote == null ? "" : remote + ":") + key);
        return "";
    }

    private synchronized Object addController(CloudStandIn.Request request) {
        request.required("controllerId");
        return add(request, models.get(request.required("categoryId")));
    }

    /** parentId, positionId, name: a custom remote, with no keys until they are learned (IrKeyState). */
    private synchronized Object addCustomController(CloudStandIn.Request request) {
        return add(request, CUSTOM_MODEL);
    }

    private Object add(CloudStandIn.Request request, String model) {
        String user = request.user();
        String parentId = request.required("parentId");
        List<JSONObject> list = added.computeIfAbsent(parentId, k -> new ArrayList<>());
        JSONObject remote = new JSONObject(new LinkedHashMap<>(request.body));
        remote.put("did", "ir." + parentId + "." + (++remotesAdded));
        remote.put("model", model);
        list.add(remote);
        devices.holdRemote(user, remote.getString("positionId"), remote.getString("did"), model, remote.getString("name"), parentId);
        return remote.getString("did");
    }

    /** The name and room of the added remote: as its home's devices keep them once it is one. */
    synchronized String nameOf(JSONObject remote) {
        String held = devices.name(remote.getString("did"));
        return held != null ? held : remote.getString("name");
    }

    synchronized String positionOf(JSONObject remote) {
        PositionState.Position held = devices.positionOf(remote.getString("did"));
        return held != null ? held.id : remote.getString("positionId");
    }

    /** did and name: the added remote did takes the name. */
    private synchronized Object renameController(CloudStandIn.Request request) {
        request.user();
        String did = request.required("did");
        String name = request.required("name");
        JSONObject remote = addedRemote(did);
        if (remote == null) {
            throw new StandInError(StandInError.NO_SUCH_DEVICE, "no remote " + did);
        }
        remote.put("name", name);
        devices.renameRemote(did, name);
        return "";
    }

    /** did: the added remote did leaves its gateway. */
    private synchronized Object deleteController(CloudStandIn.Request request) {
        request.user();
        String did = request.required("did");
        JSONObject remote = addedRemote(did);
        if (remote == null) {
            throw new StandInError(StandInError.NO_SUCH_DEVICE, "no remote " + did);
        }
        added.get(remote.getString("parentId")).remove(remote);
        devices.dropRemote(did);
        return "";
    }

    /** The remotes added to the gateway, as devices under it, each with its model, name and room. */
    private synchronized Object controllers(CloudStandIn.Request request) {
        request.user();
        JSONArray devices = new JSONArray();
        for (JSONObject remote : added.getOrDefault(request.required("gatewayId"), new ArrayList<>())) {
            JSONObject device = new JSONObject(new LinkedHashMap<>());
            device.put("did", remote.getString("did"));
            device.put("model", remote.getString("model"));
            device.put("deviceName", nameOf(remote));
            device.put("parentDeviceId", remote.getString("parentId"));
            device.put("positionId", positionOf(remote));
            JSONArray categoryNames = new JSONArray();
            for (Object category : categories) {
                if (((JSONObject) category).getString("categoryId").equals(remote.getString("categoryId"))) {
                    categoryNames.add(((JSONObject) category).getString("name"));
                }
            }
            device.put("categoryNames", categoryNames);
            devices.add(device);
        }
        return devices;
    }

    /** The AC states of the library's remote controllerId: per mode its temps and speeds (the remote/functions "models"). */
    private final Map<String, JSONArray> acFunctions = new LinkedHashMap<>();

    /** The library's AC remote controllerId offers mode (0 cool ... 4 dry) with these temperatures and speeds. */
    public synchronized void addAcMode(String controllerId, int mode, List<Integer> temps, List<Integer> speeds) {
        JSONObject model = new JSONObject(new LinkedHashMap<>());
        model.put("mode", mode);
        model.put("temps", temps);
        model.put("speeds", speeds);
        acFunctions.computeIfAbsent(controllerId, k -> new JSONArray()).add(model);
    }

    /** did: the AC states of the library remote the app added as did (controller/add). */
    synchronized Object functions(CloudStandIn.Request request) {
        request.user();
        String did = request.required("did");
        for (List<JSONObject> list : added.values()) {
            for (JSONObject remote : list) {
                if (did.equals(remote.getString("did"))) {
                    JSONObject result = new JSONObject();
                    result.put("models", acFunctions.getOrDefault(remote.getString("controllerId"), new JSONArray()));
                    return result;
                }
            }
        }
        throw new StandInError(StandInError.NO_SUCH_DEVICE, "no remote " + did);
    }

    /** The remote the app added as did (controller/add), as it sent it with its did; null when none. */
    synchronized JSONObject addedRemote(String did) {
        for (List<JSONObject> list : added.values()) {
            for (JSONObject remote : list) {
                if (did.equals(remote.getString("did"))) {
                    return remote;
                }
            }
        }
        return null;
    }

    /** remoteId: the keys the library holds for its remote remoteId (the controllerId of the brand's or operator's remotes). */
    private synchronized Object keysOfRemote(CloudStandIn.Request request) {
        request.user();
        String remoteId = request.required("remoteId");
        JSONArray keys = new JSONArray();
        for (List<JSONObject> list : remotes.values()) {
            for (JSONObject remote : list) {
                if (remoteId.equals(remote.getString("controllerId"))) {
                    JSONObject key = new JSONObject(new LinkedHashMap<>());
                    key.put("keyId", remote.getString("keyId"));
                    key.put("keyName", remote.getString("keyName"));
                    keys.add(key);
                }
            }
        }
        return keys;
    }
}
