// Stand-in for the app's cloud API (see CloudStandIn): the cards (blocks) of the home page. Paths,
// parameters and answers as com/evririo/aqara/common/net/api/MainPageAPI (the panel's card
// configs), com/evririo/aqara/home/repository/MainPageViewRepository and app/api/requests/IftttApi
// (the block assign of the card editor and of the shortcut picker, and the more-scenes page's
// scene list and its order),
// shortcut/repository/ShortcutFilterApi (the shortcut picker's block list and name search), and
// app/api/requests/ServiceRequests (the home page's services, their picker and the global search)
// send and read them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each block of a bound device (DeviceState.blocksOf: one, or one a channel) is one card (its
 * did with the block's index, a device card that can be controlled).
 * A room shows the cards of its devices; a home's shortcut page shows the cards the app last
 * assigned to it (block assign with sortType 0, or from the shortcut picker; option 1 adds blocks
 * to it, 2 takes them off; none with functions named replaces only the blocks of those functions,
 * as the more-scenes page's scenes), in that order, and
 * all the cards of its devices until then. A block assign with sortType 1 sets the order of room
 * cards. Cards of devices no longer bound drop out.
 */
public final class HomeCardState {
    public static final String PANEL_CONFIG_QUERY = "app/v1.0/lumi/app/view/panel/config/query";
    public static final String BLOCK_ASSIGN = "app/v1.0/lumi/app/view/block/assign";
    public static final String PANEL_BLOCK_LIST = "app/v1.0/lumi/app/view/panel/block/list";
    public static final String BLOCK_NAME_FUZZY = "app/v1.0/lumi/app/view/block/name/fuzzy";
    public static final String POSITION_SERVICE_QUERY = "app/v1.0/lumi/position/service/query";
    public static final String SERVICE_BLOCK_QUERY = "app/v1.0/lumi/app/block/query";
    public static final String SERVICE_BLOCK_ASSIGN = "app/v1.0/lumi/app/block/assign";
    public static final String SERVICE_NAME_FUZZY = "app/v1.0/lumi/service/name/fuzzy";

    private final PositionState positions;
    private final DeviceState devices;
    /** The scenes, whose blocks the panel's block list also gives (CloudStandIn hands it on). */
    SceneState scenes;
    /** The cards assigned to each home's shortcut page, as did#index keys in their order. */
    private final Map<String, List<String>> shortcuts = new LinkedHashMap<>();
    /** The place of room cards the app sorted, by did#index. */
    private final Map<String, Integer> roomOrder = new LinkedHashMap<>();
    /** The services (by service id) the app put on each position's service page, in their order. */
    private final Map<String, List<String>> pageServices = new LinkedHashMap<>();

    HomeCardState(PositionState positions, DeviceState devices) {
        this.positions = positions;
        this.devices = devices;
    }

    /** Serves its endpoints on server; answers itself. */
    HomeCardState registeredOn(CloudStandIn server) {
        server.serve("POST", PANEL_CONFIG_QUERY, this::configs);
        server.serve("POST", BLOCK_ASSIGN, this::assign);
        server.serve("POST", PANEL_BLOCK_LIST, this::blockList);
        server.serve("GET", BLOCK_NAME_FUZZY, this::search);
        server.serve("POST", POSITION_SERVICE_QUERY, this::services);
        server.serve("GET", SERVICE_BLOCK_QUERY, this::pageServices);
        server.serve("POST", SERVICE_BLOCK_ASSIGN, this::assignServices);
        server.serve("GET", SERVICE_NAME_FUZZY, this::searchServices);
        return this;
    }

    /** The subject ids of the cards the position's page shows, in their order. */
    public synchronized List<String> cardsOf(String user, String positionId) {
        List<String> ids = new ArrayList<>();
        for (JSONObject device : cards(user, positionId)) {
            ids.add(device.getString("did"));
        }
        return ids;
    }

    private static String key(String subjectId, int index) {
        return subjectId + "#" + index;
    }

    private static String key(JSONObject card) {
        return key(card.getString("did"), card.getIntValue("index"));
    }

    /** The cards of the devices in the position: each device with the index of one of its blocks. */
    private List<JSONObject> cardsIn(String user, String positionId) {
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject device : devices.devicesIn(user, positionId)) {
            for (JSONObject block : devices.blocksOf(user, device.getString("did"))) {
                JSONObject card = new JSONObject(new LinkedHashMap<>(device));
                card.put("index", block.getIntValue("index"));
                cards.add(card);
            }
        }
        return cards;
    }

    /** The cards the position's page shows, in the page's order. */
    private List<JSONObject> cards(String user, String positionId) {
        PositionState.Position position = positions.find(user, positionId);
        List<JSONObject> all = cardsIn(user, positionId);
        List<JSONObject> shown = new ArrayList<>();
        if (position.isHome() && shortcuts.containsKey(positionId)) {
            for (String key : shortcuts.get(positionId)) {
                for (JSONObject device : all) {
                    if (key.equals(key(device))) {
                        shown.add(device);
                    }
                }
            }
            return shown;
        }
        shown.addAll(all);
        if (!position.isHome()) {
            List<JSONObject> bound = new ArrayList<>(all);
            shown.sort((a, b) -> Integer.compare(place(a, bound), place(b, bound)));
        }
        return shown;
    }

    private int place(JSONObject device, List<JSONObject> bound) {
        Integer sorted = roomOrder.get(key(device));
        return sorted != null ? sorted : roomOrder.size() + bound.indexOf(device);
    }

    /** The block (card) of a device (index 1) or a card as the shortcut picker lists it. */
    private static JSONObject block(JSONObject device) {
        JSONObject block = new JSONObject(new LinkedHashMap<>());
        block.put("subjectId", device.getString("did"));
        block.put("index", device.getOrDefault("index", 1));
        block.put("name", device.getString("deviceName"));
        block.put("positionName", device.getString("positionName"));
        block.put("function", "device");
        block.put("access", "rw");
        return block;
    }

    /** The card's config (widget) as the home page builds its card from it. */
    private static String config(JSONObject device) {
        JSONObject group = new JSONObject(new LinkedHashMap<>());
        group.put("access", "rw");
        group.put("function", "device");
        group.put("index", "0");
        JSONObject main = new JSONObject(new LinkedHashMap<>());
        main.put("key", "main");
        main.put("dataKey", "deviceName");
        main.put("desc", device.getString("deviceName"));
        main.put("hint", device.getString("positionName"));
        // a tap on a device card opens the device's control page
        main.put("nextPage", java.util.Collections.singletonMap("action", "homepage_push_control_page"));
        JSONObject config = new JSONObject(new LinkedHashMap<>());
        config.put("subjectId", device.getString("did"));
        config.put("index", device.getIntValue("index"));
        config.put("version", "1.0");
        config.put("subjectModel", device.getString("model"));
        config.put("group", group);
        config.put("uiElement", new JSONArray(java.util.Collections.singletonList(main)));
        return config.toJSONString();
    }

    /** positionId: the configs of the position's cards, each as its JSON text. */
    private synchronized Object configs(CloudStandIn.Request request) {
        List<Object> configs = new ArrayList<>();
        for (JSONObject device : cards(request.user(), request.required("positionId"))) {
            configs.add(config(device));
        }
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("timestamp", System.currentTimeMillis());
        result.put("configList", new JSONArray(configs).toJSONString());
        return result;
    }

    /**
     * panelId, sortType (0 or absent: the home's shortcut page, 1: room cards) and blocks, each
     * {subjectId, order}: the card's index travels as its "order", the list's order is the new one.
     */
    private synchronized Object assign(CloudStandIn.Request request) {
        String user = request.user();
        String panelId = request.required("panelId");
        PositionState.Position panel = positions.find(user, panelId);
        JSONArray blocks = request.body.getJSONArray("blocks");
        if (blocks == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing blocks");
        }
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < blocks.size(); i++) {
            JSONObject block = blocks.getJSONObject(i);
            Integer index = block.containsKey("order") ? block.getInteger("order") : block.getInteger("index");
            keys.add(key(block.getString("subjectId"), index == null ? 1 : index));
        }
        if (request.intParam("sortType", 0) == 1) {
            for (int i = 0; i < keys.size(); i++) {
                roomOrder.put(keys.get(i), i);
            }
        } else {
            if (!panel.isHome()) {
                throw new StandInError(StandInError.BAD_PARAMETER, "panel " + panelId + " is no home");
            }
            // option 1 puts the blocks on the page (last), 2 takes them off; none: the page's cards
            // (of the functions named, the others staying) are these
            int option = request.body.getIntValue("option");
            JSONArray functions = request.body.getJSONArray("functions");
            if (option == 1 || option == 2 || (functions != null && !functions.isEmpty())) {
                List<String> shown = new ArrayList<>();
                if (shortcuts.containsKey(panelId)) {
                    shown.addAll(shortcuts.get(panelId));
                } else {
                    for (JSONObject device : cards(user, panelId)) {
                        shown.add(key(device));
                    }
                }
                shown.removeAll(keys);
                if (option != 1 && option != 2) {
                    List<String> sceneKeys = new ArrayList<>();
                    for (JSONObject block : scenes == null ? new ArrayList<JSONObject>() : scenes.sceneBlocks(user, panelId)) {
                        sceneKeys.add(key(block.getString("subjectId"), 0));
                    }
                    shown.removeIf(shownKey -> functions.contains(sceneKeys.contains(shownKey) ? "scene" : "device"));
                }
                if (option != 2) {
                    shown.addAll(keys);
                }
                keys = shown;
            }
            shortcuts.put(panelId, keys);
        }
        return "";
    }

    /** The blocks of the panel's home for the picker, of the asked functions and access, a page. */
    private synchronized Object blockList(CloudStandIn.Request request) {
        String user = request.user();
        String panelId = request.required("panelId");
        JSONArray functions = request.body.getJSONArray("functions");
        String access = request.param("access");
        int start = request.intParam("startIndex", 0);
        int size = request.intParam("size", 10);
        List<Object> found = new ArrayList<>();
        for (JSONObject device : cardsIn(user, homeOf(user, panelId))) {
            JSONObject block = block(device);
            boolean function = functions == null || functions.isEmpty() || functions.contains(block.getString("function"));
            boolean readable = access == null || access.isEmpty() || access.equals(block.getString("access"));
            if (function && readable) {
                found.add(block);
            }
        }
        if (functions != null && functions.contains("scene") && scenes != null) {
            // a scene is shown on the home page once the app assigned it there (its block's order 0)
            List<String> shown = shortcuts.getOrDefault(homeOf(user, panelId), new ArrayList<>());
            for (JSONObject block : scenes.sceneBlocks(user, homeOf(user, panelId))) {
                block.put("hasShow", shown.contains(key(block.getString("subjectId"), 0)) ? 1 : 0);
                if (access == null || access.isEmpty() || access.equals(block.getString("access"))) {
                    found.add(block);
                }
            }
        }
        List<Object> page = start >= found.size() ? new ArrayList<>() : found.subList(start, Math.min(found.size(), start + size));
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("blocks", new JSONArray(new ArrayList<>(page)));
        return result;
    }

    /** panelId, name: the blocks of the panel's home whose name holds the name. */
    private synchronized Object search(CloudStandIn.Request request) {
        String user = request.user();
        String name = request.required("name");
        List<Object> found = new ArrayList<>();
        for (JSONObject device : cardsIn(user, homeOf(user, request.required("panelId")))) {
            if (device.getString("deviceName").contains(name)) {
                found.add(block(device));
            }
        }
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("blocks", new JSONArray(found));
        return result;
    }

    /**
     * The service type of each kind of model the stand-in serves (the kind: the model's name before
     * its version, lumi.curtain.hagl04 -> curtain), as the app's cards (BlockStateHelper,
     * BlockServiceTypes) name them; a model of another kind has a plain device service, S_DEVICE.
     */
    static final Map<String, String> SERVICE_TYPES = new LinkedHashMap<>();

    static {
        SERVICE_TYPES.put("curtain", "S_CURTAIN");
        SERVICE_TYPES.put("sensor_ht", "S_SENSOR_HT");
        SERVICE_TYPES.put("plug", "S_PLUG");
    }

    /** The kind of model whose device has the gateway's FM service (S_GW_FM) beside its own. */
    static final String FM_GATEWAY_KIND = "gateway";

    /** The kind of a model: lumi.curtain.hagl04 and curtain.hagl04 are both curtain. */
    private static String kind(String model) {
        String kind = model.contains(".") ? model.substring(0, model.lastIndexOf('.')) : model;
        return kind.substring(kind.lastIndexOf('.') + 1);
    }

    /**
     * The service of a device (one a device, its card's block, with its did as the service id):
     * its model's service type and the device's online state (1 online, 0 offline).
     */
    static JSONObject service(JSONObject device) {
        JSONObject block = block(device);
        block.put("serviceId", device.getString("did"));
        block.put("subjectModel", device.getString("model"));
        block.put("serviceType", SERVICE_TYPES.getOrDefault(kind(device.getString("model")), "S_DEVICE"));
        block.put("category", block.get("serviceType"));
        block.put("state", device.get("state"));
        return block;
    }

    /**
     * The services of the user's device, each with the values the device last reported in its
     * attrs: its own, and a gateway's FM service (service id did.fm) beside it.
     */
    private List<JSONObject> servicesOf(String user, JSONObject device) {
        List<JSONObject> services = new ArrayList<>();
        services.add(service(device));
        if (FM_GATEWAY_KIND.equals(kind(device.getString("model")))) {
            JSONObject fm = service(device);
            fm.put("serviceId", device.getString("did") + ".fm");
            fm.put("serviceType", "S_GW_FM");
            services.add(fm);
        }
        for (JSONObject service : services) {
            JSONArray attrs = devices.attrsOf(user, device.getString("did"));
            for (Object attr : attrs) {
                ((JSONObject) attr).put("serviceId", service.getString("serviceId"));
            }
            service.put("attrs", attrs);
        }
        return services;
    }

    /**
     * positionId, access, startIndex (the service picker of the home page): the services of
     * the position's devices of the asked access, a page.
     */
    private synchronized Object services(CloudStandIn.Request request) {
        String access = request.param("access");
        List<Object> found = new ArrayList<>();
        for (JSONObject device : devices.devicesIn(request.user(), request.required("positionId"))) {
            for (JSONObject block : servicesOf(request.user(), device)) {
                if (access == null || access.equals(block.getString("access"))) {
                    found.add(block);
                }
            }
        }
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        // one page holds them all: a later page (startIndex past it) is empty
        result.put("resultList", new JSONArray(request.intParam("startIndex", 0) > 0 ? new ArrayList<>() : found));
        return result;
    }

    /** panelId: the services the app put on the position's service page, of devices still there. */
    private synchronized Object pageServices(CloudStandIn.Request request) {
        String panelId = request.required("panelId");
        String owner = positions.readingAs(request.user(), panelId);
        List<JSONObject> bound = new ArrayList<>();
        for (JSONObject device : devices.devicesIn(owner, panelId)) {
            bound.addAll(servicesOf(owner, device));
        }
        JSONArray shown = new JSONArray();
        for (String serviceId : pageServices.getOrDefault(panelId, new ArrayList<>())) {
            for (JSONObject service : bound) {
                if (serviceId.equals(service.getString("serviceId"))) {
                    shown.add(service);
                }
            }
        }
        return shown;
    }

    /** panelId, serviceIds: the services of the position's service page, in their order. */
    private synchronized Object assignServices(CloudStandIn.Request request) {
        String panelId = request.required("panelId");
        positions.find(request.user(), panelId);
        JSONArray ids = request.body.getJSONArray("serviceIds");
        if (ids == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing serviceIds");
        }
        pageServices.put(panelId, ids.toJavaList(String.class));
        return "";
    }

    /** name, positionId (none: all the user's homes): the services whose name holds the name. */
    private synchronized Object searchServices(CloudStandIn.Request request) {
        String user = request.user();
        String name = request.required("name");
        String positionId = request.param("positionId");
        List<String> places = new ArrayList<>();
        if (positionId == null || positionId.isEmpty()) {
            for (PositionState.Position home : positions.homesOf(user)) {
                places.add(home.id);
            }
        } else {
            places.add(positionId);
        }
        JSONArray found = new JSONArray();
        for (String place : places) {
            for (JSONObject device : devices.devicesIn(user, place)) {
                if (device.getString("deviceName").contains(name)) {
                    found.addAll(servicesOf(user, device));
                }
            }
        }
        return found;
    }

    /** The service ids on the position's service page, in their order. */
    public synchronized List<String> pageServicesOf(String positionId) {
        return new ArrayList<>(pageServices.getOrDefault(positionId, new ArrayList<>()));
    }

    private String homeOf(String user, String positionId) {
        PositionState.Position position = positions.find(user, positionId);
        return position.isHome() ? position.id : position.home.id;
    }
}
