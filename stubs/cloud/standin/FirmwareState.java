// Stand-in for the app's cloud API (see CloudStandIn): the firmware query. Path and parameter as
// app/api/requests/DeviceApi.queryFirmware sends them (model); the answer is the list of
// FirmwareBean that app/device/DeviceRepository.fetchLatestFirmware reads.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The firmware published for each device model (a test publishes it with {@link #publish}): the
 * version on record and the upgrade offered. The query answers the asked model's entry, or every
 * published one when no model is asked; an empty list when none is published.
 */
public final class FirmwareState {
    public static final String FIRMWARE_QUERY = "app/v1.0/lumi/ota/query/firmware";

    private final Map<String, JSONObject> byModel = new LinkedHashMap<>();

    /** Serves its endpoint on server; answers itself. */
    FirmwareState registeredOn(CloudStandIn server) {
        server.serve("GET", FIRMWARE_QUERY, this::query);
        return this;
    }

    /**
     * Publishes the firmware of model: the version on record, and the upgrade offered (its
     * version, update log and package URL).
     */
    public synchronized void publish(String model, String firmwareVersion, String upgradeVersion,
                                     String updateLog, String downloadUrl) {
        JSONObject upgrade = new JSONObject(new LinkedHashMap<>());
        upgrade.put("firmwareVersion", upgradeVersion);
        upgrade.put("updateLog", updateLog);
        upgrade.put("downloadUrl", downloadUrl);
        JSONObject firmware = new JSONObject(new LinkedHashMap<>());
        firmware.put("model", model);
        firmware.put("firmwareVersion", firmwareVersion);
        firmware.put("upgradeFirmware", upgrade);
        byModel.put(model, firmware);
    }

    private synchronized Object query(CloudStandIn.Request request) {
        String model = request.param("model");
        JSONArray list = new JSONArray();
        if (model == null) {
            list.addAll(byModel.values());
        } else if (byModel.containsKey(model)) {
            list.add(byModel.get(model));
        }
        return list;
    }
}
