// Stand-in for the app's cloud API (see CloudStandIn): the configurations published for a region
// (the Me tab's service provider, smart speaker, developer and laboratory entries). Path and
// parameters as app/config/api/ConfigApi.queryConfigByArea sends them (symbols, a JSON list, and
// area); the answer is the list of ConfigurationEntity that the Me tab (BaseMineFragment) applies.
package cloud.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The configurations a test publishes, each with its symbol and area; a query answers those of the asked symbols in the area. */
public final class AreaConfigState {
    public static final String QUERY = "app/v1.0/lumi/app/config/queryByArea";

    private final List<JSONObject> published = new ArrayList<>();

    AreaConfigState registeredOn(CloudStandIn server) {
        server.serve("GET", QUERY, this::query);
        return this;
    }

    /** Publishes a configuration (a ConfigurationEntity's JSON, with its "symbol") for the area. */
    public synchronized void publish(String area, String configurationJson) {
        JSONObject configuration = JSON.parseObject(configurationJson);
        configuration.put("area", area);
        published.add(configuration);
    }

    private synchronized Object query(CloudStandIn.Request request) {
        List<String> symbols = JSON.parseArray(request.required("symbols"), String.class);
        String area = request.required("area");
        JSONArray list = new JSONArray();
        for (JSONObject configuration : published) {
            if (symbols.contains(configuration.getString("symbol")) && area.equalsIgnoreCase(configuration.getString("area"))) {
                list.add(configuration);
            }
        }
        return list;
    }
}
