/*
 * Converts a JSON array of resource readings, keyed by resourceId, into one flat JSON object
 * string and emits it on an RxJava single. A failure emits an ApiException2 with the code and
 * message.
 */
package app.device;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.SingleEmitter;

public class ResourceValueMapCallback implements ResultCallback<String> {

    public final SingleEmitter observer;
    public final DeviceRepository commands;

    public ResourceValueMapCallback(DeviceRepository commands, SingleEmitter observer) {
        this.commands = commands;
        this.observer = observer;
    }

    @Override
    public void onSuccess(String data) {
        // Flattens the array into "<resourceId>" -> value and "<resourceId>_timeStamp" -> time stamp
        JSONObject jsonObject = new JSONObject();
        JSONArray valueArray = JSON.parseArray(data);
        // The valueArray != null check in the loop condition makes a null parse result skip the
        // loop and emit "{}".
        for (int i = 0; valueArray != null && i < valueArray.size(); i++) {
            JSONObject obj = valueArray.getJSONObject(i);
            String resource = obj.getString("resourceId");
            jsonObject.put(resource, obj.getString("value"));
            // Example: {"resourceId":"r1","value":"on","timeStamp":12} adds r1:"on" and
            // r1_timeStamp:"12". A repeated resourceId keeps the last entry, and a missing
            // timeStamp yields "null".
            jsonObject.put(resource + "_timeStamp", "" + obj.getLong("timeStamp"));
        }
        observer.onSuccess(jsonObject.toString());
    }

    @Override
    public void onFailed(int code, String msg) {
        observer.onError(new ApiException2(code, msg));
    }
}
