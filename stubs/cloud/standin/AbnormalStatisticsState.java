// Stand-in for the app's cloud API (see CloudStandIn): the statistics of a home's abnormal cards.
// Path, parameters and answer as the overview's OverviewViewModel.refresh sends and reads them
// (OverviewAPI.MAIN_PAGE_DATA_QUERY_API).
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.LinkedHashMap;

/**
 * For a home, the statistics of its abnormal cards: under "AbnormalDevice", by room name, the card
 * of each of its devices that dropped off the network (DeviceState.dropOff).
 */
public final class AbnormalStatisticsState {
    public static final String STATISTICS_BLOCK_QUERY = "app/v1.0/lumi/app/view/statistics/block/query";
    public static final String ABNORMAL_DEVICE = "AbnormalDevice";
    /** The state of an offline device. */
    static final int OFFLINE = 0;

    private final DeviceState devices;

    AbnormalStatisticsState(DeviceState devices) {
        this.devices = devices;
    }

    /** Serves its endpoint on server; answers itself. */
    AbnormalStatisticsState registeredOn(CloudStandIn server) {
        server.serve("POST", STATISTICS_BLOCK_QUERY, this::statistics);
        return this;
    }

    /** The device did is offline from now on. */
    public void dropOff(String did) {
        devices.dropOff(did);
    }

    /** positionId (a home): its offline devices' cards under "AbnormalDevice", by room name. */
    private synchronized Object statistics(CloudStandIn.Request request) {
        JSONObject rooms = new JSONObject(new LinkedHashMap<>());
        for (JSONObject device : devices.devicesIn(request.user(), request.required("positionId"))) {
            if (device.getIntValue("state") != OFFLINE) {
                continue;
            }
            JSONArray cards = rooms.getJSONArray(device.getString("positionName"));
            if (cards == null) {
                cards = new JSONArray();
                rooms.put(device.getString("positionName"), cards);
            }
            cards.add(card(device));
        }
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put(ABNORMAL_DEVICE, rooms);
        return result;
    }

    /** A device's card: its subject, and its block with its state and name. */
    private static JSONObject card(JSONObject device) {
        JSONObject name = new JSONObject(new LinkedHashMap<>());
        name.put("dataKey", "deviceName");
        name.put("value", device.getString("deviceName"));
        JSONObject block = new JSONObject(new LinkedHashMap<>());
        block.put("subjectId", device.getString("did"));
        block.put("positionId", device.getString("positionId"));
        block.put("positionName", device.getString("positionName"));
        block.put("state", OFFLINE);
        block.put("data", new JSONArray().fluentAdd(name));
        JSONObject card = new JSONObject(new LinkedHashMap<>());
        card.put("subjectId", device.getString("did"));
        card.put("subjectModel", device.getString("model"));
        card.put("positionId", device.getString("positionId"));
        card.put("blockData", block);
        return card;
    }
}
