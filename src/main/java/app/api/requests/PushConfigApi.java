/*
 * Queries and updates push-message settings through the HttpManager singleton. The two queries
 * send GETs with no parameters and the update posts a JSON body; each returns the raw reply string
 * to the callback.
 */
package app.api.requests;

import com.alibaba.fastjson.JSONObject;

import app.account.HttpManager;
import app.device.util2.ResultCallback;

public class PushConfigApi {

    public static final String PUSH_CONFIG_QUERY = "app/v1.0/lumi/app/push/message/config/query";
    public static final String PUSH_ALARM_CONFIG_QUERY = "app/v1.0/lumi/app/push/alarm/message/config/query";
    public static final String PUSH_CONFIG_UPDATE = "app/v1.0/lumi/app/push/message/config/update";

    public static void queryPushAlarmConfig(ResultCallback<String> callback) {
        HttpManager.getInstance().getWithQuery(PUSH_ALARM_CONFIG_QUERY, "", callback);
    }

    public static void queryPushConfig(ResultCallback<String> callback) {
        HttpManager.getInstance().getWithQuery(PUSH_CONFIG_QUERY, "", callback);
    }

    public static void updatePushConfig(int type, boolean checked, ResultCallback<String> callback) {
        JSONObject obj = new JSONObject();
        // The setting is addressed by its numeric code, and status goes out as a JSON boolean,
        // e.g. {"configCode":3,"status":true}.
        obj.put("configCode", type);
        obj.put("status", checked);
        HttpManager.getInstance().postJson(PUSH_CONFIG_UPDATE, obj, callback);
    }
}
