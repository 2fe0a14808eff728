// Stand-in for the app's cloud API (see CloudStandIn): the texts published for a key (a device
// model) under a tag, such as a model's privacy terms ("device_term"). Path, body and answer as
// com.evririo.aqara.main.repository.CommonRepository.requireDevicePrivacyInfo sends them (a JSON
// array of {key, tags}) and DevicePrivacyEntity reads them (a list of {key, tag, value}).
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The texts a test publishes, by key and tag; none otherwise. */
public final class LanguageTextState {
    public static final String QUERY = "app/v1.0/lumi/app/query/language";

    private final Map<String, String> texts = new LinkedHashMap<>();

    /** Serves its endpoint on server; answers itself. */
    LanguageTextState registeredOn(CloudStandIn server) {
        server.serve("POST", QUERY, this::query);
        return this;
    }

    /** The text of key under tag is value. */
    public synchronized void publish(String key, String tag, String value) {
        texts.put(key + "\n" + tag, value);
    }

    /** For each asked key, the texts of its asked tags that are published, in the order asked. */
    private synchronized Object query(CloudStandIn.Request request) {
        if (request.array == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "body is not a list of keys");
        }
        JSONArray answer = new JSONArray();
        for (int i = 0; i < request.array.size(); i++) {
            JSONObject asked = request.array.getJSONObject(i);
            String key = asked.getString("key");
            JSONArray tags = asked.getJSONArray("tags");
            for (int t = 0; tags != null && t < tags.size(); t++) {
                String value = texts.get(key + "\n" + tags.getString(t));
                if (value != null) {
                    JSONObject text = new JSONObject(new LinkedHashMap<>());
                    text.put("key", key);
                    text.put("tag", tags.getString(t));
                    text.put("value", value);
                    answer.add(text);
                }
            }
        }
        return answer;
    }
}
