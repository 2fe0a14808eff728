// Stand-in for the app's cloud API (see CloudStandIn): the arm/disarm timers (time bands) of the
// home alert. Paths, parameters and bodies as app/api/requests/IftttApi (createAlertSchedule,
// queryAlertSchedules, updateAlertSchedule, deleteAlertSchedule) and HomeAlertViewModel's
// timer switch send them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Each user's timers, in the order made: a cron time band (beginTimeBand, "m h * * days") that
 * switches one alert mode (linkageId) on, enabled when made, answered with the mode's name. The stand-in's alert query names each
 * alert mode its own linkage group, so a query by linkageGroupId answers that mode's timers.
 */
public final class AlertScheduleState {
    public static final String CREATE = "app/v1.0/lumi/alert/schedule/create";
    public static final String QUERY = "app/v1.0/lumi/alert/schedule/query";
    public static final String UPDATE = "app/v1.0/lumi/alert/schedule/update";
    public static final String DELETE = "app/v1.0/lumi/alert/schedule/delete";

    private final SceneState scenes;
    /** Timers by user, then by schedule id. */
    private final Map<String, Map<String, JSONObject>> schedules = new LinkedHashMap<>();

    AlertScheduleState(SceneState scenes) {
        this.scenes = scenes;
    }

    AlertScheduleState registeredOn(CloudStandIn server) {
        server.serve("POST", CREATE, this::create);
        server.serve("GET", QUERY, this::query);
        server.serve("POST", UPDATE, this::update);
        server.serve("POST", DELETE, request -> {
            if (of(request.user()).remove(request.required("scheduleId")) == null) {
                throw new StandInError(StandInError.BAD_PARAMETER, "no such schedule");
            }
            return "";
        });
        return this;
    }

    /** The timers of every user as they stand now, in the order made. */
    public synchronized JSONArray schedules() {
        JSONArray all = new JSONArray();
        for (Map<String, JSONObject> ofUser : schedules.values()) {
            all.addAll(ofUser.values());
        }
        return all;
    }

    private Map<String, JSONObject> of(String user) {
        return schedules.computeIfAbsent(user, key -> new LinkedHashMap<>());
    }

    /** Answers {scheduleId}, which AddTimerAlertFragment reads. */
    private synchronized Object create(CloudStandIn.Request request) {
        JSONObject schedule = new JSONObject(new LinkedHashMap<>());
        schedule.put("scheduleId", "schedule." + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        schedule.put("beginTimeBand", request.required("beginTimeBand"));
        schedule.put("linkageId", request.required("linkageId"));
        schedule.put("enable", 1);
        of(request.user()).put(schedule.getString("scheduleId"), schedule);
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("scheduleId", schedule.getString("scheduleId"));
        return result;
    }

    private synchronized Object query(CloudStandIn.Request request) {
        String group = request.param("linkageGroupId");
        JSONArray result = new JSONArray();
        for (JSONObject schedule : of(request.user()).values()) {
            if (group == null || group.isEmpty() || group.equals(schedule.getString("linkageId"))) {
                JSONObject answer = new JSONObject(new LinkedHashMap<>(schedule));
                answer.put("name", scenes.linkageName(request.user(), schedule.getString("linkageId")));
                result.add(answer);
            }
        }
        return result;
    }

    /** Changes the fields the request names (beginTimeBand, linkageId, enable) of scheduleId. */
    private synchronized Object update(CloudStandIn.Request request) {
        JSONObject schedule = of(request.user()).get(request.required("scheduleId"));
        if (schedule == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no such schedule");
        }
        for (String field : new String[]{"beginTimeBand", "linkageId"}) {
            String value = request.param(field);
            if (value != null && !value.isEmpty()) {
                schedule.put(field, value);
            }
        }
        if (request.param("enable") != null) {
            schedule.put("enable", request.boolParam("enable") ? 1 : 0);
        }
        return "";
    }
}
