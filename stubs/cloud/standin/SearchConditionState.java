// Stand-in for the app's cloud API (see CloudStandIn): the filter conditions of a list page. Path
// and fields as app/device/api/ConditionApi asks for them and the filter sheet reads them
// (com/evririo/aqara/device/repository/entity FilterEntity, RoomSearchInfo).
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;

/**
 * The rooms of a home to narrow a list to (searchType, homeId; a room's id stands for its home),
 * each with its number of devices. The device categories of the models are the cloud's
 * catalogue, which is not here: none are answered.
 */
public final class SearchConditionState {
    public static final String CONDITION = "app/v1.0/lumi/app/search/condition";

    private final PositionState positions;
    private final DeviceState devices;

    SearchConditionState(PositionState positions, DeviceState devices) {
        this.positions = positions;
        this.devices = devices;
    }

    /** Serves its endpoint on server; answers itself. */
    SearchConditionState registeredOn(CloudStandIn server) {
        server.serve("GET", CONDITION, this::condition);
        return this;
    }

    private Object condition(CloudStandIn.Request request) {
        String user = request.user();
        request.intParam("searchType", 0);
        PositionState.Position home = positions.find(user, request.required("homeId"));
        if (!home.isHome()) {
            home = home.home;
        }
        JSONArray rooms = new JSONArray();
        for (PositionState.Position room : home.rooms) {
            JSONObject info = new JSONObject(new LinkedHashMap<>());
            info.put("positionId", home.id);
            info.put("roomId", room.id);
            info.put("roomName", room.name);
            info.put("createTime", room.createTime);
            info.put("deviceCount", devices.devicesIn(user, room.id).size());
            info.put("background", room.background);
            rooms.add(info);
        }
        JSONObject condition = new JSONObject(new LinkedHashMap<>());
        condition.put("roomSearchInfo", rooms);
        condition.put("deviceTypeInfo", new JSONArray());
        return condition;
    }
}
