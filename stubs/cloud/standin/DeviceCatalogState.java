// Stand-in for the app's cloud API (see CloudStandIn): the catalogue of device types the user can
// add, by category. Path, parameter and answer as app/device/DeviceRepository.fetchSupportDeviceList
// sends and reads them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The device types a test publishes, each in its category; starts empty. */
public final class DeviceCatalogState {
    public static final String SUPPORT_QUERY = "app/v1.0/lumi/app/dev/support/query";

    private final Map<String, List<JSONObject>> byCategory = new LinkedHashMap<>();

    /** Serves its endpoint on server; answers itself. */
    DeviceCatalogState registeredOn(CloudStandIn server) {
        server.serve("GET", SUPPORT_QUERY, this::query);
        return this;
    }

    /**
     * Publishes a device type in category: device holds its fields as the catalogue answers them
     * (model, deviceName, guideContent, dependsOn ...).
     */
    public synchronized void publish(String category, JSONObject device) {
        JSONObject entry = new JSONObject(new LinkedHashMap<>(device));
        entry.put("categoryName", category);
        byCategory.computeIfAbsent(category, key -> new ArrayList<>()).add(entry);
    }

    private synchronized Object query(CloudStandIn.Request request) {
        request.user();
        JSONArray categories = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> category : byCategory.entrySet()) {
            JSONObject entry = new JSONObject();
            entry.put("categoryName", category.getKey());
            entry.put("devicelist", new JSONArray(new ArrayList<>(category.getValue())));
            categories.add(entry);
        }
        return categories;
    }
}
