// Stand-in for the app's cloud API (see CloudStandIn): the push-message settings of the user, the
// normal and the alarm ones. Paths, parameters and answers as app/api/requests/PushConfigApi sends
// them and the push settings page (MsgPushConfigBean) reads them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The push settings a test publishes (each with its code, name and kind), and each user's switch of
 * a setting: a published setting is on until the user turns it off.
 */
public final class PushConfigState {
    public static final String QUERY = "app/v1.0/lumi/app/push/message/config/query";
    public static final String ALARM_QUERY = "app/v1.0/lumi/app/push/alarm/message/config/query";
    public static final String UPDATE = "app/v1.0/lumi/app/push/message/config/update";

    private final Map<Integer, String> names = new LinkedHashMap<>();
    private final Map<Integer, Boolean> alarm = new HashMap<>();
    private final Map<String, Boolean> switches = new HashMap<>();

    PushConfigState registeredOn(CloudStandIn server) {
        server.serve("GET", QUERY, request -> list(request, false));
        server.serve("GET", ALARM_QUERY, request -> list(request, true));
        server.serve("POST", UPDATE, this::update);
        return this;
    }

    /** Offers a push setting: an alarm one is listed by the alarm query, the others by the normal one. */
    public synchronized void publish(int configCode, String name, boolean alarmKind) {
        names.put(configCode, name);
        alarm.put(configCode, alarmKind);
    }

    /** Withdraws a push setting: a later switch of it is refused. */
    public synchronized void withdraw(int configCode) {
        names.remove(configCode);
    }

    /** Whether the user's setting is on (the user's id as the cloud gave it at sign-in). */
    public synchronized boolean isOn(String userId, int configCode) {
        return switches.getOrDefault(userId + "/" + configCode, true);
    }

    private synchronized Object list(CloudStandIn.Request request, boolean alarmKind) {
        String user = request.user();
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, String> config : names.entrySet()) {
            if (alarm.get(config.getKey()) != alarmKind) {
                continue;
            }
            JSONObject item = new JSONObject(new LinkedHashMap<>());
            item.put("configCode", config.getKey());
            item.put("configName", config.getValue());
            item.put("status", isOn(user, config.getKey()));
            list.add(item);
        }
        return list;
    }

    private synchronized Object update(CloudStandIn.Request request) {
        String user = request.user();
        int code = request.intParam("configCode", -1);
        if (!names.containsKey(code)) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no push config " + code);
        }
        if (request.param("status") == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing status");
        }
        switches.put(user + "/" + code, request.boolParam("status"));
        return "";
    }
}
