// Stand-in for the app's cloud API (see CloudStandIn): the paged history query of a device's
// resources, over the values ResourceHistoryState holds. Path, body and answer as
// app/api/requests/ResourceApi.queryHistory sends it and app/device/DeviceRepository.queryLockLogs reads it.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * res/history/query: subjectId, attrs, startTime, endTime (ms), startIndex and size; answers the
 * count of the device's values of those attributes (of all, when none are named) in the range and the page of them from
 * startIndex on, newest first ({attr, resourceId, value, timeStamp}).
 */
public final class ResourceHistoryQueryState {
    public static final String HISTORY_QUERY = "app/v1.0/lumi/res/history/query";

    private final ResourceHistoryState history;

    ResourceHistoryQueryState(ResourceHistoryState history) {
        this.history = history;
    }

    /** Serves its endpoint on server; answers itself. */
    ResourceHistoryQueryState registeredOn(CloudStandIn server) {
        server.serve("POST", HISTORY_QUERY, this::query);
        return this;
    }

    private Object query(CloudStandIn.Request request) {
        request.user();
        JSONObject body = request.body;
        String did = request.required("subjectId");
        long start = body.getLongValue("startTime");
        long end = body.getLongValue("endTime");
        List<JSONObject> all = new ArrayList<>();
        JSONArray attrs = body.getJSONArray("attrs");
        synchronized (history) {
            // no attrs named: every resource of the device
            List<String> names = attrs != null ? attrs.toJavaList(String.class) : history.resourcesOf(did);
            for (String attr : names) {
                for (ResourceHistoryState.Log log : history.logsOf(did, attr, start, end)) {
                    JSONObject item = new JSONObject(new LinkedHashMap<>());
                    item.put("attr", attr);
                    item.put("resourceId", attr);
                    item.put("value", log.value);
                    item.put("timeStamp", log.timeStamp);
                    all.add(item);
                }
            }
        }
        all.sort(Comparator.comparingLong((JSONObject item) -> item.getLongValue("timeStamp")).reversed());
        int from = Math.min(Math.max(body.getIntValue("startIndex"), 0), all.size());
        int size = body.getIntValue("size") > 0 ? body.getIntValue("size") : all.size();
        int to = (int) Math.min(all.size(), (long) from + size);
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("count", all.size());
        result.put("resultList", new ArrayList<>(all.subList(from, to)));
        return result;
    }
}
