// Stand-in for the app's cloud API (see CloudStandIn): the values the service panels write to a
// block (service). Path and body as app/api/requests/ServiceRequests.writeService sends them.
package cloud.standin;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each block's attribute values as the app last wrote them with service/write ({serviceId, data:
 * {attr: value}}); a value written again replaces the old one.
 */
public final class ServiceWriteState {
    public static final String SERVICE_WRITE = "app/v1.0/lumi/service/write";

    private final Map<String, Map<String, String>> valuesByService = new LinkedHashMap<>();

    /** Serves its endpoint on server; answers itself. */
    ServiceWriteState registeredOn(CloudStandIn server) {
        server.serve("POST", SERVICE_WRITE, this::write);
        return this;
    }

    /** The value the app last wrote to the block's attribute, or null. */
    public synchronized String valueOf(String serviceId, String attr) {
        Map<String, String> values = valuesByService.get(serviceId);
        return values == null ? null : values.get(attr);
    }

    private synchronized Object write(CloudStandIn.Request request) {
        request.user();
        String serviceId = request.required("serviceId");
        JSONObject data = request.body.getJSONObject("data");
        if (data == null || data.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing data");
        }
        Map<String, String> values = valuesByService.computeIfAbsent(serviceId, key -> new LinkedHashMap<>());
        for (String attr : data.keySet()) {
            values.put(attr, data.getString(attr));
        }
        return "";
    }
}
