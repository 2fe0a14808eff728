/*
 * Fetches the home panel's configuration and block data from the server as RxJava Singles that
 * emit the raw response string. Each method builds a fastjson request body when it is called, and
 * the Single posts it through HttpManager when subscribed, mapping ResultCallback success to
 * onSuccess and failure to an ApiException2 error. The config methods and
 * getBlockDataWithTimestamp also report a Statistics event with the start time and elapsed time of
 * the request. The "WithTimestamp" variants differ from the plain ones only in sending
 * MainPageRepository's stored timestamp for the group instead of 0.
 */
package app.api.requests;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.main.repository.MainPageRepository;
import com.evririo.aqara.statistics.Statistics;

import java.util.List;
import java.util.Map;

import app.account.HttpManager;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import app.push.PushClientManager;
import io.reactivex.Single;

import org.json.JSONException;

public class HomePanelApi {

    /**
     * Endpoint posted to by both getPanelConfig variants.
     */
    public final static String PANEL_CONFIG_PATH = "app/v1.0/lumi/app/view/panel/config/query";

    /**
     * Endpoint posted to by all block-data methods, including queryValues through
     * getBlockDataByList.
     */
    public final static String BLOCK_DATA_PATH = "app/v1.0/lumi/app/view/block/data/query";

    /**
     * Sends timestamp 0 rather than the group's stored timestamp, and reports the outcome as a
     * HomePage$Loading$Config_Result event.
     */
    public static Single<String> getPanelConfig(String groupId) {
        // Taken when the Single is built, not when it is subscribed, so msg4 also counts any delay
        // before subscription.
        long startTime = System.currentTimeMillis();
        // The body is built once outside Single.create, so every subscription to the returned
        // Single posts this same object again.
        JSONObject json = new JSONObject();
        json.put("panelId", groupId);
        json.put("timestamp", 0);
        json.put("viewId", "shortcut");
        return Single.create(emitter -> HttpManager.getInstance().postJsonObject(PANEL_CONFIG_PATH, json, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The subscriber gets the response before the statistics are recorded, so the
                // tracking below cannot delay or change the emitted result.
                emitter.onSuccess(response);
                try {
                    long endTime = System.currentTimeMillis();
                    // For example, a Single built at 1000 ms whose response arrives at 1350 ms
                    // reports msg4 = 350.
                    long costTime = endTime - startTime;
                    // org.json is used here because its put throws the checked JSONException,
                    // which the surrounding try/catch handles; the request body above is fastjson.
                    org.json.JSONObject object = new org.json.JSONObject();
                    object.put("msg1", "成功");
                    object.put("msg3", startTime);
                    object.put("msg4", costTime);
                    Statistics.trackEvent("HomePage$Loading$Config_Result", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // ApiException2 carries the server's code and message to the subscriber's error
                // handler.
                emitter.onError(new ApiException2(code, message));
                try {
                    long endTime = System.currentTimeMillis();
                    long costTime = endTime - startTime;
                    org.json.JSONObject object = new org.json.JSONObject();
                    object.put("msg1", "失败");
                    // Only the failure event carries msg2, the server's message; both events share
                    // msg1, msg3 and msg4.
                    object.put("msg2", message);
                    object.put("msg3", startTime);
                    object.put("msg4", costTime);

                    Statistics.trackEvent("HomePage$Loading$Config_Result", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    public static Single<String> getPanelConfigWithTimestamp(String groupId) {
        long startTime = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        json.put("panelId", groupId);
        // The timestamp is read once, when this method runs, so re-subscribing reuses the same
        // value.
        json.put("timestamp", MainPageRepository.Companion.getTimestamp(groupId));
        json.put("viewId", "shortcut");
        return Single.create(emitter -> HttpManager.getInstance().postJsonObject(PANEL_CONFIG_PATH, json, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                emitter.onSuccess(response);
                try {
                    long endTime = System.currentTimeMillis();
                    long costTime = endTime - startTime;
                    org.json.JSONObject object = new org.json.JSONObject();
                    object.put("msg1", "成功");
                    object.put("msg3", startTime);
                    object.put("msg4", costTime);
                    Statistics.trackEvent("HomePage$Loading$Config_Result", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                emitter.onError(new ApiException2(code, message));
                try {
                    long endTime = System.currentTimeMillis();
                    long costTime = endTime - startTime;
                    org.json.JSONObject object = new org.json.JSONObject();
                    object.put("msg1", "失败");
                    object.put("msg2", message);

                    object.put("msg3", startTime);
                    object.put("msg4", costTime);
                    Statistics.trackEvent("HomePage$Loading$Config_Result", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Unlike getBlockDataWithTimestamp, this variant records no statistics event.
     */
    public static Single<String> getBlockData(String groupId, List list) {
        JSONObject json = new JSONObject();
        json.put("panelId", groupId);
        json.put("viewId", "shortcut");
        // subscribe is 1 when the push client id is non-empty and 0 when it is null or "", as
        // TextUtils.isEmpty treats both as empty.
        json.put("subscribe", TextUtils.isEmpty(PushClientManager.getInstance().getClientId()) ? 0 : 1);
        json.put("timestamp", 0);
        // The raw List is stored as is and serialized by fastjson when the body is sent; its
        // element types are not checked here.
        json.put("dataList", list);
        return Single.create(emitter -> HttpManager.getInstance().postJsonObject(BLOCK_DATA_PATH, json, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                emitter.onSuccess(response);
            }

            @Override
            public void onFailed(int code, String message) {
                emitter.onError(new ApiException2(code, message));
            }
        }));
    }

    public static Single<String> getBlockDataWithTimestamp(String groupId, List list) {
        long startTime = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        json.put("panelId", groupId);
        json.put("viewId", "shortcut");
        json.put("subscribe", TextUtils.isEmpty(PushClientManager.getInstance().getClientId()) ? 0 : 1);
        json.put("timestamp", MainPageRepository.Companion.getTimestamp(groupId));
        json.put("dataList", list);
        return Single.create(emitter -> HttpManager.getInstance().postJsonObject(BLOCK_DATA_PATH, json, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                emitter.onSuccess(response);
                try {
                    long endTime = System.currentTimeMillis();
                    long costTime = endTime - startTime;
                    org.json.JSONObject object = new org.json.JSONObject();
                    object.put("msg1", "成功");
                    object.put("msg3", startTime);
                    object.put("msg4", costTime);
                    // Uses a Data_Result event name, so block-data timings are kept apart from the
                    // Config_Result events.
                    Statistics.trackEvent("HomePage$Loading$Data_Result", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                emitter.onError(new ApiException2(code, message));
                try {
                    long endTime = System.currentTimeMillis();
                    long costTime = endTime - startTime;
                    org.json.JSONObject object = new org.json.JSONObject();
                    object.put("msg1", "失败");
                    object.put("msg2", message);
                    object.put("msg3", startTime);
                    object.put("msg4", costTime);

                    Statistics.trackEvent("HomePage$Loading$Data_Result", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Sends no panelId, so each entry of list must identify its own subject for the server.
     */
    public static Single<String> getBlockDataByList(List<Map<String, String>> list) {
        JSONObject json = new JSONObject();
        json.put("viewId", "shortcut");
        json.put("subscribe", TextUtils.isEmpty(PushClientManager.getInstance().getClientId()) ? 0 : 1);
        json.put("timestamp", 0);
        json.put("dataList", list);
        return Single.create(emitter -> HttpManager.getInstance().postJsonObject(BLOCK_DATA_PATH, json, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                emitter.onSuccess(response);
            }

            @Override
            public void onFailed(int code, String message) {
                emitter.onError(new ApiException2(code, message));
            }
        }));
    }

    /**
     * The current values of the subjects listed in params (each a map of subjectId, version and
     * index), as getBlockDataByList reads them.
     */
    public static Single<String> queryValues(List<Map> params) {
        // The raw cast lets a List<Map> pass where List<Map<String, String>> is expected; no map's
        // keys or values are checked.
        return getBlockDataByList((List) params);
    }
}
