/*
 * Bridges the run-scene callback to a SingleEmitter of the trigger code string, with failures as
 * ApiException2 errors carrying the request's code and message.
 */
package n.v.c.i.repo.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

public class TriggerCodeCallback implements ResultCallback<String> {

    public final ServiceRepository owner;
    public final SingleEmitter emitter;

    public TriggerCodeCallback(ServiceRepository owner, SingleEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String triggerCodeJson) {
        // The reply is parsed as a JSON object and only its triggerCode field is emitted; other
        // fields are ignored.
        JSONObject json = JSON.parseObject(triggerCodeJson);
        String triggerCode = (String) json.get("triggerCode");
        emitter.onSuccess(triggerCode);
    }

    @Override
    public void onFailed(int code, String msg) {
        emitter.onError(new ApiException2(code, msg));
    }
}
