// Stand-in for the app's cloud API (see CloudStandIn): the wallpapers offered and the wallpaper of
// each home and room. Paths and fields as position/api/WallpaperApi sends and reads them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The wallpapers a test offers with {@link #offer} (the cloud's catalogue, none otherwise), listed
 * by background/list; the wallpaper the app sets for a position (background/set, or several at
 * once with background/set/batch), answered by background/query.
 */
public final class WallpaperState {
    public static final String LIST = "app/v1.0/lumi/app/background/list";
    public static final String SET = "app/v1.0/lumi/app/background/set";
    public static final String QUERY = "app/v1.0/lumi/app/background/query";
    public static final String SET_BATCH = "app/v1.0/lumi/app/background/set/batch";

    private final List<String> offered = new ArrayList<>();
    private final Map<String, String> byPosition = new LinkedHashMap<>();

    /** Serves its endpoints on server; answers itself. */
    WallpaperState registeredOn(CloudStandIn server) {
        server.serve("GET", LIST, this::list);
        server.serve("POST", SET, this::set);
        server.serve("GET", QUERY, this::query);
        server.serve("POST", SET_BATCH, this::setBatch);
        return this;
    }

    /** Offers the wallpapers at these URLs, in this order. */
    public synchronized void offer(String... urls) {
        Collections.addAll(offered, urls);
    }

    /** The wallpaper URL the app set for the position, or null. */
    public synchronized String wallpaperOf(String positionId) {
        return byPosition.get(positionId);
    }

    /** [{picUrl}] */
    private synchronized Object list(CloudStandIn.Request request) {
        request.user();
        JSONArray list = new JSONArray();
        for (String url : offered) {
            JSONObject wallpaper = new JSONObject();
            wallpaper.put("picUrl", url);
            list.add(wallpaper);
        }
        return list;
    }

    /** positionId, backPicUrl. */
    private synchronized Object set(CloudStandIn.Request request) {
        request.user();
        byPosition.put(request.required("positionId"), request.param("backPicUrl"));
        return "";
    }

    /** A JSON array of {positionId, backPicUrl}. */
    private synchronized Object setBatch(CloudStandIn.Request request) {
        request.user();
        if (request.array == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "body is not a list");
        }
        for (int i = 0; i < request.array.size(); i++) {
            JSONObject entry = request.array.getJSONObject(i);
            String positionId = entry.getString("positionId");
            if (positionId == null || positionId.isEmpty()) {
                throw new StandInError(StandInError.BAD_PARAMETER, "missing positionId");
            }
            byPosition.put(positionId, entry.getString("backPicUrl"));
        }
        return "";
    }

    /** positionId: {positionId, backPicUrl}. */
    private synchronized Object query(CloudStandIn.Request request) {
        request.user();
        String positionId = request.required("positionId");
        JSONObject wallpaper = new JSONObject(new LinkedHashMap<>());
        wallpaper.put("positionId", positionId);
        wallpaper.put("backPicUrl", byPosition.get(positionId));
        return wallpaper;
    }
}
