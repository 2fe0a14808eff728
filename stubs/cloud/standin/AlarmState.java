// Stand-in for the app's cloud API (see CloudStandIn): the automation alarms a user has turned
// off from the alarm pages. Path and body as app/api/requests/IftttApi.closeAlarms sends them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The linkage ids whose alarms each user turned off (dev/close/alarm), in the order sent. No
 * device can be had, so no alarm is raised here; an alarm reaches the app as a push.
 */
public final class AlarmState {
    public static final String CLOSE_ALARM = "app/v1.0/lumi/app/dev/close/alarm";

    private final Map<String, List<String>> closed = new LinkedHashMap<>();

    /** Serves its endpoint on server; answers itself. */
    AlarmState registeredOn(CloudStandIn server) {
        server.serve("POST", CLOSE_ALARM, this::close);
        return this;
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
