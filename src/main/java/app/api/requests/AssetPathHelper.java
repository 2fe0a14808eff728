/*
 * Builds requests for homes, rooms, panels, backgrounds, locations and device placement, and
 * reshapes some replies before passing them on. Most methods fill a fastjson object or a map and
 * hand it to the HttpManager singleton. Some pass a relative path; others prefix
 * ApiUrls.waitForBaseUrl() and add the HttpManager.getHeaderJson() headers. getHomeList and
 * getRoomList go through ApiClient with an ApiObserver instead, and these two plus getPositionList
 * first fail with code -1 when UserManager reports an empty user id. Several callbacks are wrapped
 * to rewrite the reply, and firstFailure and dispatchResult fold (code, message) pairs into one
 * outcome, with 0 meaning success.
 */
package app.api.requests;

import a0.g.d;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;
import com.evririo.aqara.position.entity.LocationEntity;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.evririo.aqara.service.mainpage.bean.BlockOrderBeanEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.account.HttpManager;
import app.account.UserManager;
import app.common.ErrorMessages;
import app.device.util2.FastClickHelper;
import app.device.util2.ResultCallback;
import app.net.error.ApiClient;
import app.net.error.ApiObserver;
import app.net.error.RxSchedulers;
import n.v.c.h.url.ApiUrls;

public class AssetPathHelper {

    /**
     * Relative endpoint paths. Methods that call postWithHeaders or request prepend
     * ApiUrls.waitForBaseUrl() themselves, while the post, getWithQuery, getWithParams and
     * postJson calls pass the paths as they are.
     */
    public static final String HOME_LIST_QUERY = "app/v1.0/lumi/app/position/query/home/list";
    public static final String ROOM_LIST_QUERY = "app/v1.0/lumi/app/position/query/room/list";
    public static final String PANEL_LIST_QUERY = "app/v1.0/lumi/app/panel/query/list";
    public static final String PANEL_ADD = "app/v1.0/lumi/app/panel/add";
    public static final String PANEL_UPDATE = "app/v1.0/lumi/app/panel/update";
    public static final String PANEL_DELETE = "app/v1.0/lumi/app/panel/delete";
    public static final String POSITION_TIMEZONE_UPDATE = "app/v1.0/lumi/position/update/info/timezone";
    public static final String POSITION_SORT_UPDATE = "app/v1.0/lumi/position/update/sort";
    public static final String BACKGROUND_LIST = "app/v1.0/lumi/app/background/list";
    public static final String BACKGROUND_SET = "app/v1.0/lumi/app/background/set";
    public static final String BACKGROUND_SET_BATCH = "app/v1.0/lumi/app/background/set/batch";
    public static final String DEVICE_ASSIGN = "app/v1.0/lumi/position/device/assign";
    public static final String DETAIL_LIST = "app/v1.0/lumi/position/detail/list";
    public static final String POSITION_LIST_QUERY = "app/v1.0/lumi/position/query/list";
    public static final String BACKGROUND_QUERY = "app/v1.0/lumi/app/background/query";
    public static final String IFTTT_LOCATION_QUERY = "app/v1.0/lumi/ifttt/location/query";
    public static final String LOCATION_QUERY = "app/v1.0/lumi/position/location/query";
    /**
     * Holds the same path as POSITION_TIMEZONE_UPDATE; queryLocationByPositionId posts to it
     * through this name via postJson.
     */
    public static final String POSITION_TIMEZONE_UPDATE_INFO = "app/v1.0/lumi/position/update/info/timezone";
    /**
     * Holds the same path as LOCATION_QUERY.
     */
    public static final String LOCATION_QUERY_LEGACY = "app/v1.0/lumi/position/location/query";
    public static final String POSITION_DELETE = "app/v1.0/lumi/position/delete";
    public static final String UNIVERSAL_CONFIG_QUERY = "app/v1.0/lumi/app/universal/config/query";

    /**
     * Paths for the device assignment lookup, the outdoor layout endpoint and batch layout
     * assignment; all three are joined to the base URL by their callers.
     */
    public static String DEVICE_ASSIGN_QUERY = "app/v1.0/lumi/position/device/assign/query";
    public static String OUTDOOR_LAYOUT_QUERY = "app/v1.0/lumi/position/device/query/layout/outdoor";
    public static String BATCH_ASSIGN_LAYOUT = "app/v1.0/lumi/position/device/batch/assign/layout";

    /**
     * 用于获取家庭列表
     * @param startIndex 从第几页开始获取
     * @param size  一页大小
     */
    public static void getHomeList(int startIndex, int size, String nearId, ResultCallback<String> callback) {
        // Without a user id no request is made. The callback, if there is one, gets -1 and "user
        // id is empty", and the method returns.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getUserId())) {
            if (null != callback) {
                callback.onFailed(-1, "user id is empty");
            }
            return;
        }
        // startIndex is always sent. positionId is added only for a non-empty nearId, and size
        // only when it is positive, so a size of 0 leaves the key out.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("startIndex", startIndex);
        if (!TextUtils.isEmpty(nearId)) {
            jsonObject.put("positionId", nearId);
        }
        if (size > 0) {
            jsonObject.put("size", size);
        }

        ApiClient.getJson(HOME_LIST_QUERY, jsonObject, String.class)
                .a(RxSchedulers.singleSchedulers())
                .a((d) new ApiObserver<String>() {
                    @Override
                    public void onNext(String response) {
                        // The reply is an object with a homes array and an optional subscribeHome
                        // object. It is parsed once for each field, and only the homes array,
                        // possibly extended, reaches the callback.
                        JSONArray homeListJsonArray = com.alibaba.fastjson.JSON.parseObject(response).getJSONArray("homes");
                        JSONObject homeJson = com.alibaba.fastjson.JSON.parseObject(response).getJSONObject("subscribeHome");
                        if (homeJson != null) {
                            String homeId = homeJson.getString("homeId");
                            if(homeId != null){
                                boolean find = false;
                                // Searches linearly by homeId. For example, homes [h1, h2] with
                                // subscribed home h3 find no match, so h3 is appended tagged with
                                // option=curPosition. With subscribed home h2, the list is left as
                                // it is.
                                for(int i = 0; i < homeListJsonArray.size(); i++) {
                                    JSONObject json = homeListJsonArray.getJSONObject(i);
                                    if (json.getString("homeId").equals(homeId)) {
                                        find = true;
                                        break;
                                    }
                                }
                                // the subscribed home is appended when it is not already in the list
                                if(!find){
                                    homeJson.put("option", "curPosition");
                                    homeListJsonArray.add(homeJson);
                                }
                            }
                        }

                        // The callback receives the serialized array, not the whole reply object.
                        callback.onSuccess(homeListJsonArray.toJSONString());
                    }

                    @Override
                    public void onApiFailure(int code, String msg) {
                        if (null != callback) {
                            callback.onFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * 用于获取房间列表
     * @param startIndex 从第几页开始获取
     * @param size  一页大小
     */
    public static void getRoomList(int startIndex, int size, String homeId, ResultCallback<String> callback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getUserId())) {
            if (null != callback) {
                callback.onFailed(-1, "user id is empty");
            }
            return;
        }

        // Unlike getHomeList, this request passes a full URL built on the base URL. homeId, size
        // and startIndex are always sent, even when size is 0.
        String url = ApiUrls.waitForBaseUrl() + ROOM_LIST_QUERY;
        JSONObject obj = new JSONObject();
        obj.put("homeId", homeId);
        obj.put("size", size);
        obj.put("startIndex", startIndex);

        ApiClient.getJson(url, obj, String.class)
                .a(RxSchedulers.singleSchedulers())
                .a((d) new ApiObserver<String>() {
                    @Override
                    public void onNext(String result) {
                        // The reply is forwarded as received, with no reshaping.
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onApiFailure(int errorCode, String errorMessage) {
                        if (null != callback) {
                            callback.onFailed(errorCode, errorMessage);
                        }
                    }
                });
    }

    /**
     * One entry point serves both levels: an empty id lists homes, and a non-empty id lists the
     * rooms of that home. For example, id "" sends only startIndex to HOME_LIST_QUERY, while id
     * "h1" with size 20 sends startIndex, homeId=h1 and size=20 to ROOM_LIST_QUERY.
     * needDefaultRoom is sent as false in both cases.
     */
    public static void getPositionList(int index, int size, String id, ResultCallback<String> callback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getUserId())) {
            if (null != callback) {
                callback.onFailed(-1, "user id is empty");
            }
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("startIndex", index);
        String url;
        if (TextUtils.isEmpty(id)) {
            url = HOME_LIST_QUERY;
        } else {
            map.put("homeId", id);
            url = ROOM_LIST_QUERY;
        }
        if(size > 0)
            map.put("size", size);
        map.put("needDefaultRoom", false);
        HttpManager.getInstance().getWithParams(url, map, callback);
    }

    /**
     * Posts the new name with JSON headers and wraps the callback so that one server message is
     * turned into an app error.
     */
    public static void updatePositionName(String positionId,String postionName, ResultCallback<String> callback) {
        String url = ApiUrls.waitForBaseUrl() + "app/v1.0/lumi/app/position/update/info";
        JSONObject obj = new JSONObject();
        obj.put("positionId", positionId);
        obj.put("positionName", postionName);

        HttpManager.getInstance().postWithHeaders(url, obj.toString(), HttpManager.getHeaderJson(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String o) {
                if(null != callback)
                    callback.onSuccess(o);
            }

            @Override
            public void onFailed(int i, String s) {
                if(null != callback) {
                    // A reply message that contains "Param not valid:positionName mismatch"
                    // becomes code -1 with ErrorMessages.INVALID_POSITION_NAME. Any other failure
                    // keeps its own code and message.
                    if(s.contains("Param not valid:positionName mismatch")){
                        callback.onFailed(-1, ErrorMessages.INVALID_POSITION_NAME);
                    }else {
                        callback.onFailed(i, s);
                    }

                }

            }
        });
    }

    public static void queryHomeSensorDevice(String homeId, ResultCallback<String> callback) {

        // The home id goes into a hand-built query string under the name positionId.
        HttpManager.getInstance().getWithQuery("app/v1.0/lumi/position/sensor/query", "positionId="+homeId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Renames keys by plain text replacement, so every "positionId": and
                // "positionName": in the reply, nested ones included, becomes "homeId": and
                // "homeName":. For example, {"positionId":"h1","positionName":"Home"} turns into
                // {"homeId":"h1","homeName":"Home"}.
                data = data.replace("\"positionId\":", "\"homeId\":");
                data = data.replace("\"positionName\":", "\"homeName\":");
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    /**
     * Queries the background of one position by positionId; getBgList reads BACKGROUND_LIST with
     * no parameters.
     */
    public static void getBgImages(String id, ResultCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("positionId", id);
        HttpManager.getInstance().getWithParams(BACKGROUND_QUERY, params, callback);
    }

    /**
     * Single-id form of queryRoomsDetail: the id is wrapped in a one-item list.
     */
    public static void queryRoomDetail(String id, ResultCallback<String> callback) {
        List<String> ids = new ArrayList<>();
        ids.add(id);
        queryRoomsDetail(ids, callback);
    }

    /**
     * fastjson's JSONObject implements Map, so it can be passed as the parameter map. size is
     * fixed at 1 alongside the positionId.
     */
    public static void queryHomeDetail(String id, ResultCallback<String> callback) {
        JSONObject obj = new JSONObject();
        obj.put("positionId", id);
        obj.put("size", 1);
        HttpManager.getInstance().getWithParams(POSITION_LIST_QUERY, obj, callback);
    }

    public static void updateHomeSorts(List<RoomsEntity> rooms, ResultCallback<String> callback) {
        String url = ApiUrls.waitForBaseUrl() + POSITION_SORT_UPDATE;
        JSONArray array = new JSONArray();
        // The list order becomes the sort order, because sortNo is the index. Rooms [A, B, C] are
        // sent as A→0, B→1, C→2, each keyed by its room id as positionId.
        for (int i = 0; i < rooms.size(); i++) {
            RoomsEntity item = rooms.get(i);
            JSONObject obj = new JSONObject();
            obj.put("positionId", item.getRoomId());
            obj.put("sortNo", i);
            array.add(obj);
        }
        JSONObject obj = new JSONObject();
        obj.put("list", array);
        HttpManager.getInstance().postWithHeaders(url, obj.toString(), HttpManager.getHeaderJson(), callback);
    }

    public static void queryRoomsDetail(List<String> ids, ResultCallback<String> callback) {
        StringBuilder str = new StringBuilder();
        str.append("positionIds=");
        // Joins the ids with commas after positionIds=. For example, [r1, r2] gives
        // positionIds=r1,r2, and an empty list sends positionIds= with no ids.
        for (int i = 0; i < ids.size(); i++) {
            if (i != 0) {
                str.append(",");
            }
            str.append(ids.get(i));
        }
        HttpManager.getInstance().getWithQuery(AssetPathHelper.DETAIL_LIST,str.toString(), callback);
    }

    /**
     * Turns any throwable into a failure with code -1 and its message, which is null for a
     * throwable created without one.
     */
    public static void handleError(Throwable throwable, ResultCallback<String> callback) {
        callback.onFailed(-1, throwable.getMessage());
    }

    public static void deleteRoom(List<String> elements, ResultCallback<String> callback) {
        String path = ApiUrls.waitForBaseUrl() + OUTDOOR_LAYOUT_QUERY;
        JSONObject obj = new JSONObject();
        // The whole list is sent as a JSON array under the single key positionId, along with the
        // current user id.
        obj.put("userId", UserManager.getInstance().getUserInfo().getUserId());
        obj.put("positionId", elements);

        HttpManager.getInstance().postWithHeaders(path, obj.toString(), HttpManager.getHeaderJson(), callback);
    }

    public static void queryPanels(ResultCallback<String> callback) {
        String url = ApiUrls.waitForBaseUrl() + PANEL_LIST_QUERY;
        // Panels are queried with the fixed type=love, the same type that addPanel writes. The
        // call is a GET through request() with JSON headers.
        String query = "type=love";
        HttpManager.getInstance().request(url,"GET", query, HttpManager.getHeaderJson(), callback);
    }

    /**
     * dids is a caller-built string passed as it is; bindDevice builds the same query from
     * entities.
     */
    public static void queryDeviceAssign(String dids, ResultCallback<String> callback) {
        String query = "dids=" + dids;
        HttpManager.getInstance().request(ApiUrls.waitForBaseUrl() + DEVICE_ASSIGN_QUERY, "GET", query, HttpManager.getHeaderJson(), callback);
    }

    public static void addPanel(String name, List<BlockOrderBeanEntity> infos, ResultCallback<String> callback) {
        String url = ApiUrls.waitForBaseUrl() + PANEL_ADD;
        JSONObject obj = new JSONObject();
        obj.put("type","love");
        JSONArray array = new JSONArray();
        // Only each block's sid is sent, in list order, and the panel is created with the fixed
        // type love and the given name.
        for (BlockOrderBeanEntity info:infos) {
            String sid = info.getSid();
            array.add(sid);
        }
        obj.put("sids", array);
        obj.put("name", name);
        HttpManager.getInstance().postWithHeaders(url, obj.toString(), HttpManager.getHeaderJson(), callback);
    }

    public static void deletePanel(String panel, ResultCallback<String> callback) {
        JSONObject obj = new JSONObject();
        obj.put("panelId", panel);
        String url = ApiUrls.waitForBaseUrl() + PANEL_DELETE;
        HttpManager.getInstance().postWithHeaders(url, obj.toString(), HttpManager.getHeaderJson(), callback);
    }

    /**
     * Sends the same sids array as addPanel, but addresses the panel by panelId instead of by a
     * type.
     */
    public static void updatePanel(String panel, String name, List<BlockOrderBeanEntity> infos, ResultCallback<String> callback) {
        JSONObject obj = new JSONObject();
        obj.put("panelId", panel);
        JSONArray array = new JSONArray();
        for (BlockOrderBeanEntity info:infos) {
            String sid = info.getSid();
            array.add(sid);
        }
        obj.put("sids", array);
        obj.put("name", name);
        HttpManager.getInstance().postWithHeaders(ApiUrls.waitForBaseUrl() + PANEL_UPDATE, obj.toString(), HttpManager.getHeaderJson(), callback);
    }

    /**
     * Sends the zone and its city under timeZone and timeZoneCity; the key uses a capital Z,
     * unlike the parameter.
     */
    public static void updateTimeZone(String id, String timeZone, String timezoneCity, ResultCallback<String> callback) {
        String url = ApiUrls.waitForBaseUrl() + POSITION_TIMEZONE_UPDATE;
        JSONObject obj = new JSONObject();
        obj.put("positionId", id);
        obj.put("timeZone", timeZone);
        obj.put("timeZoneCity", timezoneCity);
        HttpManager.getInstance().postWithHeaders(url, obj.toString(), HttpManager.getHeaderJson(), callback);
    }

    public static void addDevice(String did, String id, ResultCallback<String> callback) {
        JSONObject obj = new JSONObject();
        // The single did is wrapped in a list so the body has the same dids array that
        // batchAddDevice sends, without the layout field.
        List<String> devices = new ArrayList<>();
        devices.add(did);
        obj.put("dids", devices);
        obj.put("positionId", id);

        HttpManager.getInstance().postJson(DEVICE_ASSIGN, obj, callback);
    }

    public static void bindDevice(List<BaseDeviceEntity> array, ResultCallback<String> callback) {
        StringBuilder str = new StringBuilder();
        str.append("dids=");
        // Appends each did followed by a comma, then drops the last character, which is the
        // trailing comma. For example, [d1, d2] gives dids=d1,d2.
        for (BaseDeviceEntity entity:array) {
            str.append(entity.getDid()+",");
        }
        str.deleteCharAt(str.length()-1);
        HttpManager.getInstance().request(ApiUrls.waitForBaseUrl() + DEVICE_ASSIGN_QUERY, "GET", str.toString(), HttpManager.getHeaderJson(), callback);
    }

    /**
     * Single-entity form of the same query. No trailing comma is added here, so nothing is
     * removed.
     */
    public static void bindDevice(BaseDeviceEntity entity, ResultCallback<String> callback) {
        StringBuilder str = new StringBuilder();
        str.append("dids=");
        str.append(entity.getDid());
        HttpManager.getInstance().request(ApiUrls.waitForBaseUrl() + DEVICE_ASSIGN_QUERY, "GET", str.toString(), HttpManager.getHeaderJson(), callback);
    }

    /**
     * Creates a home. positionType is sent as the number 1, and options 0 is added only when the
     * summer-time auto switch is 0; otherwise the key is absent.
     */
    public static void addPosition(PositionDbEntity positionEntity, ResultCallback<String> callback) {
        String url = ApiUrls.waitForBaseUrl() + "app/v1.0/lumi/app/position/create";
        JSONObject obj = new JSONObject();
        obj.put("positionName", positionEntity.getPositionName());
        obj.put("positionType", 1);
        if (positionEntity.getSummerTimeZoneAutoSwitch() == 0)
            obj.put("options", 0);
        // An empty or null time zone on the entity falls back to
        // FastClickHelper.getDefaultTimeZone().
        String timeZone = TextUtils.isEmpty(positionEntity.getTimeZone()) ? FastClickHelper.getDefaultTimeZone() : positionEntity.getTimeZone();
        obj.put("timeZone", timeZone);
        obj.put("background", positionEntity.getBackground());
        obj.put("locationId", positionEntity.getLocationId());

        HttpManager.getInstance().postWithHeaders(url, obj.toJSONString(), HttpManager.getHeaderJson(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String o) {
                if (null != callback) {
                    // Reshapes the create reply into a home position object: positionId comes from
                    // homeId, the name from the entity rather than the reply, and positionType is
                    // "home". With reply {"homeId":"h1","roomId":"r1","roomName":"Room"}, it also
                    // gets a subPositionList with one room r1, parentPositionId h1 and isDefault
                    // true. Without a roomId, no subPositionList key is written.
                    JSONObject result = com.alibaba.fastjson.JSON.parseObject(o);
                    JSONObject obj = new JSONObject();
                    obj.put("positionId", result.getString("homeId"));
                    obj.put("positionName", positionEntity.getPositionName());
                    obj.put("positionType", "home");
                    String roomId = result.getString("roomId");
                    if (!TextUtils.isEmpty(roomId)) {
                        JSONArray subRooms = new JSONArray();
                        JSONObject room = new JSONObject();
                        room.put("positionId", roomId);
                        room.put("positionName", result.getString("roomName"));
                        room.put("positionType", "room");
                        room.put("parentPositionId", result.getString("homeId"));
                        room.put("isDefault", true);
                        subRooms.add(room);
                        obj.put("subPositionList", subRooms);
                    }
                    callback.onSuccess(obj.toString());
                }
            }

            @Override
            public void onFailed(int errCode, String errorMsg) {
                if (null != callback) {
                    callback.onFailed(errCode, errorMsg);
                }
            }
        });
    }

    public static void addRoom(String name, String parentId, String background, boolean isDefault, ResultCallback<String> callback) {
        String url = ApiUrls.waitForBaseUrl() + "app/v1.0/lumi/app/position/create";
        JSONObject obj = new JSONObject();
        obj.put("parentPositionId", parentId);
        obj.put("positionName", name);
        obj.put("background", background);
        // isDefault is sent as 1 or 0 rather than as a boolean.
        obj.put("isDefault", isDefault ? 1 : 0);

        HttpManager.getInstance().postWithHeaders(url, obj.toJSONString(), HttpManager.getHeaderJson(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String o) {
                if (null != callback) {
                    // Builds a room object from the reply's roomId and roomName. createTime is the
                    // device clock in milliseconds when the reply arrives, not a value from the
                    // server.
                    JSONObject result = com.alibaba.fastjson.JSON.parseObject(o);
                    JSONObject room = new JSONObject();
                    room.put("positionId", result.getString("roomId"));
                    room.put("positionName", result.getString("roomName"));
                    room.put("positionType", "room");
                    room.put("createTime", System.currentTimeMillis());
                    callback.onSuccess(room.toString());
                }
            }

            @Override
            public void onFailed(int errCode, String errorMsg) {
                if (null != callback) {
                    callback.onFailed(errCode, errorMsg);
                }
            }
        });
    }

    /**
     * Deletes by positionId, using the same path and body as deletePosition.
     */
    public static void deleteHome(String id, ResultCallback<String> callback) {
        String url = ApiUrls.waitForBaseUrl() + "app/v1.0/lumi/app/position/delete";
        JSONObject obj = new JSONObject();
        obj.put("positionId", id);
        HttpManager.getInstance().postWithHeaders(url, obj.toString(), HttpManager.getHeaderJson(), callback);
    }

    /**
     * Sets one position's background from a picture URL under backPicUrl. The JSONArray overload
     * posts a caller-built batch to BACKGROUND_SET_BATCH instead.
     */
    public static void batchAddBg(String bg, String id, ResultCallback<String> callback) {
        JSONObject obj = new JSONObject();
        obj.put("backPicUrl", bg);
        obj.put("positionId", id);
        HttpManager.getInstance().post(BACKGROUND_SET, obj.toString(), callback);
    }

    public static void getBgList(ResultCallback<String> callback) {
        HttpManager.getInstance().getWithQuery(BACKGROUND_LIST, "", callback);
    }

    /**
     * Sends the parent id under the short key pLocationId.
     */
    public static void queryLocation(String locationId, String parentLocationId, ResultCallback<String> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("locationId", locationId);
        map.put("pLocationId", parentLocationId);
        HttpManager.getInstance().getWithParams(LOCATION_QUERY, map, callback);
    }

    /**
     * Reads the universal config entry named recommend_room through the configKeys parameter.
     */
    public static void queryRecommendRooms(ResultCallback<String> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("configKeys", "recommend_room");
        HttpManager.getInstance().getWithParams(UNIVERSAL_CONFIG_QUERY, map, callback);
    }

    public static void queryPositionsExist(List<String> positionIds, List<String> positionTypes, ResultCallback<String> callback) {
        JSONObject obj = new JSONObject();
        obj.put("userInfo", UserManager.getInstance().getUserInfo().getUserId());
        JSONArray array = new JSONArray();
        // Pairs ids and types by index and stops at the shorter list. For example, three ids and
        // two types give two items, and the third id is left out. The user id goes under the key
        // userInfo.
        int count = Math.min(positionIds.size(), positionTypes.size());
        for (int i = 0; i < count; i++) {
            JSONObject item = new JSONObject();
            item.put("positionType", positionTypes.get(i));
            item.put("positionId", positionIds.get(i));
            array.add(item);
        }
        obj.put("content", array);
        HttpManager.getInstance().postWithHeaders(ApiUrls.waitForBaseUrl() + "app/v1.0/lumi/position/query/exist/batch", obj.toString(), HttpManager.getHeaderJson(), callback);
    }

    public static void batchAddBg(JSONArray array, ResultCallback<String> callback) {
        HttpManager.getInstance().post(BACKGROUND_SET_BATCH, array.toString(), callback);
    }

    /**
     * Posts the room id, all the dids and one layout value shared by every device in the list.
     */
    public static void batchAddDevice(String roomId, List<String> dids, int layout, ResultCallback<String> callback) {
        JSONObject obj = new JSONObject();
        obj.put("positionId", roomId);
        obj.put("dids", dids);
        obj.put("layout", layout);
        HttpManager.getInstance().post(DEVICE_ASSIGN, obj.toString(), callback);
    }

    public static void queryDefaultLocation2(double lng, double lat, String locationId, ResultCallback<String> callback) {
        Map<String, Object> map = new HashMap<>();
        // A non-empty locationId is looked up by name and the coordinates are ignored; an empty
        // one sends lat and lng instead. locationId must not be null, because isEmpty() is called
        // on it directly.
        if (!locationId.isEmpty()) {
            map.put("name", locationId);
        } else {
            map.put("lat", lat);
            map.put("lng", lng);
        }
        HttpManager.getInstance().getWithParams(AssetPathHelper.IFTTT_LOCATION_QUERY, map, callback);
    }


    /**
     * Asks the location endpoint for level 2, with no locationId or parent id.
     */
    public static void queryDefaultLocation(ResultCallback<String> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("level", 2);
        HttpManager.getInstance().getWithParams(LOCATION_QUERY, map, callback);
    }

    public static void queryLocationByPositionId(String homeId, LocationEntity locationEntity, int summerTimeZone,  ResultCallback<String> callback) {
        JSONObject obj = new JSONObject();
        obj.put("positionId",homeId );
        // locationId is added only when the entity and its id are non-null and the id is
        // non-empty. positionId and defaultSummer are always sent.
        if(locationEntity != null && locationEntity.getLocationId() != null && !locationEntity.getLocationId().isEmpty()){
            obj.put("locationId",locationEntity.getLocationId());
        }
        obj.put("defaultSummer", summerTimeZone);
        HttpManager.getInstance().postJson(POSITION_TIMEZONE_UPDATE_INFO, obj, callback);
    }

    public static void deletePosition(String positionId, ResultCallback<String> callback) {
        String url = ApiUrls.waitForBaseUrl()+"app/v1.0/lumi/position/delete";
        JSONObject obj = new JSONObject();
        obj.put("positionId", positionId);
        HttpManager.getInstance().postWithHeaders(url, obj.toString(), HttpManager.getHeaderJson(), callback);
    }

    public static void assignDeviceToLayout(String positionId, List<String> did1, List<String> did2, List<String> did3, ResultCallback<String> callback) {
        JSONObject obj = new JSONObject();
        obj.put("userId", UserManager.getInstance().getUserInfo().getUserId());
        obj.put("positionId", positionId);
        // positionType is worked out from the id by FastClickHelper.getPositionType.
        obj.put("positionType", FastClickHelper.getPositionType(positionId));
        // Each list goes under its own key "1", "0" or "-1" only when it is non-null and
        // non-empty. For example, did1 [a] with an empty did2 and a null did3 sends just "1":["a"]
        // besides userId, positionId and positionType.
        if (did1 != null && did1.size() > 0) {
            obj.put("1", did1);
        }
        if (did2 != null && did2.size() > 0) {
            obj.put("0", did2);
        }
        if (did3 != null && did3.size() > 0) {
            obj.put("-1", did3);
        }
        HttpManager.getInstance().postWithHeaders(ApiUrls.waitForBaseUrl() + BATCH_ASSIGN_LAYOUT, obj.toString(), HttpManager.getHeaderJson(), callback);
    }

    /**
     * Returns the first pair with a non-zero code, or a success pair carrying the given result.
     */
    public static Pair<Integer, String> firstFailure(List<Pair<Integer, String>> pairs, String result) {
        Iterator<Pair<Integer, String>> results = pairs.iterator();

        // Scans in order and returns the matching pair itself. For [(0,"a"), (5,"e1"), (7,"e2")]
        // the result is (5,"e1"). An empty list, like one with only code-0 pairs, yields the new
        // (0, result) pair.
        while(results.hasNext()) {
            Pair<Integer, String> pair = (Pair)results.next();
            if ((Integer)pair.first != 0) {
                return pair;
            }
        }

        return new Pair(0, result);
    }

    public static void dispatchResult(Pair<Integer, String> pair, ResultCallback<String> callback) {
        // Code 0 passes the message part on as the success payload. Any other code is reported
        // with its message, so a pair from firstFailure maps straight onto the callback.
        if ((Integer)pair.first == 0) {
            callback.onSuccess((String)pair.second);
        } else {
            callback.onFailed((Integer)pair.first, (String)pair.second);
        }

    }

}
