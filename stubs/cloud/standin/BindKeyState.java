// Stand-in for the app's cloud API (see CloudStandIn): the bind keys the cloud hands out for a
// position, with which a device that binds itself (a camera reading the QR code the app shows) is
// bound there. Path, parameter and answer as app/device/DeviceRepository.fetchBindKey sends and
// reads them (app/api/requests/DeviceApi). Also the bind result of a key (a gateway, such as an
// LTE one, that reaches the cloud with the key binds itself), as the gateway presenters poll it;
// a model the cloud's region does not serve is refused then (code 616) and not bound.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The keys handed out, each with the position it binds to. */
public final class BindKeyState {
    public static final String BIND_KEY_QUERY = "app/v1.0/lumi/dev/bindkey/query";
    /** The bind result of a key: by "did" (DeviceRepository.fetchDeviceState), or by "bindKey". */
    public static final String STATE_QUERY = "app/v1.0/lumi/dev/state/query";
    public static final String BIND_RESULT_QUERY = "app/v1.0/lumi/dev/bindkey/result/query";

    private final PositionState positions;
    private final DeviceState devices;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> positionByKey = new LinkedHashMap<>();
    private final Map<String, String> lastByPosition = new LinkedHashMap<>();
    private final Map<String, String> userByKey = new LinkedHashMap<>();
    /** The device that bound itself with each key: {code 0, did, model, templateIds}. */
    private final Map<String, JSONObject> resultByKey = new LinkedHashMap<>();
    /** The automation templates the cloud offers for a model, as AutoTemplate reads them. */
    private final Map<String, JSONArray> templatesByModel = new LinkedHashMap<>();
    /** The models this cloud's region does not serve. */
    private final Set<String> notServed = new HashSet<>();

    BindKeyState(PositionState positions, DeviceState devices) {
        this.positions = positions;
        this.devices = devices;
    }

    /** Serves its endpoint on server; answers itself. */
    BindKeyState registeredOn(CloudStandIn server) {
        server.serve("GET", BIND_KEY_QUERY, this::query);
        // a gateway that joins over connectType (DeviceRepository.requestBindKey) asks by POST
        server.serve("POST", BIND_KEY_QUERY, this::query);
        server.serve("GET", STATE_QUERY, request -> result(request.required("did")));
        server.serve("GET", BIND_RESULT_QUERY, request -> result(request.required("bindKey")));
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

    /** A template offered for model: name and linkageTemplateId, with its title and subtitle. */
    public synchronized void publishTemplate(String model, String name, String templateId, String title, String subtitle) {
        JSONObject template = new JSONObject(new LinkedHashMap<>());
        template.put("name", name);
        template.put("linkageTemplateId", templateId);
        template.put("titleName", title);
        template.put("viceTitleName", subtitle);
        templatesByModel.computeIfAbsent(model, m -> new JSONArray()).add(template);
    }

    /** model is not served in this cloud's region: a device of it that reaches the cloud is refused. */
    public synchronized void notServedInRegion(String model) {
        notServed.add(model);
    }

    /**
     * The gateway did of model reaches the cloud with bindKey: it is bound to the key's position,
     * or refused (code 616) when the region does not serve its model.
     */
    public synchronized void join(String bindKey, String did, String model) {
        String positionId = positionByKey.get(bindKey);
        if (positionId == null) {
            throw new IllegalArgumentException("no bind key " + bindKey);
        }
        if (notServed.contains(model)) {
            resultByKey.put(bindKey, JSONObject.parseObject("{\"code\":616}"));
            return;
        }
        devices.bindItself(userByKey.get(bindKey), positionId, did, model);
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("code", 0);
        result.put("did", did);
        result.put("model", model);
        JSONArray templates = templatesByModel.get(model);
        result.put("templateIds", templates == null ? new JSONArray() : templates);
        resultByKey.put(bindKey, result);
    }

    /** Code 1 (not yet) until a device bound itself with the key. */
    private synchronized Object result(String bindKey) {
        if (!positionByKey.containsKey(bindKey)) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no bind key " + bindKey);
        }
        JSONObject result = resultByKey.get(bindKey);
        return result != null ? result : JSONObject.parseObject("{\"code\":1}");
    }

    private synchronized Object query(CloudStandIn.Request request) {
        String positionId = request.required("positionId");
        String user = request.user();
        positions.find(user, positionId);
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) {
            key.append(String.format("%02x", b));
        }
        positionByKey.put(key.toString(), positionId);
        userByKey.put(key.toString(), user);
        lastByPosition.put(positionId, key.toString());
        JSONObject answer = new JSONObject();
        answer.put("bindKey", key.toString());
        return answer;
    }
}
