// Stand-in for the app's cloud API (see CloudStandIn): the bind keys the cloud hands out for a
// position, with which a device that binds itself (a camera reading the QR code the app shows) is
// bound there. Path, parameter and answer as app/device/DeviceRepository.fetchBindKey sends and
// reads them (app/api/requests/DeviceApi).
package cloud.standin;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/** The keys handed out, each with the position it binds to. */
public final class BindKeyState {
    public static final String BIND_KEY_QUERY = "app/v1.0/lumi/dev/bindkey/query";

    private final PositionState positions;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> positionByKey = new LinkedHashMap<>();
    private final Map<String, String> lastByPosition = new LinkedHashMap<>();

    BindKeyState(PositionState positions) {
        this.positions = positions;
    }

    /** Serves its endpoint on server; answers itself. */
    BindKeyState registeredOn(CloudStandIn server) {
        server.serve("GET", BIND_KEY_QUERY, this::query);
        return this;
    }

    /** The last key handed out for positionId; null when none was. */
    public synchronized String lastKey(String positionId) {
        return lastByPosition.get(positionId);
    }

    /** The position the key binds to; null for a key never handed out. */
    public synchronized String positionOf(String bindKey) {
        return positionByKey.get(bindKey);
    }

    private synchronized Object query(CloudStandIn.Request request) {
        String positionId = request.required("positionId");
        positions.find(request.user(), positionId);
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) {
            key.append(String.format("%02x", b));
        }
        positionByKey.put(key.toString(), positionId);
        lastByPosition.put(positionId, key.toString());
        JSONObject answer = new JSONObject();
        answer.put("bindKey", key.toString());
        return answer;
    }
}
