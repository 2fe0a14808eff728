package n.v.c.i.repo.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.ifttt.bean.SceneResultEntity;

import app.core.lib.net.callback.ResultCallback;
import app.net.error.ApiException2;

import s.a.m0;

/**
 * An empty or null body yields an entity built with -1 instead of parsing; anything else is parsed
 * as SceneResultEntity.
 */
public class SceneResultCallback implements ResultCallback<String> {

    public final ServiceRepository owner;
    public final m0 emitter;

    public SceneResultCallback(ServiceRepository owner, m0 emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String msg) {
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
