/*
 * Static request helpers for the controller, key and IR-code endpoints, each building a query
 * string or fastjson body and sending it through HttpManager. The plain methods pass the caller's
 * ResultCallback straight through, or adapt the response before calling it, as getKeysByRemoteId,
 * getAcFunctions and getAcState do. Most observe* methods wrap a request in a Single that turns
 * failures into ApiException2 and delivers results on the Android main thread. observeKeysByRemote
 * combines two requests: getKeysByRemoteId, which itself chains a property query into a key query,
 * and observeActionKeys, which reads the device's keys. Both key lists are built into ActionItem
 * entries by BaseEditPresenter.buildKeyEntries.
 */
package app.api.requests;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.meldador.bean.AcStatusFunctionsBean;
import com.evririo.aqara.device.meldador.bean.MeldaDorInfoEntity;
import com.evririo.aqara.device.meldador.bean.KeyInfo;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import app.account.HttpManager;
import app.automation.listener.ActionItem;
import app.main.core.device.common.BaseEditPresenter;
import app.device.DeviceRepository;
import app.device.util2.ResultCallback;
import app.locale.RegionHelper;
import app.net.error.ApiException2;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class IftttRepository {

    public static String CATEGORIES_PATH = "app/v1.0/lumi/meldador/categories";

    public static String BRANDS_PATH = "app/v1.0/lumi/meldador/categories/brands";

    public static String CONTROLLERS_BY_BRAND_PATH = "app/v1.0/lumi/ircode/category/brand/controllers";

    public static String BRAND_PATH = "app/v1.0/lumi/ircode/brand";

    public static String CONTROLLER_KEYS_PATH = "app/v1.0/lumi/ircode/controller/keys";

    /**
     * Queried by getControllerList with a gateway id and the supported device area.
     */
    public static String CONTROLLER_LIST_PATH = "app/v1.0/lumi/meldador/controller/list";
    /**
     * 添加遥控器
     */
    public static String CONTROLLER_ADD_PATH = "app/v1.0/lumi/meldador/controller/add";

    public static final String CUSTOM_CONTROLLER_ADD_PATH = "app/v1.0/lumi/meldador/custom/controller/add";

    public static String CONTROLLER_DEL_PATH = "app/v1.0/lumi/meldador/controller/del";

    public static String CONTROLLER_UPDATE_PATH = "app/v1.0/lumi/meldador/controller/update";

    public static final String IRLEARN_READ_PATH = "app/v1.0/lumi/meldador/irlearn/read";

    /**
     * 获取queryAreas
     */
    public static String AREA_QUERY_PATH = "app/v1.0/lumi/meldador/area/query";

    public static String SPS_QUERY_PATH = "app/v1.0/lumi/meldador/sps/query";

    public static String MATCH_DATA_PATH = "app/v1.0/lumi/meldador/match/data";

    public static String KEY_CLICK_PATH = "app/v1.0/lumi/meldador/controller/key/click";

    public static String CONTROLLER_INFO_PATH = "app/v1.0/lumi/meldador/controller/info";

    /**
     * The area comes from RegionHelper on each call, so the result follows the current region
     * setting.
     */
    public static void getCategories(ResultCallback<String> callback) {
        HttpManager.getInstance().getRequest(CATEGORIES_PATH, "area=" + RegionHelper.getSupportDeviceArea(), callback);
    }

    /**
     * detail is always false from this method.
     */
    public static void getControllersByBrand(String category, String brandId, ResultCallback<String> callback) {
        JSONObject json = new JSONObject();
        json.put("category", category);
        json.put("brand_id", brandId);
        json.put("detail", false);
        HttpManager.getInstance().postJsonObject(CONTROLLERS_BY_BRAND_PATH, json, callback);
    }

    public static void getControllerList(String gatewayId, ResultCallback<String> callback) {
        HttpManager.getInstance().getRequest(CONTROLLER_LIST_PATH, "gatewayId=" + gatewayId + "&area=" + RegionHelper.getSupportDeviceArea(), callback);
    }

    public static void getControllerKeys(String controllerId, ResultCallback<String> callback) {
        JSONObject json = new JSONObject();
        json.put("controller_id", controllerId);
        HttpManager.getInstance().postJsonObject(CONTROLLER_KEYS_PATH, json, callback);
    }

    public static void readIrLearnCode(String deviceId, String keyId, ResultCallback<String> callback) {
        // Same parameters as readIrLearnCodeById but sent to IrRemoteApi's key query path instead
        // of IRLEARN_READ_PATH.
        HttpManager.getInstance().getRequest(IrRemoteApi.irKeyQueryPath, "did=" + deviceId + "&keyId=" + keyId, callback);
    }

    public static void updateController(String did, String name, ResultCallback<String> callback) {
        JSONObject json = new JSONObject();
        json.put("did", did);
        json.put("name", name);
        HttpManager.getInstance().postJsonObject(CONTROLLER_UPDATE_PATH, json, callback);
    }

    public static void getDeviceKeys(String did, ResultCallback<String> callback) {
        // Shared by observeDeviceKeys and observeActionKeys, which both read the "keys" field of
        // the response.
        HttpManager.getInstance().getRequest("app/v1.0/lumi/meldador/controller/keys", "did=" + did, callback);
    }

    public static void getIrCodesByBrand(String brandId, ResultCallback<String> callback) {
        JSONObject body = new JSONObject();
        body.put("brand_id", brandId);
        HttpManager.getInstance().postJsonObject(BRAND_PATH, body, callback);
    }

    /**
     * Two requests in sequence: the device's remote_id property is read first, then keys are
     * fetched by that id; a failure at either step goes to callback.onFailed.
     */
    public static void getKeysByRemoteId(String deviceId, ResultCallback<String> callback) {
        DeviceRepository.getInstance().queryPropsJson(deviceId, Arrays.asList("remote_id"), new ResultCallback<String>() {
            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }

            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // deviceId is used only when parseObject returns null; a parsed object without
                // remote_id makes getString return null, and that null is sent instead.
                String remoteId = deviceId;
                if (jsonObject!= null){
                     remoteId = jsonObject.getString("remote_id");
                }
                HttpManager.getInstance().getRequest("app/v1.0/lumi/meldador/controller/keys/by_remoteId", "remoteId="+remoteId, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The raw key response is wrapped as a string under "keys", giving
                        // {"keys": "<response>"}, which observeKeysByRemote reads back with
                        // getString("keys").
                        JSONObject jo =  new JSONObject();
                        jo.put("keys",response);
                        callback.onSuccess(jo.toJSONString());
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        callback.onFailed(code, message);
                    }
                });
            }
        });
    }

    /**
     * An unparseable response or a missing "models" field both yield an empty list, so
     * callback.onSuccess never receives null from this method.
     */
    public static void getAcFunctions(String did, ResultCallback<List<AcStatusFunctionsBean>> callback) {
        HttpManager.getInstance().getRequest("app/v1.0/lumi/meldador/remote/functions", "did=" + did, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject jo = JSON.parseObject(response);
                if (jo != null) {
                    if (jo.getString("models")  == null){
                      callback.onSuccess(new ArrayList<AcStatusFunctionsBean>());
                      return;
                    }
                    callback.onSuccess(JSON.parseArray(jo.getString("models"),AcStatusFunctionsBean.class));
                } else {
                    callback.onSuccess(new ArrayList<>());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }

    public static void getAcState(String did, ResultCallback<Integer[]> callback) {
        HttpManager.getInstance().getRequest("app/v1.0/lumi/meldador/ac/state", "did=" + did, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Any parse failure, or a missing "acState", leaves code null, and
                // BaseEditPresenter.parseIrCode receives null. The request is still reported through
                // onSuccess.
                String code = null;
                try {
                    JSONObject jo = JSON.parseObject(response);
                    code = jo.getString("acState");
                } catch (Exception ignored) { }

                Integer[] state = BaseEditPresenter.parseIrCode(code);
                callback.onSuccess(state);
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }

    public static void getSpsByCityId(String cityId, ResultCallback<String> callback) {
        HttpManager.getInstance().getRequest(SPS_QUERY_PATH, "cityId=" + cityId, callback);
    }

    public static void getSpsByCityName(String cityName, ResultCallback<String> callback) {
        HttpManager.getInstance().getRequest(SPS_QUERY_PATH, "cityName=" + cityName, callback);
    }

    /**
     * Sends timeLength=15, while observeLearnIrCode sends 30 to the same endpoint.
     */
    public static void startLearn(String deviceId, ResultCallback<String> callback) {
        String params = "deviceId=" + deviceId + "&timeLength=15&type=0";
        HttpManager.getInstance().getRequest("app/v1.0/lumi/dev/ircode/learn/start", params, callback);
    }

    /**
     * 获取品牌列表
     */
    public static void getBrandsByCategory(int categoryId, ResultCallback<String> callback) {
        HttpManager.getInstance().getRequest(BRANDS_PATH, "categoryId=" + categoryId, callback);
    }

    /**
     * 添加遥控器
     */
    public static void addController(MeldaDorInfoEntity entity, ResultCallback<String> callback) {
        // The whole entity is serialized by fastjson and posted as a raw body string, so every
        // serializable field of MeldaDorInfoEntity is sent.
        String body = JSON.toJSONString(entity);
        HttpManager.getInstance().postBody(CONTROLLER_ADD_PATH, body, callback);
    }

    public static void deleteController(String did, ResultCallback<String> callback) {
        HttpManager.getInstance().getRequest(CONTROLLER_DEL_PATH, "did=" + did, callback);
    }

    /**
     * Values for queryAreas' areaType; only AREA_TYPE_ALL omits areaId.
     */
    public static final String AREA_TYPE_ALL = "0";
    public static final String AREA_TYPE_CITY = "1";
    public static final String AREA_TYPE_PROVINCE = "2";

    /**
     * areaType must not be null, as equals is called on it. With AREA_TYPE_ALL the body is
     * {"areaType":"0"}, and areaId is ignored.
     */
    public static void queryAreas(String areaType, String areaId, ResultCallback<String> callback) {
        JSONObject body = new JSONObject();
        body.put("areaType", areaType);
        if (!areaType.equals(AREA_TYPE_ALL)) {
            body.put("areaId", areaId);
        }
        HttpManager.getInstance().postJsonObject(AREA_QUERY_PATH, body, callback);
    }

    /**
     * 读取学习到学习红外码
     */
    public static void readIrLearnCodeById(String deviceId, String keyId, ResultCallback<String> callback) {
        HttpManager.getInstance().getRequest(IRLEARN_READ_PATH, "did=" + deviceId + "&keyId=" + keyId, callback);
    }

    /**
     * type 1 selects matching by brand here, while both sp matchers send type 2 to the same
     * endpoint.
     */
    public static void matchIrDataByBrand(int categoryId, int brandId, boolean isProtocol, ResultCallback<String> callback) {
        JSONObject body = new JSONObject();
        body.put("type", 1);
        // Ids are sent as strings via + "", while isProtocol is an int 0 or 1.
        body.put("categoryId", categoryId + "");
        body.put("brandId", brandId + "");
        body.put("isProtocol", isProtocol ? 1 : 0);
        HttpManager.getInstance().postJsonObject(MATCH_DATA_PATH, body, callback);
    }

    public static void matchSpByCityId(int cityId, int spId, ResultCallback<String> callback) {
        JSONObject body = new JSONObject();
        body.put("type", 2);
        body.put("cityId", cityId + "");
        body.put("spId", spId + "");
        HttpManager.getInstance().postJsonObject(MATCH_DATA_PATH, body, callback);
    }

    public static void matchSpByCityName(String cityName, int spId, ResultCallback<String> callback) {
        JSONObject body = new JSONObject();
        body.put("type", 2);
        body.put("cityName", cityName + "");
        body.put("spId", spId + "");
        HttpManager.getInstance().postJsonObject(MATCH_DATA_PATH, body, callback);
    }

    public static void emptyKeyQuery(String did, ResultCallback<String> callback) {

    }

    public static void getControllerInfo(String did, ResultCallback<String> callback) {
        HttpManager.getInstance().getRequest(CONTROLLER_INFO_PATH, "did=" + did, callback);
    }

    /**
     * Unlike startLearn, this sends timeLength=30; each subscription starts a new learning
     * request.
     */
    public static Single<String> observeLearnIrCode(String deviceId) {
        return Single.create(new SingleOnSubscribe<String>() {
                            @Override
                            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                                String params = "deviceId=" + deviceId + "&timeLength=30&type=0";
                                HttpManager.getInstance().getRequest("app/v1.0/lumi/dev/ircode/learn/start", params, new ResultCallback<String>() {
                                    @Override
                                    public void onSuccess(String response) {
                                        emitter.onSuccess(response);
                                    }

                                    @Override
                                    public void onFailed(int code, String message) {
                                        emitter.onError(new ApiException2(code, message));
                                    }
                                });
                            }
                        }).observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<String> observeIrLearnCode(String deviceId, String keyId) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                readIrLearnCodeById(deviceId, keyId, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        emitter.onSuccess(response);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        emitter.onError(new ApiException2(code, message));
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A response that is not an object, or whose "keys" is missing, maps to an empty list rather
     * than an error.
     */
    public static Single<List<KeyInfo>> observeDeviceKeys(String did) {
        Single<List<KeyInfo>> single = Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                getDeviceKeys(did, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        emitter.onSuccess(response);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        emitter.onError(new ApiException2(code, message));
                    }
                });
            }
        }).map(result -> {
            JSONObject jo = JSON.parseObject(result);
            List<KeyInfo> infos = new ArrayList<>();
            if (jo != null) {
                List<KeyInfo> keyInfos = JSON.parseArray(jo.getString("keys"), KeyInfo.class);
                if (keyInfos != null) {
                    infos.addAll(keyInfos);
                }
            }
            return infos;
        });
        return single.observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<String> observeSaveIrCode(String deviceId, String keyName, String keyId, String ircode, int len) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                // The body is built inside subscribe, so each subscription sends a fresh array
                // holding exactly one code entry.
                JSONObject json = new JSONObject();
                JSONObject codeJson = new JSONObject();
                codeJson.put("keyName", keyName);
                codeJson.put("keyId", keyId);
                codeJson.put("ircode", ircode);
                codeJson.put("len", len);
                JSONArray jsonArray = new JSONArray();
                json.put("did", deviceId);
                jsonArray.add(codeJson);
                json.put("irCodeInfos", jsonArray);
                HttpManager.getInstance().postJsonObject(IrRemoteApi.irKeyAddPath, json, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        emitter.onSuccess(response);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        emitter.onError(new ApiException2(code, message));
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消学习红外码
     */
    public static void cancelLearn(String deviceId, String keyId, ResultCallback<String> callback) {
        // type=0 matches the type sent by startLearn and observeLearnIrCode.
        String params = "deviceId=" + deviceId + "&type=0&keyId=" + keyId;
        HttpManager.getInstance().getRequest("app/v1.0/lumi/dev/ircode/learn/cancel", params, callback);
    }

    public static Single<String> observeCancelLearn(String deviceId, String keyId) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                cancelLearn(deviceId, keyId, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        emitter.onSuccess(response);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        emitter.onError(new ApiException2(code, message));
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }


    public static void addCustomController(String parentId, String positionId, String name, List<KeyInfo> irCodeInfos, ResultCallback<String> callback) {
        JSONObject body = new JSONObject();
        body.put("parentId", parentId);
        body.put("positionId", positionId);
        body.put("name", name);
        // The KeyInfo list is serialized by fastjson as a JSON array when the body is sent.
        body.put("irCodeInfos", irCodeInfos);
        HttpManager.getInstance().postJsonObject(CUSTOM_CONTROLLER_ADD_PATH, body, callback);
    }

    /**
     * acKey takes precedence: keyId is sent only when acKey is null, and then as a string. For
     * example, acKey null and keyId 5 give {"did":…, "keyId":"5"}.
     */
    public static void pressKey(String did, int keyId, String acKey, ResultCallback<String> callback) {
        JSONObject body = new JSONObject();
        body.put("did", did);
        if (acKey != null) {
            body.put("acKey", acKey);
        } else {
            body.put("keyId", "" + keyId);
        }
        HttpManager.getInstance().postJsonObject(KEY_CLICK_PATH, body, callback);
    }

    /**
     * Same as pressKey, but keyId is passed through as the caller's string.
     */
    public static void pressKeyByName(String did, String keyId, String acKey, ResultCallback<String> callback) {
        JSONObject body = new JSONObject();
        body.put("did", did);
        if (acKey != null) {
            body.put("acKey", acKey);
        } else {
            body.put("keyId", keyId);
        }
        HttpManager.getInstance().postJsonObject(KEY_CLICK_PATH, body, callback);
    }

    /**
     * isProtocol is added only when true, and brandId is left out when it is 0, so the server
     * never sees isProtocol 0 or brandId 0.
     */
    public static void pressRemoteKey(String did, String remoteId, int brandId, int keyId, String acKey, boolean isProtocol, ResultCallback<String> callback) {
        JSONObject body = new JSONObject();
        body.put("did", did);
        body.put("remoteId", remoteId);
        if (acKey != null) {
            body.put("acKey", acKey);
        } else {
            body.put("keyId", "" + keyId);
        }
        if (isProtocol) {
            body.put("isProtocol", 1);
        }
        if (brandId != 0) {
            body.put("brandId", brandId);
        }
        HttpManager.getInstance().postJsonObject(KEY_CLICK_PATH, body, callback);
    }

    public static Single<String> observeDeleteKeys(String did, Collection<String> keyIds) {
        // Unlike observeSaveIrCode, the body is built when this method runs, so every subscription
        // posts the same object.
        JSONObject body = new JSONObject();
        body.put("did", did);
        body.put("keyIds", keyIds);
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                HttpManager.getInstance().postJsonObject(IrRemoteApi.irKeyDelPath, body, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        emitter.onSuccess(response);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        emitter.onError(new ApiException2(code, message));
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<String> observeUpdateKey(String did, String keyName, String keyId) {
        JSONObject body = new JSONObject();
        body.put("did", did);
        body.put("keyName", keyName);
        body.put("keyId", keyId);
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                HttpManager.getInstance().postJsonObject(IrRemoteApi.irKeyUpdatePath, body, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        emitter.onSuccess(response);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        emitter.onError(new ApiException2(code, message));
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null action yields an empty list at once with no request. Otherwise both key requests run
     * through zipWith, so a failure in either one fails the whole Single, and the merged list
     * arrives on the main thread.
     */
    public static Single<List<ActionItem>> observeKeysByRemote(ActionEntity action) {

        if (action == null) {
            return Single.just(new ArrayList<>());
        }

        Single<List<ActionItem>> single = Single.create(new SingleOnSubscribe<List<ActionItem>>() {
            @Override
            public void subscribe(final SingleEmitter<List<ActionItem>> emitter) throws Exception {
                // The action's subject id goes to getKeysByRemoteId as the device id whose
                // remote_id is looked up.
                getKeysByRemoteId(action.getSubjectId(), new ResultCallback<String>() {
                    @Override
                    public void onFailed(int code, String message) {
                        emitter.onError(new ApiException2(code, message));
                    }

                    @Override
                    public void onSuccess(String response) {
                        JSONObject jo = JSON.parseObject(response);
                        List<ActionItem> keyInfos = null;
                        if (jo != null) {
                            List<KeyInfo> infos = JSON.parseArray(jo.getString("keys"), KeyInfo.class);
                            if (infos != null) {
                                if (infos.size() > 0) {
                                    keyInfos = BaseEditPresenter.buildKeyEntries(null, infos, action);
                                }
                            }
                        }
                        // buildKeyEntries is skipped for an empty key list, and null is replaced
                        // so the emitter is never given null, which RxJava rejects in onSuccess.
                        if (keyInfos == null)
                            keyInfos = new ArrayList<>();
                        emitter.onSuccess(keyInfos);
                    }
                });
            }
        });
        // Keys of the device itself are put in front of the keys found by remote id
        return single.zipWith(observeActionKeys(action), (keys, actionKeys) -> (List<ActionItem>) mergeLists(keys, actionKeys)).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Mutates and returns l1, inserting l2 at index 0, so l1 must be non-null and modifiable. For
     * example, l1 = [a, b] and l2 = [c] give [c, a, b]; a null l2 leaves l1 unchanged.
     */
    public static List mergeLists(List l1, List l2) throws Exception {
        if (l2 != null) {
            l1.addAll(0, l2);
        }
        return l1;
    }

    /**
     * action must be non-null, as it is not checked here. Unlike the other observe* methods, this
     * adds no observeOn, so results arrive on the callback's thread unless the caller switches.
     */
    public static Single<List<ActionItem>> observeActionKeys(ActionEntity action) {

        Single<List<ActionItem>> single = Single.create(new SingleOnSubscribe<List<ActionItem>>() {
            @Override
            public void subscribe(final SingleEmitter<List<ActionItem>> emitter) throws Exception {
                getDeviceKeys(action.getSubjectId(), new ResultCallback<String>() {
                    @Override
                    public void onFailed(int code, String message) {
                        emitter.onError(new ApiException2(code, message));
                    }

                    @Override
                    public void onSuccess(String response) {
                        JSONObject jo = JSON.parseObject(response);
                        // Stays null for an empty key list and is then replaced by an empty list,
                        // so emitted lists are never null.
                        List<ActionItem> keyInfos = null;
                        if (jo != null) {
                            List<KeyInfo> infos = JSON.parseArray(jo.getString("keys"), KeyInfo.class);
                            if (infos != null) {
                                if (infos.size() > 0) {
                                    keyInfos = BaseEditPresenter.buildKeyEntries(null, infos, action);
                                }
                            }
                        }
                        if (keyInfos == null)
                            keyInfos = new ArrayList<>();
                        emitter.onSuccess(keyInfos);
                    }
                });
            }
        });
        return single;
    }

}
