/*
 * Flattens a JSON array of attribute readings into one JSON object string and emits it on an
 * RxJava single. A failure ends the single with an ApiException2 that holds the code and message.
 */
package app.device;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.SingleEmitter;

public class AttrValueMapCallback implements ResultCallback<String> {

    public final SingleEmitter observer;
    public final DeviceRepository commands;

    public AttrValueMapCallback(DeviceRepository commands, SingleEmitter observer) {
        this.commands = commands;
        this.observer = observer;
    }

    @Override
    public void onSuccess(String data) {
        JSONObject jsonObject = new JSONObject();
        JSONArray valueArray = JSON.parseArray(data);
        // A null parse result fails the loop guard at once, so "{}" is emitted. A repeated attr
        // overwrites the earlier pair.
        for (int i = 0; valueArray != null && i < valueArray.size(); i++) {
            JSONObject obj = valueArray.getJSONObject(i);
            String resource = obj.getString("attr");
            jsonObject.put(resource, obj.getString("value"));
            // Example: {"attr":"on","value":"1","timeStamp":7} adds "on":"1" and
            // "on_timeStamp":"7". A missing timeStamp turns into the string "null".
            jsonObject.put(resource + "_timeStamp", "" + obj.getLong("timeStamp"));
        }
        observer.onSuccess(jsonObject.toString());
    }

    @Override
    public void onFailed(int code, String msg) {
        observer.onError(new ApiException2(code, msg));
    }
}
