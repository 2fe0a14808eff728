// Stand-in for the app's cloud API (see CloudStandIn): the additional settings a user saves, each a
// value under a type and a key. Path and body as app/api/requests/ResourceApi.setAdditionalConfig
// sends them ({key, value, type}); the home alert guide's "don't remind" saves the home's hint
// (type position_alert_hint) this way.
package cloud.standin;

import java.util.HashMap;
import java.util.Map;

/** Each user's additional settings, by type and key, as the app last saved them. */
public final class AdditionalConfigState {
    public static final String SET = "app/v1.0/lumi/app/additional/config/set";

    private final Map<String, String> values = new HashMap<>();

    AdditionalConfigState registeredOn(CloudStandIn server) {
        server.serve("POST", SET, this::set);
        return this;
    }

    /** The value the user (the user's id as the cloud gave it at sign-in) saved; null when none. */
    public synchronized String valueOf(String userId, String type, String key) {
        return values.get(userId + "/" + type + "/" + key);
    }

    private synchronized Object set(CloudStandIn.Request request) {
        String user = request.user();
        String key = request.param("key");
        String value = request.param("value");
        if (key == null || value == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing key or value");
        }
        values.put(user + "/" + request.required("type") + "/" + key, value);
        return "";
    }
}
