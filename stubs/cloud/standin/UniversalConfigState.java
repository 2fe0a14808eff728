// Stand-in for the app's cloud API (see CloudStandIn): the app's universal configurations, each a
// string value under its key, such as the recommended room names under "recommend_room". Path and
// parameter as position/api/PositionApi.queryUniversalConfig sends them (configKeys); the answer is
// an object of the asked keys that are published with their values, as
// com/drabevan/module/position/model/repository/PositionRepository.queryRecommendRooms reads it.
package cloud.standin;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The configurations a test publishes, a value under each key. */
public final class UniversalConfigState {
    public static final String QUERY = "app/v1.0/lumi/app/universal/config/query";

    private final Map<String, String> published = new LinkedHashMap<>();

    UniversalConfigState registeredOn(CloudStandIn server) {
        server.serve("GET", QUERY, this::query);
        return this;
    }

    /** Publishes value (a string, often JSON text) under key. */
    public synchronized void publish(String key, String value) {
        published.put(key, value);
    }

    /** configKeys: one key or several joined by commas. */
    private synchronized Object query(CloudStandIn.Request request) {
        JSONObject answer = new JSONObject(new LinkedHashMap<>());
        for (String key : request.required("configKeys").split(",")) {
            String value = published.get(key.trim());
            if (value != null) {
                answer.put(key.trim(), value);
            }
        }
        return answer;
    }
}
