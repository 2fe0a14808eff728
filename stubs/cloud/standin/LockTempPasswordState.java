// Stand-in for the app's cloud API (see CloudStandIn): the one-time passwords of each lock. Paths,
// parameters and answers as app/device/lock/push/UserManagerHelper sends them and the one-time
// password pages (OnceTimePasswordViewModel, PasswordCreateHistoryViewModel, TempPasswordBean) read them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A lock's one-time passwords come by ten-minute slot (its start time in ms): the first ask for a
 * slot draws its eight passwords, which it keeps; the app takes the one after those already made in
 * the slot and reports it made (log), which keeps a record (the password, its slot, when it was made).
 */
public final class LockTempPasswordState {
    public static final String CREATE = "app/v1.0/lumi/dev/lock/password/temp/create";
    public static final String RECORD = "app/v1.0/lumi/dev/lock/password/temp/record";
    public static final String LOG = "app/v1.0/lumi/dev/lock/password/temp/log";
    /** The one-time passwords a slot has (the app makes at most eight at a time). */
    static final int PER_SLOT = 8;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<String>> slots = new HashMap<>();
    private final Map<String, List<JSONObject>> recordsByDid = new HashMap<>();

    LockTempPasswordState registeredOn(CloudStandIn server) {
        server.serve("POST", CREATE, this::create);
        server.serve("POST", RECORD, this::record);
        server.serve("POST", LOG, this::log);
        return this;
    }

    private List<String> slot(String did, long startTime) {
        return slots.computeIfAbsent(did + "/" + startTime, key -> {
            List<String> passwords = new ArrayList<>();
            for (int i = 0; i < PER_SLOT; i++) {
                passwords.add(String.format("%06d", random.nextInt(1_000_000)));
            }
            return passwords;
        });
    }

    private List<JSONObject> made(String did, long startTime, long endTime) {
        List<JSONObject> made = new ArrayList<>();
        for (JSONObject record : recordsByDid.getOrDefault(did, new ArrayList<>())) {
            if (record.getLongValue("startTime") >= startTime && record.getLongValue("startTime") <= endTime) {
                made.add(record);
            }
        }
        return made;
    }

    private static long time(CloudStandIn.Request request, String name) {
        try {
            return Long.parseLong(request.required(name));
        } catch (NumberFormatException e) {
            throw new StandInError(StandInError.BAD_PARAMETER, name + " is not a number");
        }
    }

    /** did, startTime: the slot's passwords (passwd). */
    private synchronized Object create(CloudStandIn.Request request) {
        request.user();
        JSONObject result = new JSONObject();
        result.put("passwd", new JSONArray(new ArrayList<Object>(slot(request.required("did"), time(request, "startTime")))));
        return result;
    }

    /** did, startTime, endTime: one more password of the slot starting at startTime is made. */
    private synchronized Object log(CloudStandIn.Request request) {
        request.user();
        String did = request.required("did");
        long startTime = time(request, "startTime");
        int made = made(did, startTime, time(request, "endTime")).size();
        if (made >= PER_SLOT) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no one-time password left in the slot");
        }
        JSONObject record = new JSONObject(new LinkedHashMap<>());
        record.put("password", slot(did, startTime).get(made));
        record.put("startTime", startTime);
        record.put("createTime", System.currentTimeMillis());
        recordsByDid.computeIfAbsent(did, key -> new ArrayList<>()).add(record);
        return "";
    }

    /** did, startTime, endTime: the passwords made in slots starting between the two. */
    private synchronized Object record(CloudStandIn.Request request) {
        request.user();
        return new JSONArray(new ArrayList<Object>(made(request.required("did"), time(request, "startTime"), time(request, "endTime"))));
    }
}
