package app.api.requests;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;
import com.evririo.aqara.position.entity.LocationEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.text.TextUtils;

import app.account.HttpManager;
import app.device.util2.DateUtils3;
import app.device.util2.ResultCallback;

/**
 * Position requests that answer through a ResultCallback with the server's data as a string.
 */
public class PositionApi {
    public static final String POSITION_UPDATE_INFO = "app/v1.0/lumi/app/position/update/info";
    public static final String POSITION_UPDATE_SORT = "app/v1.0/lumi/position/update/sort";
    public static final String DEVICE_ASSIGN_QUERY = "app/v1.0/lumi/position/device/assign/query";
    public static final String DEVICE_SORT = "app/v1.0/lumi/app/position/device/sort";
    public static final String DEVICE_ASSIGN = "app/v1.0/lumi/position/device/assign";
    public static final String HOME_LIST_QUERY = "app/v1.0/lumi/app/position/query/home/list";
    public static final String ROOM_LIST_QUERY = "app/v1.0/lumi/app/position/query/room/list";
    public static final String DETAIL_LIST = "app/v1.0/lumi/position/detail/list";
    public static final String POSITION_CREATE = "app/v1.0/lumi/app/position/create";
    public static final String LOCATION_QUERY = "app/v1.0/lumi/position/location/query";
    public static final String IFTTT_LOCATION_QUERY = "app/v1.0/lumi/ifttt/location/query";
    public static final String POSITION_TIMEZONE_UPDATE_INFO = "app/v1.0/lumi/position/update/info/timezone";
    public static final String UNIVERSAL_CONFIG_QUERY = "app/v1.0/lumi/app/universal/config/query";
    public static final String RES_QUERY = "app/v1.0/lumi/res/query";
    public static final String POSITION_DELETE = "app/v1.0/lumi/app/position/delete";

    /**
     * Saves the order of the rooms as listed.
     */
    public static void saveRooms(List<RoomsEntity> rooms, ResultCallback<String> callback) {
        JSONArray roomIds = new JSONArray();
        for (RoomsEntity room : rooms) {
            roomIds.add(room.getRoomId());
        }
        JSONObject json = new JSONObject();
        json.put("positionIds", roomIds);
        HttpManager.getInstance().postJsonObject(POSITION_UPDATE_SORT, json, callback);
    }

    /**
     * The positions of one device, as a JSON array of Position.
     */
    public static void queryDevicePositions(String did, ResultCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("dids", did);
        HttpManager.getInstance().getWithParams(DEVICE_ASSIGN_QUERY, params, callback);
    }

    public static void queryDevicePosition(BaseDeviceEntity device, ResultCallback<String> callback) {
        queryDevicePositions(device.getDid(), callback);
    }

    /**
     * The positions of several devices in one request; the ids are sent comma-separated.
     */
    public static void queryDevicesPositions(List<BaseDeviceEntity> devices, ResultCallback<String> callback) {
        List<String> dids = new ArrayList<>();
        for (BaseDeviceEntity device : devices) {
            dids.add(device.getDid());
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("dids", TextUtils.join(",", dids));
        HttpManager.getInstance().getWithParams(DEVICE_ASSIGN_QUERY, params, callback);
    }

    /**
     * Deletes a home or a room.
     */
    public static void deletePosition(String positionId, ResultCallback<String> callback) {
        JSONObject json = new JSONObject();
        json.put("positionId", positionId);
        HttpManager.getInstance().postJsonObject(POSITION_DELETE, json, callback);
    }

    public static void changePositionName(String positionId, String positionName, ResultCallback<String> callback) {
        JSONObject json = new JSONObject();
        json.put("positionId", positionId);
        json.put("positionName", positionName);
        HttpManager.getInstance().postJsonObject(POSITION_UPDATE_INFO, json, callback);
    }

    /** Puts the device did into positionId (PositionManager.updateNames: where a new device is placed). */
    public static void updateName(String did, String positionId, ResultCallback<String> callback) {
        bindDevice(did, positionId, callback);
    }

    /**
     * Puts a device into a position (a home or room).
     */
    public static void bindDevice(String did, String positionId, ResultCallback<String> callback) {
        JSONObject json = new JSONObject();
        JSONArray dids = new JSONArray();
        dids.add(did);
        json.put("dids", dids);
        json.put("positionId", positionId);
        HttpManager.getInstance().postJsonObject(DEVICE_ASSIGN, json, callback);
    }

    /**
     * Moves devices inside a group (a home or room) to the given place of its order.
     */
    public static void moveItemsInGroup(String groupId, List<String> deviceIds, int order, ResultCallback<String> callback) {
        JSONObject json = new JSONObject();
        json.put("positionId", groupId);
        json.put("dids", new JSONArray(new ArrayList<Object>(deviceIds)));
        json.put("order", order);
        HttpManager.getInstance().postJsonObject(DEVICE_SORT, json, callback);
    }

    /**
     * One page of homes (parentId empty) or of the rooms of the home parentId; a size of 0 or less
     * leaves the page size to the server.
     */
    public static void getPositions(int pageNo, int pageSize, String parentId, ResultCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("startIndex", pageNo);
        String url;
        if (TextUtils.isEmpty(parentId)) {
            url = HOME_LIST_QUERY;
        } else {
            params.put("homeId", parentId);
            url = ROOM_LIST_QUERY;
        }
        if (pageSize > 0) {
            params.put("size", pageSize);
        }
        params.put("needDefaultRoom", false);
        HttpManager.getInstance().getWithParams(url, params, callback);
    }

    /**
     * All rooms of one home, not paged.
     */
    public static void getRooms(String homeId, ResultCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("homeId", homeId);
        params.put("needDefaultRoom", false);
        HttpManager.getInstance().getWithParams(ROOM_LIST_QUERY, params, callback);
    }

    /**
     * The details of several positions; the ids are sent comma-separated.
     */
    public static void getPositionsByIds(List<String> ids, ResultCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("positionIds", TextUtils.join(",", ids));
        HttpManager.getInstance().getWithParams(DETAIL_LIST, params, callback);
    }

    /**
     * Creates the home; the answer (homeId, roomId, roomName) is handed on as a "home" position whose
     * sub-position list holds the default room the server made with it.
     */
    public static void updateHome(PositionDbEntity home, ResultCallback<String> callback) {
        JSONObject json = new JSONObject();
        json.put("positionName", home.getPositionName());
        json.put("positionType", 1);
        if (home.getSummerTimeZoneAutoSwitch() == 0) {
            json.put("options", 0);
        }
        json.put("timeZone", TextUtils.isEmpty(home.getTimeZone()) ? DateUtils3.getTimeZone() : home.getTimeZone());
        json.put("background", home.getBackground());
        json.put("locationId", home.getLocationId());
        HttpManager.getInstance().postJsonObject(POSITION_CREATE, json, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                JSONObject result = JSONObject.parseObject(data);
                JSONObject position = new JSONObject();
                position.put("positionId", result.getString("homeId"));
                position.put("positionName", home.getPositionName());
                position.put("positionType", "home");
                JSONArray subPositions = new JSONArray();
                String roomId = result.getString("roomId");
                if (!TextUtils.isEmpty(roomId)) {
                    JSONObject room = new JSONObject();
                    room.put("positionId", roomId);
                    room.put("positionName", result.getString("roomName"));
                    room.put("positionType", "room");
                    room.put("parentPositionId", result.getString("homeId"));
                    room.put("isDefault", true);
                    subPositions.add(room);
                }
                position.put("subPositionList", subPositions);
                callback.onSuccess(position.toString());
            }

            @Override
            public void onFailed(int error, String message) {
                callback.onFailed(error, message);
            }
        });
    }

    /**
     * Creates a room in the home parentId; the answer is handed on as a "room" position.
     */
    public static void createRoom(String name, String parentId, String background, boolean isDefault, ResultCallback<String> callback) {
        JSONObject json = new JSONObject();
        json.put("parentPositionId", parentId);
        json.put("positionName", name);
        json.put("background", background);
        json.put("isDefault", isDefault ? 1 : 0);
        HttpManager.getInstance().postJsonObject(POSITION_CREATE, json, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                JSONObject result = JSONObject.parseObject(data);
                JSONObject room = new JSONObject();
                room.put("positionId", result.getString("roomId"));
                room.put("positionName", result.getString("roomName"));
                room.put("positionType", "room");
                room.put("createTime", System.currentTimeMillis());
                callback.onSuccess(room.toString());
            }

            @Override
            public void onFailed(int error, String message) {
                callback.onFailed(error, message);
            }
        });
    }

    /**
     * The room names the app suggests, from the universal config "recommend_room".
     */
    public static void getRecommendPositions(ResultCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("configKeys", "recommend_room");
        HttpManager.getInstance().getWithParams(UNIVERSAL_CONFIG_QUERY, params, callback);
    }

    /**
     * The top locations (level 2) of the location tree.
     */
    public static void getLocations(ResultCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", 2);
        HttpManager.getInstance().getWithParams(LOCATION_QUERY, params, callback);
    }

    /**
     * The locations under a location: by its id, or by the id of its parent.
     */
    public static void searchLocations(String locationId, String parentLocationId, ResultCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("locationId", locationId);
        params.put("pLocationId", parentLocationId);
        HttpManager.getInstance().getWithParams(LOCATION_QUERY, params, callback);
    }

    /**
     * The address of a place: looked up by name when one is given, else by its coordinates
     * (longitude first, as the address picker hands them on).
     */
    public static void getAddress(double longitude, double latitude, String name, ResultCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        if (!name.isEmpty()) {
            params.put("name", name);
        } else {
            params.put("lat", latitude);
            params.put("lng", longitude);
        }
        HttpManager.getInstance().getWithParams(IFTTT_LOCATION_QUERY, params, callback);
    }

    /**
     * Sets the location of a home and whether its summer time follows the location (defaultSummer).
     */
    public static void saveLocation(String positionId, LocationEntity location, int defaultSummer, ResultCallback<String> callback) {
        JSONObject json = new JSONObject();
        json.put("positionId", positionId);
        if (location != null && location.getLocationId() != null && !location.getLocationId().isEmpty()) {
            json.put("locationId", location.getLocationId());
        }
        json.put("defaultSummer", defaultSummer);
        HttpManager.getInstance().postJsonObject(POSITION_TIMEZONE_UPDATE_INFO, json, callback);
    }

    /**
     * The given attributes of several subjects of a position in one request: one data entry per
     * subject with the attributes as its options; models narrows the subjects to those models.
     */
    public static void queryMultiProps(String positionId, List<String> subjectIds, List<String> attrs, List<String> models, ResultCallback<String> callback) {
        JSONArray data = new JSONArray();
        for (String subjectId : subjectIds) {
            JSONObject entry = new JSONObject();
            entry.put("subjectId", subjectId);
            entry.put("options", attrs);
            data.add(entry);
        }
        JSONObject json = new JSONObject();
        json.put("positionId", positionId);
        json.put("models", models);
        json.put("data", data);
        HttpManager.getInstance().postJsonObject(RES_QUERY, json, callback);
    }
}
