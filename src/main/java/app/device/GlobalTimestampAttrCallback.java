/*
 * Flattens a JSON array of attribute readings into one JSON object string and emits it on an
 * RxJava single. It keeps a value and a time stamp for each attribute, plus one shared time stamp
 * key. A failure emits an ApiException2.
 */
package app.device;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.SingleEmitter;

public class GlobalTimestampAttrCallback implements ResultCallback<String> {

    public final SingleEmitter observer;
    public final DeviceRepository commands;

    public GlobalTimestampAttrCallback(DeviceRepository commands, SingleEmitter observer) {
        this.commands = commands;
        this.observer = observer;
    }

    @Override
    public void onSuccess(String data) {
        JSONObject jsonObject = new JSONObject();
        JSONArray valueArray = JSON.parseArray(data);
        // A null parse result is swapped for an empty array, so the loop runs zero times and "{}"
        // is emitted.
        if (valueArray == null) {
            valueArray = new JSONArray();
        }
        for (int i = 0; i < valueArray.size(); i++) {
            JSONObject obj = valueArray.getJSONObject(i);
            String resource = obj.getString("attr");
            jsonObject.put(resource, obj.getString("value"));
            // the shared key keeps the time stamp of the last entry
            jsonObject.put("timeStamp", obj.getLong("timeStamp"));
            // Example: entries a (value 1, time 5) then b (value 2, time 9) give a:"1",
            // a_timeStamp:"5", b:"2", b_timeStamp:"9" and timeStamp:9. The shared key stays a
            // number, while each attribute's stamp is a string.
            jsonObject.put(resource + "_timeStamp", "" + obj.getLong("timeStamp"));
        }
        observer.onSuccess(jsonObject.toString());
    }

    @Override
    public void onFailed(int code, String msg) {
        observer.onError(new ApiException2(code, msg));
    }
}
