package app.api.requests;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.text.TextUtils;

import app.account.HttpManager;
import app.device.util2.ResultCallback;

/**
 * Position requests that answer through a ResultCallback with the server's data as a string.
 */
public class PositionApi {
    public static final String POSITION_UPDATE_INFO = "app/v1.0/lumi/app/position/update/info";
    public static final String POSITION_UPDATE_SORT = "app/v1.0/lumi/position/update/sort";
    public static final String DEVICE_ASSIGN_QUERY = "app/v1.0/lumi/position/device/assign/query";
    public static final String DEVICE_SORT = "app/v1.0/lumi/app/position/device/sort";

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

    public static void changePositionName(String positionId, String positionName, ResultCallback<String> callback) {
        updateName(positionId, positionName, callback);
    }

    public static void updateName(String positionId, String positionName, ResultCallback<String> callback) {
        JSONObject json = new JSONObject();
        json.put("positionId", positionId);
        json.put("positionName", positionName);
        HttpManager.getInstance().postJsonObject(POSITION_UPDATE_INFO, json, callback);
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
}
