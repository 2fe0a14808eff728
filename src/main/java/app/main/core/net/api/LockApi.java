package app.main.core.net.api;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import app.account.HttpManager;
import app.device.util2.ResultCallback;
import n.v.c.h.url.ApiUrls;

/**
 * Lock requests: the lock's log history, read from the resource history query.
 */
public class LockApi {

    public static final String LOCK_HISTORY_QUERY = "app/v1.0/lumi/res/history/query";

    /**
     * Queries the lock's log entries of the given attrs between startTime and endTime, one page of
     * pageSize entries; the response carries them in "resultList".
     */
    public static void queryLockHistory(String did, long startTime, long endTime, List<String> attrs, int eventType, int pageNo, int pageSize, ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("subjectId", did);
        params.put("attrs", attrs);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("eventType", eventType);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + LOCK_HISTORY_QUERY, params.toString(), HttpManager.buildRequestHeaders(), callback);
    }
}
