// Stand-in for the app's cloud API (see CloudStandIn): the positions family, homes and their rooms.
// Paths, parameters and answers as app/api/requests/PositionApi, position/api/PositionApi (Retrofit)
// and their parsers (position/callback/PositionRepository2, HomeUpdateCallback,
// com/drabevan/module/position/model/repository/PositionRepository) use them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

/**
 * The homes of each user and the rooms of each home, in the order they were made (rooms in the
 * order the app last sorted them; a home's default room, made with it, stays last).
 */
public final class PositionState {
    public static final String HOME_LIST_QUERY = "app/v1.0/lumi/app/position/query/home/list";
    public static final String ROOM_LIST_QUERY = "app/v1.0/lumi/app/position/query/room/list";
    public static final String POSITION_CREATE = "app/v1.0/lumi/app/position/create";
    public static final String POSITION_UPDATE_INFO = "app/v1.0/lumi/app/position/update/info";
    public static final String POSITION_DELETE = "app/v1.0/lumi/app/position/delete";
    public static final String POSITION_UPDATE_SORT = "app/v1.0/lumi/position/update/sort";
    public static final String DETAIL_LIST = "app/v1.0/lumi/position/detail/list";
    public static final String SUB_POSITION_LIST = "app/v1.0/lumi/position/query/list";

    /** The page size when the app leaves it to the server. */
    static final int DEFAULT_PAGE_SIZE = 30;

    static final class Position {
        String id;
        String owner;
        Position home;
        String name;
        String timeZone;
        String timeZoneCity;
        String background;
        String locationId;
        int summerTimeZoneAutoSwitch = 1;
        boolean isDefault;
        long createTime;
        final List<Position> rooms = new ArrayList<>();

        boolean isHome() {
            return home == null;
        }
    }

    private final Map<String, List<Position>> homesByUser = new HashMap<>();
    private final Map<String, Position> byId = new HashMap<>();

    /** The shares of homes with other users (their members). */
    ShareState shares;

    /** Told of each removed position (rooms of a removed home first), with its home (null for a home). */
    BiConsumer<Position, Position> onRemoved = (position, home) -> { };

    void register(CloudStandIn server) {
        server.serve("GET", HOME_LIST_QUERY, this::homeList);
        server.serve("GET", ROOM_LIST_QUERY, this::roomList);
        server.serve("POST", POSITION_CREATE, this::create);
        server.serve("POST", POSITION_UPDATE_INFO, this::updateInfo);
        server.serve("POST", POSITION_DELETE, this::delete);
        server.serve("POST", POSITION_UPDATE_SORT, this::sortRooms);
        server.serve("GET", DETAIL_LIST, this::details);
        server.serve("GET", SUB_POSITION_LIST, this::subPositions);
    }

    /** The position of the user, or NO_SUCH_POSITION. */
    synchronized Position find(String user, String positionId) {
        Position position = positionId == null ? null : byId.get(positionId);
        if (position == null || !position.owner.equals(user)) {
            throw new StandInError(StandInError.NO_SUCH_POSITION, "no position " + positionId);
        }
        return position;
    }

    /** Whom a read of positionId answers for: its home's owner when the home is shared with the user, else the user. */
    synchronized String readingAs(String user, String positionId) {
        Position position = positionId == null ? null : byId.get(positionId);
        Position home = position == null || position.isHome() ? position : position.home;
        for (JSONObject share : shares.acceptedBy(user)) {
            if (home != null && home.id.equals(share.getString("positionId"))) {
                return home.owner;
            }
        }
        return user;
    }

    List<Position> homesOf(String user) {
        return homesByUser.computeIfAbsent(user, key -> new ArrayList<>());
    }

    private synchronized Object homeList(CloudStandIn.Request request) {
        Map<Position, JSONObject> listed = listedHomes(request.user());
        List<Position> homes = new ArrayList<>(listed.keySet());
        boolean withDefaultRoom = request.boolParam("needDefaultRoom");
        JSONArray page = new JSONArray();
        for (Position home : page(homes, request)) {
            JSONObject json = homeJson(home);
            putShare(json, home, listed.get(home));
            JSONArray rooms = new JSONArray();
            for (Position room : home.rooms) {
                if (withDefaultRoom || !room.isDefault) {
                    rooms.add(roomJson(room));
                }
            }
            json.put("rooms", rooms);
            page.add(json);
        }
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("homes", page);
        result.put("homeCount", homes.size());
        return result;
    }

    /** The user's homes, then the homes shared with the user, each with its accepted share (null for the user's own). */
    private Map<Position, JSONObject> listedHomes(String user) {
        Map<Position, JSONObject> homes = new LinkedHashMap<>();
        for (Position home : homesOf(user)) {
            homes.put(home, null);
        }
        for (JSONObject share : shares.acceptedBy(user)) {
            Position home = byId.get(share.getString("positionId"));
            if (home != null) {
                homes.put(home, share);
            }
        }
        return homes;
    }

    /** The home's members counted; a home shared with the user has its share's permission and id. */
    private void putShare(JSONObject json, Position home, JSONObject share) {
        json.put("shareCount", shares.members(home.id).size());
        if (share != null) {
            json.put("permission", share.getIntValue("permission"));
            json.put("shareId", share.getString("shareId"));
        }
    }

    private synchronized Object roomList(CloudStandIn.Request request) {
        Position home = find(request.user(), request.required("homeId"));
        boolean withDefaultRoom = request.boolParam("needDefaultRoom");
        List<Position> rooms = new ArrayList<>();
        for (Position room : home.rooms) {
            if (withDefaultRoom || !room.isDefault) {
                rooms.add(room);
            }
        }
        JSONArray result = new JSONArray();
        for (Position room : page(rooms, request)) {
            result.add(roomJson(room));
        }
        return result;
    }

    /** The rooms of the position positionId, size of them at most: {count (all of them), data}. */
    private synchronized Object subPositions(CloudStandIn.Request request) {
        Position home = find(request.user(), request.required("positionId"));
        JSONArray data = new JSONArray();
        for (Position room : page(home.rooms, request)) {
            data.add(roomJson(room));
        }
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("count", home.rooms.size());
        result.put("data", data);
        return result;
    }

    /**
     * A home (no parentPositionId), made with its default room, or a room of the home
     * parentPositionId. Answers {homeId, roomId, roomName} for a home, {roomId, roomName} for a room.
     */
    private synchronized Object create(CloudStandIn.Request request) {
        String user = request.user();
        String name = request.required("positionName");
        String parentId = request.param("parentPositionId");
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        if (parentId == null || parentId.isEmpty()) {
            Position home = newPosition(user, null, name);
            home.timeZone = request.param("timeZone");
            home.background = request.param("background");
            home.locationId = request.param("locationId");
            home.summerTimeZoneAutoSwitch = "0".equals(request.param("options")) ? 0 : 1;
            homesOf(user).add(home);
            Position defaultRoom = newPosition(user, home, name);
            defaultRoom.isDefault = true;
            home.rooms.add(defaultRoom);
            result.put("homeId", home.id);
            result.put("roomId", defaultRoom.id);
            result.put("roomName", defaultRoom.name);
        } else {
            Position home = find(user, parentId);
            if (!home.isHome()) {
                throw new StandInError(StandInError.NO_SUCH_POSITION, "not a home: " + parentId);
            }
            Position room = newPosition(user, home, name);
            room.background = request.param("background");
            room.isDefault = request.boolParam("isDefault");
            // The default room stays last.
            int at = home.rooms.size();
            if (at > 0 && home.rooms.get(at - 1).isDefault && !room.isDefault) {
                at--;
            }
            home.rooms.add(at, room);
            result.put("roomId", room.id);
            result.put("roomName", room.name);
        }
        return result;
    }

    private Position newPosition(String user, Position home, String name) {
        Position position = new Position();
        position.id = (home == null ? "real1." : "real2.") + UUID.randomUUID().toString().replace("-", "");
        position.owner = user;
        position.home = home;
        position.name = name;
        position.createTime = System.currentTimeMillis();
        if (home != null) {
            position.timeZone = home.timeZone;
        }
        byId.put(position.id, position);
        return position;
    }

    /** Each of a position's name, background and (a home's) location, time zone, time-zone city and summer-time switch that is sent. */
    private synchronized Object updateInfo(CloudStandIn.Request request) {
        Position position = find(request.user(), request.required("positionId"));
        if (request.param("positionName") != null) {
            position.name = request.param("positionName");
        }
        if (request.param("background") != null) {
            position.background = request.param("background");
        }
        if (request.param("locationId") != null) {
            position.locationId = request.param("locationId");
        }
        if (request.param("timeZone") != null) {
            position.timeZone = request.param("timeZone");
        }
        if (request.param("timeZoneCity") != null) {
            position.timeZoneCity = request.param("timeZoneCity");
        }
        position.summerTimeZoneAutoSwitch = request.intParam("defaultSummer", position.summerTimeZoneAutoSwitch) == 0 ? 0 : 1;
        return "";
    }

    /** A position of the user is removed; a home shared with the user is left (its share ends). */
    private synchronized Object delete(CloudStandIn.Request request) {
        if (shares.leave(request.user(), request.required("positionId"))) {
            return "";
        }
        Position position = find(request.user(), request.required("positionId"));
        if (position.isHome()) {
            for (Position room : position.rooms) {
                byId.remove(room.id);
                onRemoved.accept(room, position);
            }
            homesOf(position.owner).remove(position);
        } else {
            position.home.rooms.remove(position);
        }
        byId.remove(position.id);
        onRemoved.accept(position, position.home);
        return "";
    }

    /**
     * positionIds, or list of {positionId, sort} (the room manager's sort): rooms of one home in
     * their new order (rooms of equal sort in their old one); rooms not named keep their place
     * after them.
     */
    private synchronized Object sortRooms(CloudStandIn.Request request) {
        String user = request.user();
        JSONArray ids = request.body.getJSONArray("positionIds");
        JSONArray list = request.body.getJSONArray("list");
        if (ids == null && list != null) {
            // rooms of equal sort keep their order on the cloud
            list.sort(java.util.Comparator.<Object>comparingInt(item -> ((JSONObject) item).getIntValue("sort"))
                    .thenComparingInt(item -> {
                        Position room = find(user, ((JSONObject) item).getString("positionId"));
                        return room.isHome() ? -1 : room.home.rooms.indexOf(room);
                    }));
            ids = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                ids.add(list.getJSONObject(i).getString("positionId"));
            }
        }
        if (ids == null || ids.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing positionIds");
        }
        List<Position> sorted = new ArrayList<>();
        Position home = null;
        for (int i = 0; i < ids.size(); i++) {
            Position room = find(user, ids.getString(i));
            if (room.isHome() || (home != null && room.home != home)) {
                throw new StandInError(StandInError.BAD_PARAMETER, "positionIds are not rooms of one home");
            }
            home = room.home;
            sorted.add(room);
        }
        List<Position> rest = new ArrayList<>(home.rooms);
        rest.removeAll(sorted);
        home.rooms.clear();
        home.rooms.addAll(sorted);
        home.rooms.addAll(rest);
        return "";
    }

    /** positionIds: ids joined by commas; answers the positions as the app's PositionDbEntity reads them. */
    private synchronized Object details(CloudStandIn.Request request) {
        String user = request.user();
        JSONArray result = new JSONArray();
        for (String id : request.required("positionIds").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Position position = find(user, id.trim());
            JSONObject json = new JSONObject(new LinkedHashMap<>());
            json.put("positionId", position.id);
            json.put("parentPositionId", position.isHome() ? "" : position.home.id);
            json.put("positionName", position.name);
            json.put("positionType", position.isHome() ? "home" : "room");
            json.put("timeZone", position.timeZone);
            json.put("background", position.background);
            json.put("locationId", position.locationId);
            json.put("isDefault", position.isDefault);
            json.put("roomCount", position.rooms.size());
            json.put("createTime", position.createTime);
            json.put("summerTimeZoneAutoSwitch", position.summerTimeZoneAutoSwitch);
            result.add(json);
        }
        return result;
    }

    /** The home as the app's HomeEntity reads it (the caller adds "rooms"). */
    private static JSONObject homeJson(Position home) {
        JSONObject json = new JSONObject(new LinkedHashMap<>());
        json.put("homeId", home.id);
        json.put("homeName", home.name);
        json.put("timeZone", home.timeZone);
        json.put("timeZoneCity", home.timeZoneCity);
        json.put("background", home.background);
        json.put("locationId", home.locationId);
        json.put("roomCount", home.rooms.size());
        json.put("createTime", home.createTime);
        // The host's home; homeList puts a shared one's share and the members.
        json.put("permission", 0);
        json.put("shareCount", 0);
        json.put("summerTimeZoneAutoSwitch", home.summerTimeZoneAutoSwitch);
        return json;
    }

    /** The room as the app's RoomsEntity reads it. */
    private static JSONObject roomJson(Position room) {
        JSONObject json = new JSONObject(new LinkedHashMap<>());
        json.put("roomId", room.id);
        json.put("roomName", room.name);
        json.put("isDefault", room.isDefault);
        json.put("createTime", room.createTime);
        json.put("background", room.background);
        return json;
    }

    /** startIndex (an offset) and size of the request applied to all. */
    private static <T> List<T> page(List<T> all, CloudStandIn.Request request) {
        int start = Math.max(0, request.intParam("startIndex", 0));
        int size = request.intParam("size", DEFAULT_PAGE_SIZE);
        if (size <= 0) {
            size = DEFAULT_PAGE_SIZE;
        }
        if (start >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(start, Math.min(all.size(), start + size)));
    }
}
