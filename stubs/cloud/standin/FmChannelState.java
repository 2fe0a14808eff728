// Stand-in for the app's cloud API (see CloudStandIn): the FM radio channels collected for each
// gateway. Paths, parameters and answers as app/camera/p2p/FmRadioManager sends and reads them
// (app/api/requests/ApiPaths).
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The channels the app collected for each gateway, in the order collected; a channel collected
 * again replaces its entry.
 */
public final class FmChannelState {
    public static final String CHANNEL_QUERY = "app/v1.0/lumi/devex/fm/channel/query";
    public static final String CHANNEL_ADD = "app/v1.0/lumi/devex/fm/channel/add";
    public static final String CHANNEL_REMOVE = "app/v1.0/lumi/devex/fm/channel/remove";

    private final Map<String, List<JSONObject>> byDid = new LinkedHashMap<>();

    /** Serves its endpoints on server; answers itself. */
    FmChannelState registeredOn(CloudStandIn server) {
        register(server);
        return this;
    }

    void register(CloudStandIn server) {
        server.serve("GET", CHANNEL_QUERY, this::query);
        server.serve("POST", CHANNEL_ADD, this::add);
        server.serve("POST", CHANNEL_REMOVE, this::remove);
    }

    /** The channel ids collected for the gateway, in their order. */
    public synchronized List<String> channelIds(String did) {
        List<String> ids = new ArrayList<>();
        for (JSONObject channel : channels(did)) {
            ids.add(channel.getString("channelId"));
        }
        return ids;
    }

    private List<JSONObject> channels(String did) {
        return byDid.computeIfAbsent(did, key -> new ArrayList<>());
    }

    private synchronized Object query(CloudStandIn.Request request) {
        request.user();
        return new JSONArray(new ArrayList<>(channels(request.required("did"))));
    }

    private synchronized Object add(CloudStandIn.Request request) {
        request.user();
        List<JSONObject> list = channels(request.required("did"));
        JSONArray added = request.body.getJSONArray("channels");
        if (added == null || added.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing channels");
        }
        for (int i = 0; i < added.size(); i++) {
            JSONObject channel = added.getJSONObject(i);
            String id = channel.getString("channelId");
            if (id == null || id.isEmpty()) {
                throw new StandInError(StandInError.BAD_PARAMETER, "missing channelId");
            }
            list.removeIf(old -> id.equals(old.getString("channelId")));
            list.add(new JSONObject(new LinkedHashMap<>(channel)));
        }
        return "";
    }

    private synchronized Object remove(CloudStandIn.Request request) {
        request.user();
        List<JSONObject> list = channels(request.required("did"));
        JSONArray ids = request.body.getJSONArray("channelIds");
        if (ids == null || ids.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing channelIds");
        }
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.getString(i);
            list.removeIf(old -> id.equals(old.getString("channelId")));
        }
        return "";
    }
}
