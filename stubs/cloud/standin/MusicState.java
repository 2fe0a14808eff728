// Stand-in for the app's cloud API (see CloudStandIn): the music uploaded to each gateway (its own
// alarm rings). Path, parameters and answer as app/ring/music/MusicApi sends them and the ring page
// (com/evririo/aqara/ring/view/LinkageRingMainActivity) reads them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The music each gateway holds, in the order uploaded; each piece gets the next music id of its
 * gateway (10001 upwards). Nothing built starts the app's upload service (music/upload), so a test
 * uploads with {@link #upload}.
 */
public final class MusicState {
    public static final String MUSIC_QUERY = "app/v1.0/lumi/dev/music/query";

    private final Map<String, List<JSONObject>> byDid = new LinkedHashMap<>();

    MusicState registeredOn(CloudStandIn server) {
        server.serve("POST", MUSIC_QUERY, this::query);
        return this;
    }

    /** The gateway did takes the music name of musicLength seconds; answers its music id. */
    public synchronized String upload(String did, String name, int musicLength) {
        List<JSONObject> music = byDid.computeIfAbsent(did, key -> new ArrayList<>());
        JSONObject piece = new JSONObject(new LinkedHashMap<>());
        piece.put("musicId", String.valueOf(10001 + music.size()));
        piece.put("musicName", name);
        piece.put("musicLength", musicLength);
        music.add(piece);
        return piece.getString("musicId");
    }

    /** did: the gateway's music (musicId, musicName, musicLength), in the order uploaded. */
    private synchronized Object query(CloudStandIn.Request request) {
        request.user();
        List<JSONObject> music = byDid.get(request.required("did"));
        return music == null ? new JSONArray() : new JSONArray(new ArrayList<>(music));
    }
}
