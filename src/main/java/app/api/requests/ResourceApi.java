/*
 * Builds request bodies and query parameters for the server's resource, view, statistics,
 * sub-device, push and additional-config endpoints, and hands each one to the HttpManager
 * singleton, with results coming back only through a ResultCallback or, for the two Rx writes, a
 * Single. Bodies are fastjson objects serialized with toString(); most resource calls wrap
 * per-subject entries in a "data" array. Methods keep no state of their own and depend only on the
 * HttpManager and PushClientManager singletons. Every subscribe or unsubscribe call except
 * subscribePushMessages first requires a non-empty push client id and fails fast without it.
 * Several methods only delegate to another one here with their arguments rearranged.
 */
package app.api.requests;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicepage.listpage.bean.SubscribeItem;
import com.evririo.aqara.language.LanguageForm;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import n.v.c.h.url.ApiUrls;
import app.device.util2.DateUtils3;
import app.device.util2.JsonUtils;
import app.device.util2.ResultCallback;
import app.account.HttpManager;
import com.drabevan.external.utils.log.Logs;
import app.account.RequestParams;
import app.net.error.ApiException2;
import app.net.error.RxSchedulers;
import app.push.PushClientManager;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

/**
 * Static request builders only: nothing is cached or shared between calls, so any method may be
 * called in any order, and each void method returns once the request has been handed to
 * HttpManager.
 */
public class ResourceApi {

    /**
     * Relative endpoint paths. Paths sent through postJsonWithHeaders are prefixed with
     * ApiUrls.waitForBaseUrl() at each call, while those given to postBody or getWithParams (the
     * view, statistics-query, voice, alias and language paths) are passed unprefixed.
     */
    public static final String RES_QUERY = "app/v1.0/lumi/res/query";
    public static final String RES_DIRECT_QUERY = "app/v1.0/lumi/res/direct/query";
    public static final String RES_HISTORY_QUERY = "app/v1.0/lumi/res/history/query";
    public static final String RES_WRITE = "app/v1.0/lumi/res/write";
    public static final String RES_WRITE_BATCH = "app/v1.0/lumi/res/write/batch";
    public static final String RES_SUBSCRIBE = "app/v1.0/lumi/res/subscribe";
    public static final String SUBDEVICE_START = "app/v1.0/lumi/dev/connect/subdevice/start";
    public static final String SUBDEVICE_STOP = "app/v1.0/lumi/dev/connect/subdevice/stop";
    public static final String PUSH_SUBSCRIBE = "app/v1.0/lumi/additional/pushmsg/subscribe";
    public static final String PUSH_UNSUBSCRIBE = "app/v1.0/lumi/additional/pushmsg/unsubscribe";
    public static final String RES_UNSUBSCRIBE = "app/v1.0/lumi/res/unsubscribe";
    public static final String RES_ALIAS_SET = "app/v1.0/lumi/res/attr/set/alias";
    public static final String APP_RES_ALIAS_QUERY = "app/v1.0/lumi/app/res/attr/alias/query";
    public static final String RES_STATISTICS_QUERY = "app/v1.0/lumi/res/statistics/query";
    public static final String RES_STATISTICS_SUPPORT_QUERY = "app/v1.0/lumi/res/statistics/support/query";
    public static final String APP_VOICE_LIST = "app/v1.0/lumi/app/dev/voice/list";
    public static final String APP_VIEW_DATA_QUERY = "app/v1.0/lumi/app/view/data/query";
    public static final String APP_VIEW_SUBSCRIBE = "app/v1.0/lumi/app/view/subscribe";
    public static final String APP_VIEW_UNSUBSCRIBE = "app/v1.0/lumi/app/view/unsubscribe";
    public static final String APP_VIEW_CUSTOM_CONFIG = "app/v1.0/lumi/app/view/custom/config";
    public static final String APP_VIEW_WRITE = "app/v1.0/lumi/app/view/write";

    /**
     * History log endpoint, paged by scanId and size; used by logHistoryValues and
     * queryWithParams.
     */
    public static final String RES_HISTORY_LOG = "app/v1.0/lumi/res/history/log";

    public static final String RES_STATISTICS_LOG = "app/v1.0/lumi/res/statistics/log";

    /**
     * Used only by queryByResourceId.
     */
    public static final String RES_QUERY_BY_RESOURCE_ID = "app/v1.0/lumi/res/query/by/resourceId";
    public static final String APP_QUERY_LANGUAGE = "app/v1.0/lumi/app/query/language";
    /**
     * Sends {"data":[{"subjectId":subjectId,"options":idlist}]}; unlike queryResources(List) the
     * list goes out unchanged, so duplicates and order are kept.
     */
    public static void queryByResourceId(String subjectId, List<String> idlist, ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        JSONArray data = new JSONArray();
        JSONObject subDeviceList = new JSONObject();
        subDeviceList.put("subjectId", subjectId);
        subDeviceList.put("options", idlist);
        data.add(subDeviceList);
        params.put("data", data);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + RES_QUERY_BY_RESOURCE_ID, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * Same body shape as queryByResourceId but posted to RES_QUERY, and the options are
     * deduplicated first.
     */
    public static void queryResources(String did, List<String> options, ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        JSONArray data = new JSONArray();
        JSONObject subDeviceList = new JSONObject();
        subDeviceList.put("subjectId", did);
        // Copying into a HashSet drops duplicates and loses order, e.g. ["a","b","a"] is sent as a
        // two-element array in hash order.
        Set<String> attrs = new HashSet<>(options);
        subDeviceList.put("options", attrs);
        data.add(subDeviceList);
        params.put("data", data);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + RES_QUERY, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }
    /**
     * The whole list is serialized by JsonUtils.toJson and becomes the request body as is, with no
     * "data" wrapper.
     */
    public static void queryLanguage(List<LanguageForm> languageList, ResultCallback<String> callback) {
        HttpManager.getInstance().postBody(APP_QUERY_LANGUAGE,
                JsonUtils.toJson(languageList), callback);
    }
    /**
     * 订阅
     */
    public static void subscribeResources(String did, List<String> options, ResultCallback<String> callback) {
        // TextUtils.isEmpty is true for null as well as "", so a missing client id also stops
        // here; the callback, when not null, gets code -1 and no request is sent.
        if (TextUtils.isEmpty(PushClientManager.getInstance().getClientId())) {
            Logs.d("-------------request client id is empty" + DateUtils3.formatDate(System.currentTimeMillis()));
            if (callback != null) {
                callback.onFailed(-1, "Client id is empty.");
            }
            return;
        }
        JSONObject params = new JSONObject();
        JSONArray data = new JSONArray();
        JSONObject subDeviceList = new JSONObject();
        subDeviceList.put("subjectId", did);
        // Subscriptions use the key "attrs" where the query calls use "options".
        subDeviceList.put("attrs", options);
        data.add(subDeviceList);
        params.put("data", data);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + RES_SUBSCRIBE, params.toString(), HttpManager.buildRequestHeaders(), callback);

    }

    /**
     * 取消订阅
     */
    public static void unsubscribeResources(String did, List<String> options, ResultCallback<String> callback) {
        // Same guard as subscribing; the body is identical to subscribeResources(String, List) and
        // only the endpoint differs.
        if (TextUtils.isEmpty(PushClientManager.getInstance().getClientId())) {
            Logs.d("-------------request client id is empty" + DateUtils3.formatDate(System.currentTimeMillis()));
            if (callback != null) {
                callback.onFailed(-1, "Client id is empty.");
            }
            return;
        }
        JSONObject params = new JSONObject();
        JSONArray data = new JSONArray();
        JSONObject subDeviceList = new JSONObject();
        subDeviceList.put("subjectId", did);
        subDeviceList.put("attrs", options);
        data.add(subDeviceList);
        params.put("data", data);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + RES_UNSUBSCRIBE, params.toString(), HttpManager.buildRequestHeaders(), callback);

    }

    /**
     * 直读接口
     *
     * @param attrs    属性数组
     */
    public static void directQuery(String did, List<String> attrs, ResultCallback<String> callback) {
        // A flat body {"did":...,"attrs":[...]} rather than the "data" array of the other resource
        // calls.
        JSONObject params = new JSONObject();
        params.put("did", did);
        params.put("attrs", attrs);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + RES_DIRECT_QUERY, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    public static void startSubDeviceConnect(String did, String installCode, ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("did", did);
        // The install code is added only when non-empty, so null and "" both give a body holding
        // just "did".
        if (!TextUtils.isEmpty(installCode)) {
            params.put("installCode", installCode);
        }
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + SUBDEVICE_START, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * The caller's set is sent as given; a set with a defined order keeps that order in the JSON
     * array.
     */
    public static void queryResources(String did, Set<String> options, ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        JSONArray data = new JSONArray();
        JSONObject subDeviceList = new JSONObject();
        subDeviceList.put("subjectId", did);
        subDeviceList.put("options", options);
        data.add(subDeviceList);
        params.put("data", data);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + RES_QUERY, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * Set variant of the guarded subscribe; the body is built exactly as in the List overload.
     */
    public static void subscribeResources(String did, Set<String> options, ResultCallback<String> callback) {
        if (TextUtils.isEmpty(PushClientManager.getInstance().getClientId())) {
            Logs.d("-------------request client id is empty" + DateUtils3.formatDate(System.currentTimeMillis()));
            if (callback != null) {
                callback.onFailed(-1, "Client id is empty.");
            }
            return;
        }
        JSONObject params = new JSONObject();
        JSONArray data = new JSONArray();
        JSONObject subDeviceList = new JSONObject();
        subDeviceList.put("subjectId", did);
        subDeviceList.put("attrs", options);
        data.add(subDeviceList);
        params.put("data", data);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + RES_SUBSCRIBE, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * Sent as a GET query parameter through getWithParams on the unprefixed path.
     */
    public static void queryStatisticsSupport(String serviceId, ResultCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("serviceId", serviceId);
        HttpManager.getInstance().getWithParams(RES_STATISTICS_SUPPORT_QUERY, params, callback);
    }

    /**
     * Map-based GET with a caller-chosen type; getAdditionalConfig reaches the same path with a
     * hand-built query string and a fixed type.
     */
    public static void queryAdditionalConfig(String key, String type, ResultCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("type", type);
        HttpManager.getInstance().getWithParams("app/v1.0/lumi/app/additional/config/get", params, callback);
    }

    /**
     * The view is subscribed by subjectId and viewId; options is added only when non-empty, while
     * version is always put.
     */
    public static void subscribeView(String did, String viewId, String options, String version, ResultCallback<String> callback) {
        if (TextUtils.isEmpty(PushClientManager.getInstance().getClientId())) {
            Logs.d("-------------request client id is empty" + DateUtils3.formatDate(System.currentTimeMillis()));
            if (callback != null) {
                callback.onFailed(-1, "Client id is empty.");
            }
            return;
        }
        JSONObject params = new JSONObject();
        params.put("subjectId", did);
        params.put("viewId", viewId);
        if (!TextUtils.isEmpty(options)) {
            params.put("options", options);
        }
        params.put("version", version);
        HttpManager.getInstance().postBody(APP_VIEW_SUBSCRIBE, params.toString(), callback);
    }

    /**
     * Mirror of subscribeView with the same guard and body, posted to the unsubscribe path.
     */
    public static void unsubscribeView(String did, String viewId, String options, String version, ResultCallback<String> callback) {
        if (TextUtils.isEmpty(PushClientManager.getInstance().getClientId())) {
            Logs.d("-------------request client id is empty" + DateUtils3.formatDate(System.currentTimeMillis()));
            if (callback != null) {
                callback.onFailed(-1, "Client id is empty.");
            }
            return;
        }
        JSONObject params = new JSONObject();
        params.put("subjectId", did);
        params.put("viewId", viewId);
        if (!TextUtils.isEmpty(options)) {
            params.put("options", options);
        }
        params.put("version", version);
        HttpManager.getInstance().postBody(APP_VIEW_UNSUBSCRIBE, params.toString(), callback);
    }

    /**
     * 历史查询接口
     */
    public static void queryHistory(String did, long startTime, long endTime, int startIndex, int size, List<String> attrs, ResultCallback<String> callback) {
        // Paged by startIndex and size between startTime and endTime; the attrs list is sent
        // unchanged.
        JSONObject params = new JSONObject();
        params.put("subjectId", did);
        params.put("attrs", attrs);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("startIndex", startIndex);
        params.put("size", size);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + RES_HISTORY_QUERY, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * The body holds only the device id.
     */
    public static void stopSubDeviceConnect(String did, String installCode, ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("did", did);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + SUBDEVICE_STOP, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 获取附加配置
     */
    public static void getAdditionalConfig(String key, ResultCallback<String> callback) {
        // The key is concatenated as given into "key=...&type=..." with the fixed app type, e.g.
        // key "k" gives "key=k&type=" followed by that type, and is sent as a GET on the full
        // prefixed URL with request headers.
        String params = "key=" + key + "&type=" + "aqara-APP";
        HttpManager.getInstance().requestByMethod(ApiUrls.waitForBaseUrl() + "app/v1.0/lumi/app/additional/config/get",
                "GET", params, HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * Statistics for one attribute of one resource: each list in the body gets exactly one
     * element, e.g. attr "t", resourceId "r", aggrType 2 gives
     * {"did":subjectId,"attrs":["t"],"resourceIds":["r"],"aggrTypes":[2]} inside "data".
     */
    public static void logStatistics(String subjectId, long startTime, long endTime, int aggrType, String attr, String resourceId, String attrType, String scanId, int size, ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("size", size);
        params.put("scanId", scanId);
        // The top-level "dimension" is the attrType string; the JSONObject named dimension below
        // goes into the "data" array instead.
        params.put("dimension", attrType);
        JSONArray data = new JSONArray();
        JSONArray attrs = new JSONArray();
        JSONArray resourceIds = new JSONArray();
        JSONArray aggrTypes = new JSONArray();
        JSONObject dimension = new JSONObject();
        dimension.put("did", subjectId);
        attrs.add(attr);
        resourceIds.add(resourceId);
        aggrTypes.add(aggrType);
        dimension.put("attrs", attrs);
        dimension.put("resourceIds", resourceIds);
        dimension.put("aggrTypes", aggrTypes);
        data.add(dimension);
        params.put("data", data);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + RES_STATISTICS_LOG, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 取消订阅一组资源
     */
    public static void unsubscribeResources(List<SubscribeItem> items, ResultCallback<String> callback) {
        // Batch unsubscribe, guarded by the same client id check.
        if (TextUtils.isEmpty(PushClientManager.getInstance().getClientId())) {
            Logs.d("-------------request client id is empty" + DateUtils3.formatDate(System.currentTimeMillis()));
            if (callback != null) {
                callback.onFailed(-1, "Client id is empty.");
            }
            return;
        }
        JSONObject params = new JSONObject();
        JSONArray data = new JSONArray();
        // One entry per item, in list order; an empty list still sends a request with "data":[].
        for (SubscribeItem item : items) {
            JSONObject subDeviceList = new JSONObject();
            subDeviceList.put("subjectId", item.getDid());
            subDeviceList.put("attrs", item.getOption());
            data.add(subDeviceList);
        }
        params.put("data", data);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + RES_UNSUBSCRIBE, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 查询设备语音列表
     */
    public static void queryVoiceList(String did, ResultCallback<String> callback) {
        // GET with the device id as the only query parameter.
        Map<String, Object> params = new HashMap<>();
        params.put("did", did);
        HttpManager.getInstance().getWithParams(APP_VOICE_LIST, params, callback);
    }

    /**
     * The caller's map becomes the query parameters without changes.
     */
    public static void queryResourceAliases(Map<String, Object> params, ResultCallback<String> callback) {
        HttpManager.getInstance().getWithParams(APP_RES_ALIAS_QUERY, params, callback);

    }

    /**
     * Same body as setAdditionalConfig, but sent through postBody on the unprefixed path rather
     * than postJsonWithHeaders with built headers.
     */
    public static void setAdditionalConfigWithoutHeaders(String key, String value, String type, ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("key", key);
        params.put("value", value);
        params.put("type", type);
        HttpManager.getInstance().postBody("app/v1.0/lumi/app/additional/config/set", params.toString(), callback);
    }

    public static void queryViewDefault(String did, String viewId, String dataKeys, String version, ResultCallback<String> callback) {
        // The caller's dataKeys lands in queryViewData's options slot; the two empty strings fill
        // its dataKeys and index, which are then left out.
        queryViewData(did, viewId, dataKeys, version, "", "", callback);
    }

    /**
     * History values between two times, paged by scanId and size; the lists are sent as given,
     * including paddingResourceIds and valueTypes.
     */
    public static void logHistoryValues(String subjectId, List<String> resourceIds, List<String> paddingResourceIds,
                                        long startTime,
                                        long endTime,
                                        String scanId,
                                        int size,
                                        List<Integer> valueTypes,
                                        ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("subjectId", subjectId);
        params.put("resourceIds", resourceIds);
        params.put("paddingResourceIds", paddingResourceIds);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("scanId", scanId);
        params.put("size", size);
        params.put("valueTypes", valueTypes);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + RES_HISTORY_LOG, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 写入 设备属性 一个
     */
    public static void writeResource(String did, Map<String, String> options, ResultCallback<String> callback) {
        // The map becomes the "data" object, so several attributes of one subject are written in
        // one request.
        JSONObject params = new JSONObject();
        params.put("subjectId", did);
        params.put("data", options);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + RES_WRITE, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 写入多组 设备属性
     */
    public static void writeResourcesBatch(Map<String, Map<String, String>> didOptionsMap, ResultCallback<String> callback) {
        // Builds {"subjects":[{"subjectId":...,"data":{...}}, ...]} with one entry per map key, in
        // the map's key order; an empty map sends "subjects":[].
        JSONObject params = new JSONObject();
        JSONArray subject = new JSONArray();
        for (String subjectId : didOptionsMap.keySet()) {
            JSONObject subjectItem = new JSONObject();
            subjectItem.put("subjectId", subjectId);
            subjectItem.put("data", didOptionsMap.get(subjectId));
            subject.add(subjectItem);
        }
        params.put("subjects", subject);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + RES_WRITE_BATCH, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 写入设备属性
     */
    public static void writeResourceValue(String did, String option, Object value, ResultCallback<String> callback) {


        JSONObject params = new JSONObject();
        JSONObject data = new JSONObject();
        // A one-key data object, e.g. option "on" and value 1 give
        // {"subjectId":did,"data":{"on":1}}.
        data.put(option, value);
        params.put("subjectId", did);
        params.put("data", data);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + RES_WRITE, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * The Single is passed through Flowable only to apply RxSchedulers.flowableSchedulers();
     * singleOrError turns it back into a Single that carries the one response or the error.
     */
    public static Single<String> writeResourceValueRx(String did, String option, Object value) {
        // Single.create defers the work: nothing is built or sent until subscription, and each new
        // subscription posts the write again.
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            JSONObject params = new JSONObject();
            JSONObject data = new JSONObject();
            data.put(option, value);
            params.put("subjectId", did);
            params.put("data", data);
            HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + RES_WRITE, params.toString(), HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // A successful response ends the Single with the raw response string.
                    emitter.onSuccess(response);
                }

                @Override
                public void onFailed(int code, String msg) {
                    // A failure callback becomes an ApiException2 carrying the server code and
                    // message, so subscribers see it as an Rx error.
                    emitter.onError(new ApiException2(code, msg));
                }
            });
        }).toFlowable().compose(RxSchedulers.<String>flowableSchedulers()).singleOrError();
    }

    /**
     * Rx form of writeResource; the map is sent as the "data" object and the Single completes or
     * fails just as in writeResourceValueRx.
     */
    public static Single<String> writeResourceMapRx(String did, Map<String, String> data) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            JSONObject params = new JSONObject();
            params.put("subjectId", did);
            params.put("data", data);
            HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + RES_WRITE, params.toString(), HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    emitter.onSuccess(response);
                }

                @Override
                public void onFailed(int code, String msg) {
                    emitter.onError(new ApiException2(code, msg));
                }
            });
        }).toFlowable().compose(RxSchedulers.<String>flowableSchedulers()).singleOrError();
    }

    /**
     * Start variant that sends an integer type in place of an install code.
     */
    public static void startSubDeviceConnect(String did, int type, ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("did", did);
        params.put("type", type);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + SUBDEVICE_START, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 设置附加配置 (aqara-APP)
     */
    public static void setAdditionalConfig(String key, String value, ResultCallback<String> callback) {
        // Fills in the fixed app type string.
        setAdditionalConfig(key, value, "aqara-APP", callback);
    }

    /**
     * Posts {"key","value","type"} to the config set path on the prefixed URL with built headers.
     */
    public static void setAdditionalConfig(String key, String value, String type, ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("key", key);
        params.put("value", value);
        params.put("type", type);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + "app/v1.0/lumi/app/additional/config/set", params.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 订阅推送消息
     */
    public static void subscribePushMessages(String clientId, String subscribeCategory, List<String> object, int subscribeType, ResultCallback<String> callback) {
        // Unlike the other subscribe calls this one has no client id guard; subscribeCategory is
        // sent under "pushType" and subscribeType as a number.
        JSONObject params = new JSONObject();
        params.put("clientId", clientId);
        params.put("object", object);
        params.put("subscribeType", subscribeType);
        params.put("pushType", subscribeCategory);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + PUSH_SUBSCRIBE, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 取消订阅推送消息
     */
    public static void unsubscribePushMessages(String clientId, String subscribeCategory, List<String> object, ResultCallback<String> callback) {
        // The guard checks PushClientManager's client id, not the clientId argument, which is sent as
        // given.
        if (TextUtils.isEmpty(PushClientManager.getInstance().getClientId())) {
            Logs.d("-------------request client id is empty" + DateUtils3.formatDate(System.currentTimeMillis()));
            if (callback != null) {
                callback.onFailed(-1, "Client id is empty.");
            }
            return;
        }
        JSONObject params = new JSONObject();
        params.put("clientId", clientId);
        params.put("object", object);
        params.put("pushType", subscribeCategory);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + PUSH_UNSUBSCRIBE, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 支持多设备同时订阅
     */
    public static void subscribeResources(List<SubscribeItem> items, ResultCallback<String> callback) {
        // Multi-device subscribe, guarded like the other subscribe calls.
        if (TextUtils.isEmpty(PushClientManager.getInstance().getClientId())) {
            Logs.d("-------------request client id is empty" + DateUtils3.formatDate(System.currentTimeMillis()));
            if (callback != null) {
                callback.onFailed(-1, "Client id is empty.");
            }
            return;
        }
        JSONObject params = new JSONObject();
        JSONArray data = new JSONArray();
        // One {"subjectId","attrs"} entry per item, in list order; an empty list still posts
        // "data":[].
        for (SubscribeItem item : items) {
            JSONObject subDeviceList = new JSONObject();
            subDeviceList.put("subjectId", item.getDid());
            subDeviceList.put("attrs", item.getOption());
            data.add(subDeviceList);
        }
        params.put("data", data);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + RES_SUBSCRIBE, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * The alias goes under "name" and deviceName under "options".
     */
    public static void setResourceAlias(String did, String attr, String alias, final String deviceName, ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("subjectId", did);
        params.put("attr", attr);
        params.put("name", alias);
        params.put("options", deviceName);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + RES_ALIAS_SET, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * The scene id is sent as the subjectId query parameter.
     */
    public static void queryResourceAliases(String sceneId, ResultCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("subjectId", sceneId);
        HttpManager.getInstance().getWithParams(APP_RES_ALIAS_QUERY, params, callback);
    }

    /**
     * didAttrsList is used as the "data" value unchanged, so the caller shapes each entry.
     */
    public static void queryStatistics(JSONArray didAttrsList, String dimension, long startTime, long endTime, ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("data", didAttrsList);
        params.put("dimension", dimension);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        HttpManager.getInstance().postBody(RES_STATISTICS_QUERY, params.toString(), callback);
    }

    /**
     * 查询视图接口
     */
    public static void queryViewData(String subjectId, String viewId, String options, String version, String dataKeys, String index, ResultCallback<String> callback) {
        // GET parameters: subjectId and viewId always, the rest only as the checks below allow.
        Map<String, Object> params = new HashMap<>();
        params.put("subjectId", subjectId);
        params.put("viewId", viewId);
        // options and version are skipped only when null, so an empty string is still sent; index
        // and dataKeys are skipped when null or empty.
        if (options != null) {
            params.put("options", options);
        }
        if (version != null) {
            params.put("version", version);
        }

        if (!TextUtils.isEmpty(index)) {
            params.put("index", index);
        }

        if (!TextUtils.isEmpty(dataKeys)) {
            params.put("dataKeys", dataKeys);
        }

        HttpManager.getInstance().getWithParams(APP_VIEW_DATA_QUERY, params, callback);
    }

    /**
     * alias is sent under "value", units under "name" and disableActions under "icon", each only
     * when non-empty; subjectId and dataKey are always sent.
     */
    public static void setViewCustomConfig(String subjectId, String dataKey, String alias, String units, String disableActions, ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("subjectId", subjectId);
        params.put("dataKey", dataKey);
        if (!TextUtils.isEmpty(alias)) {
            params.put("value", alias);
        }
        if (!TextUtils.isEmpty(units)) {
            params.put("name", units);
        }
        if (!TextUtils.isEmpty(disableActions)) {
            params.put("icon", disableActions);
        }
        HttpManager.getInstance().postBody(APP_VIEW_CUSTOM_CONFIG, params.toString(), callback);
    }

    /**
     * 视图接口
     */
    public static void writeViewData(String subjectId, String viewId, String dataKeys, String version, JSONObject data, ResultCallback<String> callback) {
        // dataKeys is sent under "options", and every field is put without an emptiness check.
        JSONObject params = new JSONObject();
        params.put("subjectId", subjectId);
        params.put("viewId", viewId);
        params.put("options", dataKeys);
        params.put("version", version);
        params.put("data", data);
        HttpManager.getInstance().postBody(APP_VIEW_WRITE, params.toString(), callback);
    }

    public static void writeViewDataWithIndex(String subjectId, String viewId, String index, String dataKeys,
                                              String version, JSONObject data, ResultCallback<String> callback) {
        // Same as writeViewData, except that index is added only when non-empty.
        JSONObject params = new JSONObject();
        params.put("subjectId", subjectId);
        if (!TextUtils.isEmpty(index)) {
            params.put("index", index);
        }
        params.put("viewId", viewId);
        params.put("options", dataKeys);

        params.put("version", version);
        params.put("data", data);
        // Called with the current time after data is placed in params but before the body is
        // serialized.
        DeviceViewModel.recordTimestamps(data, System.currentTimeMillis());
        HttpManager.getInstance().postBody(APP_VIEW_WRITE, params.toString(), callback);
    }

    /**
     * 查询设备属性: the value of one attribute of a subject, or of all its attributes when attr is null.
     */
    public static void queryResourceValue(String subjectId, String attr, ResultCallback<String> callback) {
        // With attr "p" the body is {"data":[{"subjectId":subjectId,"options":["p"]}]}; with null
        // the entry holds only subjectId.
        JSONObject params = new JSONObject();
        JSONArray data = new JSONArray();
        JSONObject subDeviceList = new JSONObject();
        subDeviceList.put("subjectId", subjectId);
        if (attr != null) {
            JSONArray options = new JSONArray();
            options.add(attr);
            subDeviceList.put("options", options);
        }
        data.add(subDeviceList);
        params.put("data", data);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + RES_QUERY, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * The value of one key of a device.
     */
    public static void queryPair(String did, String key, ResultCallback<String> callback) {
        // Passes the key through as the single attribute of queryResourceValue.
        queryResourceValue(did, key, callback);
    }

    /**
     * One page of the history log of a device: size entries from the scan id of the previous page
     * (null for the first page).
     */
    public static void queryWithParams(String did, RequestParams requestParams, ResultCallback<String> callback) {
        // Only subjectId, scanId and size are sent, so no time range or resource filter applies.
        JSONObject params = new JSONObject();
        params.put("subjectId", did);
        params.put("scanId", requestParams.getScanId());
        params.put("size", requestParams.getSize());
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + RES_HISTORY_LOG, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * Saves the name and icon that a subject's data key shows: the view custom config
     * (subjectId, dataKey, alias, name, icon), an empty value being left out.
     */
    public static void sendValue(String subjectId, String dataKey, String alias, String name, String icon, ResultCallback<String> callback) {
        // Only forwards its arguments in order; setViewCustomConfig maps them to the keys it
        // sends.
        setViewCustomConfig(subjectId, dataKey, alias, name, icon, callback);
    }

    /**
     * Sets an additional config value (key, value, type), e.g. (position id, "1",
     * "position_alert_hint") so the home alert hint is not shown again.
     */
    public static void queryTriple(String key, String value, String type, ResultCallback<String> callback) {
        // Goes through the prefixed, header-carrying path of setAdditionalConfig.
        setAdditionalConfig(key, value, type, callback);
    }

    /**
     * Subscribes the attributes of all the items in one request.
     */
    public static void subscribeItemsAll(List<SubscribeItem> items, ResultCallback<String> callback) {
        // Inherits the client id guard, so an empty client id fails the callback with -1 and sends
        // nothing.
        subscribeResources(items, callback);
    }

}
