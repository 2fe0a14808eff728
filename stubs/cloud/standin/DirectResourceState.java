// Stand-in for the app's cloud API (see CloudStandIn): the direct read of a device's values
// (res/direct/query). Body as app/api/requests/ResourceApi.directQuery, DeviceApi.queryDeviceProp
// and app/camera/p2p/DeviceSecurityApi.queryAttr send it ({did, attrs}); answer as they read it
// ({attr: value}).
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;

/**
 * Keeps nothing of its own: the device answers with the values it holds in {@link DeviceState}
 * (those it reported and those the app wrote).
 */
public final class DirectResourceState {
    public static final String RES_DIRECT_QUERY = "app/v1.0/lumi/res/direct/query";

    private final DeviceState devices;

    DirectResourceState(DeviceState devices) {
        this.devices = devices;
    }

    DirectResourceState registeredOn(CloudStandIn server) {
        server.serve("POST", RES_DIRECT_QUERY, this::query);
        return this;
    }

    /** did, attrs: the asked attributes that hold a value, by name. */
    private Object query(CloudStandIn.Request request) {
        String did = request.required("did");
        if (!devices.modelsOf(request.user()).containsKey(did)) {
            throw new StandInError(StandInError.NO_SUCH_DEVICE, "no device " + did);
        }
        JSONArray attrs = request.body.getJSONArray("attrs");
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        for (int i = 0; attrs != null && i < attrs.size(); i++) {
            String value = devices.value(did, attrs.getString(i));
            if (value != null) {
                result.put(attrs.getString(i), value);
            }
        }
        return result;
    }
}
