// Stand-in for the app's cloud API (see CloudStandIn): the automation alarms a user has turned
// off from the alarm pages, and the alarm log of the position (guard) alarms with their confirms.
// Paths, parameters and bodies as app/api/requests/IftttApi (closeAlarms, queryAlertLogs,
// confirmAlert, confirmAlertBatch) sends them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The linkage ids whose alarms each user turned off (dev/close/alarm), in the order sent; and each
 * user's alarm log: the entries a test puts in with {@link #log} (no device can be had, so a test
 * raises the alarm there; an alarm reaches the app as a push), read by alert/log/query and marked
 * read (state 1) by alert/confirm and alert/confirm/batch. A linkage alarms while its log holds an
 * unread alarm (alert/query's alarm_status).
 */
public final class AlarmState {
    public static final String CLOSE_ALARM = "app/v1.0/lumi/app/dev/close/alarm";
    public static final String LOG_QUERY = "app/v1.0/lumi/alert/log/query";
    public static final String CONFIRM = "app/v1.0/lumi/alert/confirm";
    public static final String CONFIRM_BATCH = "app/v1.0/lumi/alert/confirm/batch";

    private final Map<String, List<String>> closed = new LinkedHashMap<>();
    /** Log entries by user, in the order put in. */
    private final Map<String, List<JSONObject>> logs = new LinkedHashMap<>();

    /** Serves its endpoints on server; answers itself. */
    AlarmState registeredOn(CloudStandIn server) {
        server.serve("POST", CLOSE_ALARM, this::close);
        server.serve("GET", LOG_QUERY, this::logQuery);
        server.serve("POST", CONFIRM, this::confirm);
        server.serve("POST", CONFIRM_BATCH, this::confirmBatch);
        return this;
    }

    /**
     * Puts an unread alarm (messageType 1, state 0) into the user's log: entry holds linkageId,
     * name, timeStamp (ms as text), messages and, for a position alarm, linkageGroupId; for a
     * home card's device alarm, subjectId and index.
     */
    public synchronized void log(String user, JSONObject entry) {
        JSONObject kept = new JSONObject(new LinkedHashMap<>(entry));
        kept.putIfAbsent("messageType", 1);
        kept.putIfAbsent("state", 0);
        logs.computeIfAbsent(user, key -> new ArrayList<>()).add(kept);
    }

    /** Whether the user's log holds an unread alarm of key (a linkage group or linkage id). */
    synchronized boolean raised(String user, String key) {
        for (JSONObject entry : logs.getOrDefault(user, new ArrayList<>())) {
            if (matches(entry, key) && entry.getIntValue("state") == 0 && entry.getIntValue("messageType") == 1) {
                return true;
            }
        }
        return false;
    }

    /** The user's log entries as they stand now (state 1 once confirmed). */
    public synchronized List<JSONObject> logOf(String user) {
        List<JSONObject> copy = new ArrayList<>();
        for (JSONObject entry : logs.getOrDefault(user, new ArrayList<>())) {
            copy.add(new JSONObject(new LinkedHashMap<>(entry)));
        }
        return copy;
    }

    /**
     * linkageGroupId (a group, linkage or service id) or subjectId and index (a home card's device
     * alarms), optional startTime/endTime (ms), size, state and messageType: the matching entries,
     * newest first, at most size.
     */
    private synchronized Object logQuery(CloudStandIn.Request request) {
        String user = request.user();
        String key = request.param("linkageGroupId");
        String subject = request.param("subjectId");
        String index = request.param("index");
        Long start = time(request, "startTime");
        Long end = time(request, "endTime");
        String state = request.param("state");
        String messageType = request.param("messageType");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject entry : logs.getOrDefault(user, new ArrayList<>())) {
            long at = entry.getLongValue("timeStamp");
            if ((isGiven(key) && !matches(entry, key)) || (isGiven(subject) && !ofCard(entry, subject, index))
                    || (start != null && at < start) || (end != null && at > end)
                    || (state != null && !state.equals("-1") && !state.equals(entry.getString("state")))
                    || (messageType != null && !messageType.equals(entry.getString("messageType")))) {
                continue;
            }
            found.add(entry);
        }
        found.sort((a, b) -> Long.compare(b.getLongValue("timeStamp"), a.getLongValue("timeStamp")));
        int size = request.intParam("size", found.size());
        return new JSONArray(new ArrayList<>(found.subList(0, Math.min(size, found.size()))));
    }

    /**
     * The first given of linkageGroupId, linkageId, subjectId (with index: a home card's device),
     * serviceId: its entries are marked read.
     */
    private synchronized Object confirm(CloudStandIn.Request request) {
        String user = request.user();
        String key = request.param("linkageGroupId");
        if (!isGiven(key)) {
            key = request.param("linkageId");
        }
        String subject = request.param("subjectId");
        if (!isGiven(key) && isGiven(subject)) {
            for (JSONObject entry : logs.getOrDefault(user, new ArrayList<>())) {
                if (ofCard(entry, subject, request.param("index"))) {
                    entry.put("state", 1);
                }
            }
            return "";
        }
        if (!isGiven(key)) {
            key = request.required("serviceId");
        }
        markRead(user, key);
        return "";
    }

    /** The body is a JSON array of linkage ids: their entries are marked read. */
    private synchronized Object confirmBatch(CloudStandIn.Request request) {
        String user = request.user();
        if (request.array == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "body is not a JSON array of linkage ids");
        }
        for (int i = 0; i < request.array.size(); i++) {
            markRead(user, request.array.getString(i));
        }
        return "";
    }

    private void markRead(String user, String key) {
        for (JSONObject entry : logs.getOrDefault(user, new ArrayList<>())) {
            if (matches(entry, key)) {
                entry.put("state", 1);
            }
        }
    }

    private static boolean matches(JSONObject entry, String key) {
        return key.equals(entry.getString("linkageGroupId")) || key.equals(entry.getString("linkageId"));
    }

    /** The entry is an alarm of the card's device subject (of its index, when one is given). */
    private static boolean ofCard(JSONObject entry, String subject, String index) {
        return subject.equals(entry.getString("subjectId")) && (!isGiven(index) || index.equals(entry.getString("index")));
    }

    /** The app sends "null" for a query parameter it leaves open. */
    private static boolean isGiven(String value) {
        return value != null && !value.isEmpty() && !value.equals("null");
    }

    /** A time bound in ms, null when open. */
    private static Long time(CloudStandIn.Request request, String name) {
        String value = request.param(name);
        if (!isGiven(value)) {
            return null;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new StandInError(StandInError.BAD_PARAMETER, name + " is not a number");
        }
    }

    /** The linkage ids whose alarms the user turned off, in the order sent. */
    public synchronized List<String> closed(String user) {
        return new ArrayList<>(closed.getOrDefault(user, new ArrayList<>()));
    }

    /** linkageIds: the automations whose alarms go off. */
    private synchronized Object close(CloudStandIn.Request request) {
        String user = request.user();
        JSONArray ids = request.body.getJSONArray("linkageIds");
        if (ids == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing linkageIds");
        }
        List<String> ofUser = closed.computeIfAbsent(user, key -> new ArrayList<>());
        for (int i = 0; i < ids.size(); i++) {
            ofUser.add(ids.getString(i));
        }
        return "";
    }
}
