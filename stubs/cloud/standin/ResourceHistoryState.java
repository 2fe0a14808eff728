// Stand-in for the app's cloud API (see CloudStandIn): the history of the values the devices
// reported for their resources, and its statistics. Paths and bodies as app/chart/api/DeviceLogApi
// (fetchDeviceLog, fetchDeviceSummaryLog) sends them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The values each device reported for each of its resources, with their times: put in by a test
 * with {@link #report} (no device can be had). res/history/log answers them page by page;
 * res/statistics/log sums them up per bucket of its dimension, as res/statistics/query does for the
 * energy charts; res/history/delete drops them; dev/energy/cost/query sums the day's or the month's
 * energy.
 */
public final class ResourceHistoryState {
    public static final String HISTORY_LOG = "app/v1.0/lumi/res/history/log";
    public static final String STATISTICS_LOG = "app/v1.0/lumi/res/statistics/log";
    public static final String HISTORY_DELETE = "app/v1.0/lumi/res/history/delete";
    public static final String STATISTICS_QUERY = "app/v1.0/lumi/res/statistics/query";
    public static final String ENERGY_COST_QUERY = "app/v1.0/lumi/dev/energy/cost/query";

    static final class Log {
        final long timeStamp;
        final String value;

        Log(long timeStamp, String value) {
            this.timeStamp = timeStamp;
            this.value = value;
        }
    }

    /** The reported values by did, then resource id, in time order. */
    private final Map<String, Map<String, List<Log>>> logs = new LinkedHashMap<>();

    /** Serves its endpoints on server; answers itself. */
    ResourceHistoryState registeredOn(CloudStandIn server) {
        server.serve("POST", HISTORY_LOG, this::history);
        server.serve("POST", STATISTICS_LOG, this::statistics);
        server.serve("POST", HISTORY_DELETE, this::delete);
        server.serve("POST", STATISTICS_QUERY, this::totals);
        server.serve("POST", ENERGY_COST_QUERY, this::energyCost);
        return this;
    }

    /** The device did reported value for its resource at timeStamp (ms). */
    public synchronized void report(String did, String resourceId, long timeStamp, String value) {
        List<Log> list = logs.computeIfAbsent(did, key -> new LinkedHashMap<>())
                .computeIfAbsent(resourceId, key -> new ArrayList<>());
        list.add(new Log(timeStamp, value));
        list.sort(Comparator.comparingLong(log -> log.timeStamp));
    }

    List<String> resourcesOf(String did) {
        return new ArrayList<>(logs.getOrDefault(did, new LinkedHashMap<>()).keySet());
    }

    List<Log> logsOf(String did, String resourceId, long start, long end) {
        List<Log> found = new ArrayList<>();
        for (Log log : logs.getOrDefault(did, new LinkedHashMap<>()).getOrDefault(resourceId, new ArrayList<>())) {
            if (log.timeStamp >= start && log.timeStamp <= end) {
                found.add(log);
            }
        }
        return found;
    }

    /**
     * subjectId, resourceIds, startTime, endTime (ms), size and scanId: the logs in the range,
     * oldest first, at most size of them; scanId (the index to go on from) while more are left.
     */
    private synchronized Object history(CloudStandIn.Request request) {
        request.user();
        JSONObject body = request.body;
        String did = request.required("subjectId");
        long start = body.getLongValue("startTime");
        long end = body.getLongValue("endTime");
        int size = body.getIntValue("size") > 0 ? body.getIntValue("size") : Integer.MAX_VALUE;
        List<JSONObject> all = new ArrayList<>();
        JSONArray resourceIds = body.getJSONArray("resourceIds");
        for (int i = 0; resourceIds != null && i < resourceIds.size(); i++) {
            String resourceId = resourceIds.getString(i);
            for (Log log : logsOf(did, resourceId, start, end)) {
                JSONObject item = new JSONObject(new LinkedHashMap<>());
                item.put("resourceId", resourceId);
                item.put("timeStamp", log.timeStamp);
                item.put("value", log.value);
                all.add(item);
            }
        }
        String scanId = body.getString("scanId");
        int from = scanId == null || scanId.isEmpty() ? 0 : Integer.parseInt(scanId);
        int to = (int) Math.min(all.size(), (long) from + size);
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("data", new ArrayList<>(all.subList(Math.min(from, to), to)));
        result.put("scanId", to < all.size() ? String.valueOf(to) : "");
        return result;
    }

    /** subjectIds: the devices whose reported values are all dropped. */
    private synchronized Object delete(CloudStandIn.Request request) {
        request.user();
        JSONArray ids = request.body.getJSONArray("subjectIds");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            logs.remove(ids.getString(i));
        }
        return "";
    }

    /**
     * data: [{did, resourceIds, aggrTypes}], dimension (a bucket length such as "1h", "3H", "6h",
     * "1d", or "month"), startTime and endTime (ms): per resource, bucket and aggregate type (0 difference,
     * 1 min, 2 max, 3 average, 4 count; any other type gets none) one item {attr, resourceId, aggrType,
     * timeStamp, startTimeZone, endTimeZone, value}, for the buckets that hold logs. timeStamp is the
     * time of the min or max value, 0 for the others.
     */
    private synchronized Object statistics(CloudStandIn.Request request) {
        request.user();
        JSONObject body = request.body;
        String dimension = request.required("dimension");
        long start = body.getLongValue("startTime");
        long end = body.getLongValue("endTime");
        List<JSONObject> items = new ArrayList<>();
        JSONArray data = body.getJSONArray("data");
        for (int i = 0; data != null && i < data.size(); i++) {
            JSONObject wanted = data.getJSONObject(i);
            String did = wanted.getString("did");
            JSONArray resourceIds = wanted.getJSONArray("resourceIds");
            JSONArray aggrTypes = wanted.getJSONArray("aggrTypes");
            for (int r = 0; resourceIds != null && r < resourceIds.size(); r++) {
                String resourceId = resourceIds.getString(r);
                for (long from = start; from <= end; from = next(dimension, from)) {
                    long to = Math.min(next(dimension, from) - 1, end);
                    List<Log> inBucket = logsOf(did, resourceId, from, to);
                    if (inBucket.isEmpty()) {
                        continue;
                    }
                    for (int a = 0; aggrTypes != null && a < aggrTypes.size(); a++) {
                        JSONObject item = aggregate(resourceId, aggrTypes.getIntValue(a), inBucket, from, to);
                        if (item != null) {
                            items.add(item);
                        }
                    }
                }
            }
        }
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("data", items);
        result.put("scanId", "");
        return result;
    }

    /**
     * data: [{did, attrs}], dimension ("1d" or "month"), startTime and endTime (ms), as the energy
     * charts ask (ResourceApi.queryStatistics): per attribute, one item {did, attr, startTimeZone,
     * endTimeZone, value} a bucket that holds logs, value the sum of its reported values.
     */
    private synchronized Object totals(CloudStandIn.Request request) {
        request.user();
        JSONObject body = request.body;
        String dimension = request.required("dimension");
        long end = body.getLongValue("endTime");
        List<JSONObject> items = new ArrayList<>();
        JSONArray data = body.getJSONArray("data");
        for (int i = 0; data != null && i < data.size(); i++) {
            String did = data.getJSONObject(i).getString("did");
            JSONArray attrs = data.getJSONObject(i).getJSONArray("attrs");
            for (int a = 0; attrs != null && a < attrs.size(); a++) {
                for (long from = body.getLongValue("startTime"); from < end; from = next(dimension, from)) {
                    long to = Math.min(next(dimension, from), end) - 1;
                    double sum = 0;
                    List<Log> inBucket = logsOf(did, attrs.getString(a), from, to);
                    for (Log log : inBucket) {
                        sum += Double.parseDouble(log.value);
                    }
                    if (!inBucket.isEmpty()) {
                        JSONObject item = new JSONObject(new LinkedHashMap<>());
                        item.put("did", did);
                        item.put("attr", attrs.getString(a));
                        item.put("startTimeZone", from);
                        item.put("endTimeZone", to);
                        item.put("value", number(sum));
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    /**
     * subjectId and type, as a metering switch's or plug's page asks its readings
     * (DeviceApi.queryEnergyCostByType): the sum of the "cost_energy" values the device reported
     * since the start of today (type 1) or of this month (type 2), as text.
     */
    private synchronized Object energyCost(CloudStandIn.Request request) {
        request.user();
        String did = request.required("subjectId");
        int type = request.body.getIntValue("type");
        if (type != 1 && type != 2) {
            throw new StandInError(StandInError.BAD_PARAMETER, "bad type " + type);
        }
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if (type == 2) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        }
        double sum = 0;
        for (Log log : logsOf(did, "cost_energy", start.getTimeInMillis(), System.currentTimeMillis())) {
            sum += Double.parseDouble(log.value);
        }
        return number(sum);
    }

    private static JSONObject aggregate(String resourceId, int type, List<Log> logs, long from, long to) {
        Log min = logs.get(0);
        Log max = logs.get(0);
        double sum = 0;
        for (Log log : logs) {
            double value = Double.parseDouble(log.value);
            if (value < Double.parseDouble(min.value)) {
                min = log;
            }
            if (value > Double.parseDouble(max.value)) {
                max = log;
            }
            sum += value;
        }
        long timeStamp = 0L;
        String value;
        switch (type) {
            case 0:
                value = number(Double.parseDouble(logs.get(logs.size() - 1).value) - Double.parseDouble(logs.get(0).value));
                break;
            case 1:
                value = min.value;
                timeStamp = min.timeStamp;
                break;
            case 2:
                value = max.value;
                timeStamp = max.timeStamp;
                break;
            case 3:
                value = number(sum / logs.size());
                break;
            case 4:
                value = String.valueOf(logs.size());
                break;
            default:
                // A type the app names nowhere (the sleep day page asks 6 beside 3): no items.
                return null;
        }
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("attr", resourceId);
        item.put("resourceId", resourceId);
        item.put("aggrType", type);
        item.put("timeStamp", timeStamp);
        item.put("startTimeZone", from);
        item.put("endTimeZone", to);
        item.put("value", value);
        return item;
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** The start of the bucket after the one that starts at from: "month" is a calendar month. */
    private static long next(String dimension, long from) {
        if ("month".equals(dimension)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(from);
            calendar.add(Calendar.MONTH, 1);
            return calendar.getTimeInMillis();
        }
        return from + bucketLength(dimension);
    }

    /** "1h", "3H", "6h", "12h", "1d" ... as ms. */
    private static long bucketLength(String dimension) {
        String unit = dimension.substring(dimension.length() - 1).toLowerCase();
        long count;
        try {
            count = Long.parseLong(dimension.substring(0, dimension.length() - 1));
        } catch (NumberFormatException e) {
            throw new StandInError(StandInError.BAD_PARAMETER, "bad dimension " + dimension);
        }
        switch (unit) {
            case "h":
                return TimeUnit.HOURS.toMillis(count);
            case "d":
                return TimeUnit.DAYS.toMillis(count);
            default:
                throw new StandInError(StandInError.BAD_PARAMETER, "bad dimension " + dimension);
        }
    }
}
