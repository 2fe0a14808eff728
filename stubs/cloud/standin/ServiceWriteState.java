// Stand-in for the app's cloud API (see CloudStandIn): the values the service panels write to a
// block (service). Path and body as app/api/requests/ServiceRequests.writeService sends them.
package cloud.standin;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each block's attribute values as the app last wrote them with service/write ({serviceId, data:
 * {attr: value}}); a value written again replaces the old one. A write to a device's service
 * reaches the device too (its values, as res/write).
 */
public final class ServiceWriteState {
    public static final String SERVICE_WRITE = "app/v1.0/lumi/service/write";
    public static final String SERVICE_ATTRIBUTE_QUERY = "app/v1.0/lumi/service/attribute/query";

    private final Map<String, Map<String, String>> valuesByService = new LinkedHashMap<>();
    /** The devices, whose services' writes reach them (CloudStandIn hands them on). */
    DeviceState devices;

    /** Serves its endpoint on server; answers itself. */
    ServiceWriteState registeredOn(CloudStandIn server) {
        server.serve("POST", SERVICE_WRITE, this::write);
        server.serve("GET", SERVICE_ATTRIBUTE_QUERY, this::attributes);
        return this;
    }

    /** The value the app last wrote to the block's attribute, or null. */
    public synchronized String valueOf(String serviceId, String attr) {
        Map<String, String> values = valuesByService.get(serviceId);
        return values == null ? null : values.get(attr);
    }

    private synchronized Object write(CloudStandIn.Request request) {
        String user = request.user();
        String serviceId = request.required("serviceId");
        JSONObject data = request.body.getJSONObject("data");
        if (data == null || data.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing data");
        }
        if (devices != null) {
            devices.serviceWritten(user, serviceId, data);
        }
        Map<String, String> values = valuesByService.computeIfAbsent(serviceId, key -> new LinkedHashMap<>());
        for (String attr : data.keySet()) {
            values.put(attr, data.getString(attr));
        }
        return "";
    }

    /** serviceIds (comma-separated): the values the app wrote to those blocks, each {serviceId, attr, value}. */
    private synchronized Object attributes(CloudStandIn.Request request) {
        request.user();
        com.alibaba.fastjson.JSONArray found = new com.alibaba.fastjson.JSONArray();
        for (String serviceId : request.required("serviceIds").split(",")) {
            for (Map.Entry<String, String> value : valuesByService.getOrDefault(serviceId, new LinkedHashMap<>()).entrySet()) {
                JSONObject attr = new JSONObject(new LinkedHashMap<>());
                attr.put("serviceId", serviceId);
                attr.put("attr", value.getKey());
                attr.put("value", value.getValue());
                found.add(attr);
            }
        }
        return found;
    }
}
