/*
 * Turns a JSON array of attribute readings into one flat JSON object string, which it emits on an
 * RxJava single. Failures end the single with an ApiException2 that holds the code and message.
 */
package app.device;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.SingleEmitter;

public class AttrValueTimestampCallback implements ResultCallback<String> {

    public final SingleEmitter observer;
    public final DeviceRepository commands;

    public AttrValueTimestampCallback(DeviceRepository commands, SingleEmitter observer) {
        this.commands = commands;
        this.observer = observer;
    }

    @Override
    public void onSuccess(String data) {
        JSONObject jsonObject = new JSONObject();
        JSONArray valueArray = JSON.parseArray(data);
        // When parsing yields null, the guard ends the loop before the first pass and the emitter
        // gets "{}". Later entries with the same attr replace earlier ones.
        for (int i = 0; valueArray != null && i < valueArray.size(); i++) {
            JSONObject obj = valueArray.getJSONObject(i);
            String resource = obj.getString("attr");
            jsonObject.put(resource, obj.getString("value"));
            // Example: an entry with attr "t", value "21" and timeStamp 40 adds "t":"21" and
            // "t_timeStamp":"40". The stamp is stored as a string.
            jsonObject.put(resource + "_timeStamp", "" + obj.getLong("timeStamp"));
        }
        observer.onSuccess(jsonObject.toString());
    }

    @Override
    public void onFailed(int code, String msg) {
        observer.onError(new ApiException2(code, msg));
    }
}
