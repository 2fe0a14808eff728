package app.api.requests;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.adddevicepage.bean.BindGatewayResult;
import com.evririo.aqara.device.adddevicepage.bean.BindUserWithHomeKit;
import com.evririo.aqara.device.devicewidgets.scenepanel.SceneRelatedBean;
import com.evririo.aqara.service.mainpage.bean.OfflineInferEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.text.TextUtils;

import app.account.HttpManager;
import app.device.lock.push.UserManagerHelper;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.config.api.ConfigApi;
import com.drabevan.arms.base.provider.ApiServiceProvider;
import com.evririo.aqara.user.minepage.bean.ConfigurationEntity;

/**
 * Device requests to the cloud API. Each answers through its callback with the server's "result"
 * as a string (or, for the Rx forms, emits it); failures carry the server's code and message.
 */
public class DeviceApi {
    public static final String DEV_JOIN_GATEWAY = "app/v1.0/lumi/dev/gateway/join";
    public static final String DEV_DETAIL_QUERY = "app/v1.0/lumi/dev/query/detail";
    public static final String DEV_REPLACE_SELECT = "app/v1.0/lumi/dev/replace/select";
    public static final String DEV_SUBDEVICE_CONNECT_INFO = "app/v1.0/lumi/dev/connect/subdevice/info";
    public static final String DEV_CHILDREN_QUERY = "app/v1.0/lumi/dev/query/children";
    public static final String DEV_GUIDE_QUERY = "app/v1.0/lumi/app/dev/guide/query";
    public static final String DEV_UNBIND = "app/v1.0/lumi/dev/unbind";
    public static final String DEV_UNBIND_FORCED = "app/v1.0/lumi/dev/unbind/force";
    public static final String POSITION_DEVICE_QUERY = "app/v1.0/lumi/app/position/device/query";
    public static final String DEV_PARAM_SET = "app/v1.0/lumi/dev/param/set";
    public static final String DEV_PARAM_QUERY = "app/v1.0/lumi/dev/param/query";
    public static final String GATEWAY_POSITION_QUERY = "app/v1.0/lumi/app/position/gateway/query";
    public static final String SUPPORT_GATEWAY_QUERY = "app/v1.0/lumi/app/dev/support/gateway/query";
    public static final String FIRMWARE_QUERY = "app/v1.0/lumi/ota/query/firmware";
    public static final String FIRMWARE_UPGRADE_PROGRESS = "app/v1.0/lumi/ota/query/upgrade/progress";
    public static final String FIRMWARE_UPGRADE_CANCEL = "app/v1.0/lumi/ota/upgrade/cancel";
    public static final String DEV_SUBSCRIBE_QUERY = "app/v1.0/lumi/res/subscribe/query";
    public static final String DEV_BLUETOOTH_REPORT = "app/v1.0/lumi/dev/bluetooth/report";
    public static final String DEV_NETWORK_INFO = "app/v1.0/lumi/dev/network/info";
    public static final String RES_VALUE_QUERY = "app/v1.0/lumi/res/query";
    public static final String RES_DIRECT_QUERY = "app/v1.0/lumi/res/direct/query";
    public static final String DEV_BIND_KEY_QUERY = "app/v1.0/lumi/dev/bindkey/query";
    public static final String DEV_BIND_WITH_KEY = "app/v1.0/lumi/dev/bindkey/bind";
    public static final String SYSTEM_CONFIG_QUERY = "app/v1.0/lumi/app/system/config/query";
    public static final String SUPPORT_CONFIG_UI_QUERY = "app/v1.0/lumi/app/view/config/support/query";
    public static final String RES_QUERY_BY_MAP = "app/v1.0/lumi/res/query/by/map";
    public static final String HOMEKIT_BIND_USER = "app/v1.0/lumi/dev/homekit/bind/user";
    public static final String GATEWAY_BIND = "app/v1.0/lumi/dev/gateway/bind";
    public static final String DEV_RPC = "app/v1.0/lumi/dev/rpc";
    public static final String DEV_STATE_QUERY = "app/v1.0/lumi/dev/state/query";
    public static final String DEV_STATUS_QUERY = "app/v1.0/lumi/dev/status/query";
    public static final String DEV_CLOUD_DATA_QUERY = "app/v1.0/lumi/dev/cloud/data/query";
    public static final String DEV_CODE_QUERY = "app/v1.0/lumi/dev/code/query";
    public static final String DEV_JSON_QUERY = "app/v1.0/lumi/dev/json/query";
    public static final String DEV_JSON_POST = "app/v1.0/lumi/dev/json/post";
    public static final String RES_INSTANT_QUERY = "app/v1.0/lumi/res/instant/query";
    public static final String RES_INDEX_QUERY = "app/v1.0/lumi/res/index/query";
    public static final String DEV_THREE_CODE_QUERY = "app/v1.0/lumi/dev/three/code/query";
    public static final String DEV_INFO_UPLOAD = "app/v1.0/lumi/app/devex/specify/format/report";
    public static final String CUSTOM_ACTION_QUERY = "app/v1.0/lumi/app/ifttt/custom/action/query";
    public static final String VIEW_PANEL_REFRESH = "app/v1.0/lumi/app/view/panel/refresh";
    public static final String CUSTOM_ACTION_SET = "app/v1.0/lumi/app/ifttt/custom/action/set";
    public static final String CUSTOM_ACTION_DELETE = "app/v1.0/lumi/app/ifttt/custom/action/delete";
    public static final String CUSTOM_ACTION_WRITE = "app/v1.0/lumi/app/ifttt/custom/action/write";
    public static final String DEV_SEQUENCE_STOP = "app/v1.0/lumi/dev/sequence/stop";
    public static final String DEV_SEQUENCE_DETAIL = "app/v1.0/lumi/dev/sequence/detail";
    public static final String ENERGY_COST_QUERY = "app/v1.0/lumi/dev/energy/cost/query";
    public static final String STATISTICS_QUERY = "app/v1.0/lumi/dev/statistics/query";
    public static final String OFFLINE_INFER_QUERY = "app/v1.0/lumi/dev/offline/infer/query";
    public static final String VIEW_CONFIG_QUERY = "app/v1.0/lumi/app/view/config/query";
    public static final String VIEW_TEMPLATE_QUERY = "app/v1.0/lumi/app/view/config/template/query";
    public static final String SCENE_PANEL_CONFIG_QUERY = "app/v1.0/lumi/app/view/panel/scene/query";
    public static final String SCENE_PANEL_CONFIG = "app/v1.0/lumi/app/view/panel/scene/config";
    public static final String SCENE_PANEL_SUBDEVICE_QUERY = "app/v1.0/lumi/app/view/panel/scene/subdevice/query";

    private static void get(String path, Map<String, Object> params, ResultCallback<String> callback) {
        HttpManager.getInstance().getWithParams(path, params, callback);
    }

    private static void post(String path, JSONObject params, ResultCallback<String> callback) {
        HttpManager.getInstance().postJsonObject(path, params, callback);
    }

    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                params.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
            }
        }
        return params;
    }

    private static JSONObject body(Object... keyValues) {
        return new JSONObject(params(keyValues));
    }

    /**
     * The result of one request as a Single: success emits the result text, failure an
     * ApiException2.
     */
    private static Single<String> single(final String path, final JSONObject params) {
        return Single.create(emitter -> post(path, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                emitter.onSuccess(result);
            }

            @Override
            public void onFailed(int code, String message) {
                emitter.onError(new ApiException2(code, message));
            }
        }));
    }

    public static void joinGateway(ResultCallback<String> callback) {
        post(DEV_JOIN_GATEWAY, new JSONObject(), callback);
    }

    public static void queryDeviceDetail(String did, String countryCode, ResultCallback<String> callback) {
        get(DEV_DETAIL_QUERY, params("did", did, "countryCode", countryCode), callback);
    }

    public static void selectReplaceDevice(String positionId, ResultCallback<String> callback) {
        get(DEV_REPLACE_SELECT, params("positionId", positionId), callback);
    }

    public static void querySubDeviceConnectInfo(String did, ResultCallback<String> callback) {
        get(DEV_SUBDEVICE_CONNECT_INFO, params("did", did), callback);
    }

    public static void queryChildren(String subjectId, ResultCallback<String> callback) {
        get(DEV_CHILDREN_QUERY, params("subjectId", subjectId), callback);
    }

    public static void queryGuide(String model, ResultCallback<String> callback) {
        get(DEV_GUIDE_QUERY, params("model", model), callback);
    }

    public static void unbindDevice(String did, ResultCallback<String> callback) {
        post(DEV_UNBIND, body("did", did), callback);
    }

    public static void unbindDeviceForced(String model, ResultCallback<String> callback) {
        post(DEV_UNBIND_FORCED, body("model", model), callback);
    }

    /**
     * The devices of a position; type selects the kind of device, attrs the properties sent along
     * with each (none when null or empty).
     */
    public static void queryPositionDevicesByModel(String positionId, int type, List<String> attrs, ResultCallback<String> callback) {
        Map<String, Object> params = params("positionId", positionId, "type", type);
        if (attrs != null && !attrs.isEmpty()) {
            params.put("attrs", TextUtils.join(",", attrs));
        }
        get(POSITION_DEVICE_QUERY, params, callback);
    }

    /**
     * Why the device is offline, as the cloud infers it (the offline device, the inferred reason
     * and its gateway).
     */
    public static Single<OfflineInferEntity> queryOfflineInfer(String did) {
        return single(OFFLINE_INFER_QUERY, body("did", did))
                .map(result -> JSON.parseObject(result, OfflineInferEntity.class));
    }

    /**
     * One page of a position's devices: name filters by device name, sort orders them (each left
     * out when null), startIndex is the offset of the page's first device.
     */
    public static void queryPositionDevicesFiltered(String positionId, String sort, String name, int startIndex, int size,
                                                    ResultCallback<String> callback) {
        get(POSITION_DEVICE_QUERY, params("positionId", positionId, "sort", sort, "name", name,
                "startIndex", startIndex, "size", size), callback);
    }

    /**
     * The configuration (json) of a device page: the view viewId of subjectId in the given
     * version, with its options.
     */
    public static void queryViewConfig(String subjectId, String viewId, String version, String options,
                                       ResultCallback<String> callback) {
        post(VIEW_CONFIG_QUERY, body("subjectId", subjectId, "viewId", viewId, "version", version, "options", options), callback);
    }

    /**
     * The page template number index of a device model.
     */
    public static void queryDeviceTemplate(String model, String index, ResultCallback<String> callback) {
        get(VIEW_TEMPLATE_QUERY, params("model", model, "index", index), callback);
    }

    public static void queryPaged(String positionId, int startIndex, int size, ResultCallback<String> callback) {
        get(POSITION_DEVICE_QUERY, params("positionId", positionId, "startIndex", startIndex, "size", size), callback);
    }

    public static void setDeviceParam(String did, String requestBody, ResultCallback<String> callback) {
        JSONObject params = body("did", did);
        params.put("data", JSON.parse(requestBody));
        post(DEV_PARAM_SET, params, callback);
    }

    public static void queryDeviceParam(String did, String param, ResultCallback<String> callback) {
        get(DEV_PARAM_QUERY, params("did", did, "param", param), callback);
    }

    public static void queryGatewayPosition(String positionId, int type, ResultCallback<String> callback) {
        get(GATEWAY_POSITION_QUERY, params("positionId", positionId, "type", type), callback);
    }

    public static void querySupportGatewayList(String positionId, String model, int page, int size, ResultCallback<String> callback) {
        get(SUPPORT_GATEWAY_QUERY, params("positionId", positionId, "model", model, "startIndex", page * size, "size", size), callback);
    }

    public static void queryFirmware(String model, ResultCallback<String> callback) {
        get(FIRMWARE_QUERY, params("model", model), callback);
    }

    /**
     * The firmware upgrades of the devices of a position; a null position asks for all of the
     * user's devices (the Me tab's upgrade count).
     */
    public static void queryFirmwareByPosition(String positionId, ResultCallback<String> callback) {
        get(FIRMWARE_QUERY, params("positionId", positionId), callback);
    }

    /**
     * The app configurations of the given symbols (each already a quoted JSON string) for the
     * area (country code): the configured entries of the Me tab. An unsuccessful answer fails the
     * Single with its code and message; no data gives an empty list.
     */
    public static Single<List<ConfigurationEntity>> queryConfigByArea(List<String> symbols, String area) {
        return ApiServiceProvider.provide(DeviceApi.class, ConfigApi.class)
                .queryConfigByArea("[" + TextUtils.join(",", symbols) + "]", area)
                .subscribeOn(Schedulers.io())
                .map(response -> {
                    if (!response.isSuccess()) {
                        throw new ApiException2(response.errorCode, response.message);
                    }
                    return response.data == null ? Collections.<ConfigurationEntity>emptyList() : response.data;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static void queryUpgradeProgress(String model, ResultCallback<String> callback) {
        get(FIRMWARE_UPGRADE_PROGRESS, params("model", model), callback);
    }

    public static void cancelUpgrade(List<String> dids, ResultCallback<String> callback) {
        post(FIRMWARE_UPGRADE_CANCEL, body("dids", new JSONArray(new java.util.ArrayList<Object>(dids))), callback);
    }

    public static void queryDeviceSubscribe(String did, ResultCallback<String> callback) {
        get(DEV_SUBSCRIBE_QUERY, params("subjectId", did), callback);
    }

    public static void reportBluetooth(String did, ResultCallback<String> callback) {
        post(DEV_BLUETOOTH_REPORT, body("did", did), callback);
    }

    public static void queryNetworkInfo(String did, ResultCallback<String> callback) {
        get(DEV_NETWORK_INFO, params("did", did), callback);
    }

    public static void queryValue(String subjectId, String version, String index, ResultCallback<String> callback) {
        post(RES_VALUE_QUERY, body("subjectId", subjectId, "version", version, "index", index), callback);
    }

    public static void queryDeviceProp(String did, String attr, ResultCallback<String> callback) {
        JSONObject params = body("did", did);
        JSONArray attrs = new JSONArray();
        attrs.add(attr);
        params.put("attrs", attrs);
        post(RES_DIRECT_QUERY, params, callback);
    }

    /**
     * Several devices at once; params may name, per device id, the attributes wanted.
     */
    public static void queryDevicesWithMap(List<String> dids, Map<String, List<String>> params, ResultCallback<String> callback) {
        JSONArray data = new JSONArray();
        for (String did : dids) {
            JSONObject item = body("subjectId", did);
            if (params != null && params.get(did) != null) {
                item.put("attrs", params.get(did));
            }
            data.add(item);
        }
        post(RES_DIRECT_QUERY, body("data", data), callback);
    }

    public static void queryBindKey(String did, ResultCallback<String> callback) {
        get(DEV_BIND_KEY_QUERY, params("did", did), callback);
    }

    public static void bindWithKey(String gatewayDid, String bindKey, String secret, ResultCallback<String> callback) {
        post(DEV_BIND_WITH_KEY, body("did", gatewayDid, "bindKey", bindKey, "secret", secret), callback);
    }

    /** Renames the device did (DeviceRepository.fetchDeviceProp: all its callers hand it a device and its new name). */
    public static void queryDeviceValue(String did, String name, ResultCallback<String> callback) {
        app.device.DeviceRepository.getInstance().renameDevice(did, name, callback);
    }

    public static void querySystemConfig(ResultCallback<String> callback) {
        get(SYSTEM_CONFIG_QUERY, params(), callback);
    }

    public static Single<String> querySupportConfigUiList() {
        return single(SUPPORT_CONFIG_UI_QUERY, new JSONObject());
    }

    public static void queryByMap(Map<String, String> map, ResultCallback<String> callback) {
        post(RES_QUERY_BY_MAP, new JSONObject(new HashMap<String, Object>(map)), callback);
    }

    public static void bindUserWithHomeKit(BindUserWithHomeKit key, ResultCallback<String> callback) {
        post(HOMEKIT_BIND_USER, (JSONObject) JSON.toJSON(key), callback);
    }

    public static Flowable<BindGatewayResult> bindGateway(BindUserWithHomeKit key) {
        return single(GATEWAY_BIND, (JSONObject) JSON.toJSON(key))
                .map(result -> JSON.parseObject(result, BindGatewayResult.class))
                .toFlowable();
    }

    /**
     * Asks the device to act once (a remote call with no arguments).
     */
    public static void triggerDevice(String did, ResultCallback<String> callback) {
        post(DEV_RPC, body("did", did, "method", "trigger"), callback);
    }

    public static void queryDeviceState(String did, ResultCallback<String> callback) {
        get(DEV_STATE_QUERY, params("did", did), callback);
    }

    public static void queryDeviceStatus(String did, ResultCallback<String> callback) {
        get(DEV_STATUS_QUERY, params("did", did), callback);
    }

    public static void queryCloudData(String did, ResultCallback<String> callback) {
        get(DEV_CLOUD_DATA_QUERY, params("did", did), callback);
    }

    public static void queryDeviceCode(String did, ResultCallback<String> callback) {
        get(DEV_CODE_QUERY, params("did", did), callback);
    }

    public static void queryJsonArray(String did, String key, ResultCallback<String> callback) {
        get(DEV_JSON_QUERY, params("did", did, "key", key), callback);
    }

    public static void postDeviceJson(String did, JSONObject data, ResultCallback<String> callback) {
        post(DEV_JSON_POST, body("did", did, "data", data), callback);
    }

    public static void queryInstantValue(int categoryCode, int size, String startTime, String endTime, String attr, Object model,
                                         ResultCallback<String> callback) {
        post(RES_INSTANT_QUERY, body("categoryCode", categoryCode, "size", size, "startTime", startTime,
                "endTime", endTime, "attr", attr, "model", model), callback);
    }

    public static void queryByIndex(int size, String model, String index, ResultCallback<String> callback) {
        post(RES_INDEX_QUERY, body("size", size, "model", model, "index", index), callback);
    }

    public static void queryThreeCode(String did, ResultCallback<String> callback) {
        get(DEV_THREE_CODE_QUERY, params("did", did), callback);
    }

    public static void uploadDeviceInfo(JSONObject params, ResultCallback<String> callback) {
        post(DEV_INFO_UPLOAD, params, callback);
    }

    /**
     * The custom actions (profiles) of a device of the given kind (e.g. "scene_mode"); channel,
     * when not null, narrows them to one channel or card of the device.
     */
    public static void queryCustomAction(String did, String model, String type, String channel, ResultCallback<String> callback) {
        JSONObject params = body("subjectId", did, "model", model, "type", type);
        if (channel != null) {
            params.put("channel", channel);
        }
        post(CUSTOM_ACTION_QUERY, params, callback);
    }

    /**
     * Saves a custom action (profile) of a device: its kind (actionType), name, icon and value
     * (the profile's attributes as JSON) under the given type (e.g. "scene_mode"); an empty
     * customActionId adds a new one. method 1 also applies it on the device.
     */
    public static void setCustomAction(String actionType, String customName, String icon, String model, String did, String customActionId,
                                       String value, String type, String attrId, int method, String channel, ResultCallback<String> callback) {
        JSONObject params = body("actionType", actionType, "customName", customName, "icon", icon, "model", model,
                "subjectId", did, "customActionId", customActionId, "value", value, "type", type, "attrId", attrId,
                "method", method, "channel", channel);
        post(CUSTOM_ACTION_SET, params, callback);
    }

    /**
     * Saves a custom action (profile) without icon, attribute id, method or channel.
     */
    public static void saveCustomAction(String actionType, String customName, String model, String did, String customActionId,
                                        String value, String type, ResultCallback<String> callback) {
        JSONObject params = body("actionType", actionType, "customName", customName, "model", model,
                "subjectId", did, "customActionId", customActionId, "value", value, "type", type);
        post(CUSTOM_ACTION_SET, params, callback);
    }

    /**
     * Deletes one custom action (profile).
     */
    public static void deleteCustomAction(String customActionId, ResultCallback<String> callback) {
        post(CUSTOM_ACTION_DELETE, body("customActionId", customActionId), callback);
    }

    /**
     * Writes a profile's attributes to the device (e.g. to preview a dynamic scene).
     */
    public static void writeCustomAction(String did, JSONObject data, ResultCallback<String> callback) {
        post(CUSTOM_ACTION_WRITE, body("subjectId", did, "data", data), callback);
    }

    /**
     * A plug or switch's energy reading as text: type 1 the energy used today, type 2 this month.
     */
    public static Single<String> queryEnergyCostByType(String did, int type) {
        return single(ENERGY_COST_QUERY, body("subjectId", did, "type", type));
    }

    /**
     * The device's statistics of the given attributes over the period (dimension, e.g. "day"),
     * each attribute name to its value.
     */
    public static Single<Map<String, String>> queryStatistics(String did, String dimension, List<String> attrs) {
        return single(STATISTICS_QUERY, body("subjectId", did, "dimension", dimension, "attrs", attrs))
                .map(result -> {
                    Map<String, String> values = new HashMap<>();
                    JSONObject object = JSON.parseObject(result);
                    if (object != null) {
                        for (String key : object.keySet()) {
                            values.put(key, object.getString(key));
                        }
                    }
                    return values;
                });
    }

    /**
     * The state of a sequence (dynamic mode) being set on the device: {"state": "0"} while in
     * progress, "1" once set, anything else failed.
     */
    public static void querySequenceDetail(String did, String actionId, ResultCallback<String> callback) {
        get(DEV_SEQUENCE_DETAIL, params("subjectId", did, "actionId", actionId), callback);
    }

    /**
     * The lock's keys of one type as the server lists them (the lock user query that
     * UserManagerHelper.queryUserList sends): a JSON array of typeName/typeValue/type/deviceId...,
     * read as VerifyManageBean.
     */
    public static void queryLockByType(String did, int verifyType, ResultCallback<String> callback) {
        get(UserManagerHelper.queryUrl, params("deviceId", did, "type", verifyType), callback);
    }

    /**
     * Stops the sequence (dynamic scene preview) running on the device.
     */
    public static void stopSequence(String did, ResultCallback<String> callback) {
        post(DEV_SEQUENCE_STOP, body("subjectId", did), callback);
    }

    /**
     * The slots (config ids, e.g. the buttons "1".."6") of a scene panel with what each is bound
     * to, as a JSON array of SceneRelatedBean; type is the kind of binding asked for (the panel
     * pages ask with 2).
     */
    public static Flowable<String> querySceneInfoByConfig(String did, int type, List<String> configIds) {
        return single(SCENE_PANEL_CONFIG_QUERY, body("subjectId", did, "type", type, "configIds", configIds))
                .toFlowable();
    }

    /**
     * Saves the slots of a scene panel (each SceneRelatedBean: its config id and the scene or
     * device bound to it); the panel then takes them over, which querySceneInfoByConfig reports
     * through each slot's state.
     */
    public static Flowable<String> configScenePanel(String did, List<SceneRelatedBean> slots) {
        return single(SCENE_PANEL_CONFIG, body("subjectId", did, "data", JSON.toJSON(slots)))
                .toFlowable();
    }

    /**
     * Binds one slot of a scene panel to a device (or, with an empty subject, unbinds it).
     */
    public static Flowable<String> configSceneType(String did, SceneRelatedBean slot) {
        return configScenePanel(did, Collections.singletonList(slot));
    }

    /**
     * Saves what one slot of a scene panel is related to (a sub-device, or none).
     */
    public static Flowable<String> saveSceneRelated(String did, SceneRelatedBean slot) {
        return configScenePanel(did, Collections.singletonList(slot));
    }

    /**
     * The devices of the panel's home that a slot of the given type (one of the panel's slot ids, e.g. "1") can
     * be bound to, as a JSON array of SceneRelateSubDeviceBean.
     */
    public static Flowable<String> querySubDevices(String did, String deviceType) {
        return single(SCENE_PANEL_SUBDEVICE_QUERY, body("subjectId", did, "type", deviceType))
                .toFlowable();
    }

    /**
     * The devices a slot of the given device type can be bound to, for the pages that bind
     * several slots (lights, curtains).
     */
    public static Flowable<String> subscribeScenePanel(String did, String deviceType) {
        return querySubDevices(did, deviceType);
    }

    /**
     * Asks the cloud to refresh the device's panel view of the given kind; the answer is not
     * needed.
     */
    public static void refreshViewPanel(String did, String type) {
        post(VIEW_PANEL_REFRESH, body("subjectId", did, "type", type), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
    }
}
