/*
 * Parses the response into a fastjson JSONArray and emits it on an RxJava single. A failure emits
 * an ApiException2 with the code and message.
 */
package app.device;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import io.reactivex.SingleEmitter;

public class JsonArrayCallback implements ResultCallback<String> {

    public final SingleEmitter observer;
    public final DeviceRepository commands;

    public JsonArrayCallback(DeviceRepository commands, SingleEmitter observer) {
        this.commands = commands;
        this.observer = observer;
    }

    @Override
    public void onSuccess(String data) {
        JSONArray jsonArray = JSON.parseArray(data);
        // When parsing yields null, an empty JSONArray takes its place, so this method only ever
        // emits an array object.
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        observer.onSuccess(jsonArray);
    }

    @Override
    public void onFailed(int code, String msg) {
        observer.onError(new ApiException2(code, msg));
    }
}
