// Stand-in for the app's cloud API (see CloudStandIn): the models grouped under a parent model
// (the outdoor weather's temperature, humidity, AQI ... models under "app.weather"). Path and
// parameter as app/api/requests/IftttApi.queryModel (parentModel) sends them; the answer is the
// list of {model, name} that com.evririo.aqara.ifttt.weather.AutomationWeatherBean reads.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The child models of each parent model, as a test publishes them with {@link #publish} (the
 * cloud's catalogue); a parent with none answers an empty list.
 */
public final class SubjectModelState {
    public static final String MODEL_QUERY = "app/v1.0/lumi/ifttt/model/query";

    private final Map<String, JSONArray> byParent = new HashMap<>();

    SubjectModelState registeredOn(CloudStandIn server) {
        server.serve("GET", MODEL_QUERY, this::query);
        return this;
    }

    /** Publishes model, named name, under parentModel. */
    public synchronized void publish(String parentModel, String model, String name) {
        JSONObject child = new JSONObject(new LinkedHashMap<>());
        child.put("model", model);
        child.put("name", name);
        byParent.computeIfAbsent(parentModel, key -> new JSONArray()).add(child);
    }

    private synchronized Object query(CloudStandIn.Request request) {
        request.user();
        return byParent.getOrDefault(request.required("parentModel"), new JSONArray());
    }
}
