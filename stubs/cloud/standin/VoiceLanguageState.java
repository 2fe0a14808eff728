// Stand-in for the app's cloud API (see CloudStandIn): the voice languages a device (a gateway's
// or a camera's voice prompts) can take. Path, parameter and answer as
// app/api/requests/ResourceApi.queryVoiceList sends them and app/device/VoiceLanguageListCallback
// reads them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The languages a test offers for a model, in the order offered; none otherwise. */
public final class VoiceLanguageState {
    public static final String VOICE_LIST = "app/v1.0/lumi/app/dev/voice/list";

    private final DeviceState devices;
    private final Map<String, List<JSONObject>> byModel = new LinkedHashMap<>();

    VoiceLanguageState(DeviceState devices) {
        this.devices = devices;
    }

    /** Serves its endpoint on server; answers itself. */
    VoiceLanguageState registeredOn(CloudStandIn server) {
        server.serve("GET", VOICE_LIST, this::query);
        return this;
    }

    /** Devices of model can speak lang, named langName in the app. */
    public synchronized void offer(String model, String lang, String langName) {
        JSONObject language = new JSONObject(new LinkedHashMap<>());
        language.put("lang", lang);
        language.put("langName", langName);
        byModel.computeIfAbsent(model, key -> new ArrayList<>()).add(language);
    }

    private synchronized Object query(CloudStandIn.Request request) {
        String did = request.required("did");
        String model = devices.modelsOf(request.user()).get(did);
        if (model == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no device " + did);
        }
        return new JSONArray(new ArrayList<>(byModel.getOrDefault(model, new ArrayList<>())));
    }
}
