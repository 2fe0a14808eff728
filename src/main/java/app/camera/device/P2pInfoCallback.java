/*
 * Completes the info step of connect: a successful reply is logged, parsed into a P2pInfoEntity
 * and emitted, while a failure becomes a P2pApiException tagged with the info path.
 */
package app.camera.device;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drabevan.module.p2p.entity.P2pInfoEntity;

import app.camera.device.frame.P2pEvent;
import app.camera.device.frame.StringResult;
import app.device.util2.ResultCallback;

import io.reactivex.SingleObserver;

public class P2pInfoCallback implements ResultCallback<String> {
    public final SingleObserver emitter;
    public final P2pSessionManager api;

    public P2pInfoCallback(P2pSessionManager api, SingleObserver emitter) {
        this.api = api;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String data) {
        // The reply is parsed once only to pretty-print it for the log; a body that isn't valid
        // JSON makes fastjson throw here before the emitter is reached.
        Log.d(P2pSessionManager.LOG_TAG, "P2P fetch initString success. \n" + JSON.toJSONString(JSON.parseObject(data), SerializerFeature.PrettyFormat));
        P2pInfoEntity info = JSON.parseObject(data, P2pInfoEntity.class);
        emitter.onSuccess(info);
    }

    @Override
    public void onFailed(int code, String msg) {
        Log.e(P2pSessionManager.LOG_TAG, "P2P fetch initString failed : " + msg);
        emitter.onError(new P2pApiException(new P2pEvent(P2pSessionManager.INFO_PATH, new StringResult(msg, code))));
    }
}
