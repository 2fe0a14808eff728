/*
 * Turns the scene execution-result callback into a SceneResultEntity on a SingleEmitter, with
 * failures as ApiException2 errors.
 */
package n.v.c.i.repo.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.ifttt.bean.SceneResultEntity;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

public class SceneResultCallback implements ResultCallback<String> {

    public final ServiceRepository owner;
    public final SingleEmitter emitter;

    public SceneResultCallback(ServiceRepository owner, SingleEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String msg) {
        // A null or empty body yields SceneResultEntity(-1) instead of a parse, so an empty reply
        // still completes the Single with an entity; other bodies are parsed as JSON into the
        // entity.
        if (TextUtils.isEmpty(msg)) {
            emitter.onSuccess(new SceneResultEntity(-1));
        } else {
            final SceneResultEntity result = JSON.parseObject(msg, SceneResultEntity.class);
            emitter.onSuccess(result);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        emitter.onError(new ApiException2(code, msg));
    }

}
