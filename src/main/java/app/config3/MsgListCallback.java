/*
 * Adapts a String ResultCallback to an RxJava SingleEmitter for a message-list request: on success
 * the JSON body is parsed into a MsgListEntity, and on failure the Single errors with
 * ApiException2.
 */
package app.config3;

import com.evririo.aqara.message.bean.MsgListEntity;

import app.net.error.ApiException2;
import app.device.util2.JsonUtils;
import app.device.util2.ResultCallback;
import app.net.api.ApiResponse;

import org.jetbrains.annotations.Nullable;

import io.reactivex.SingleEmitter;

public final class MsgListCallback implements ResultCallback<String> {
    public final SingleEmitter emitter;
    
    public MsgListCallback(SingleEmitter emitter) {
        this.emitter = emitter;
    }
    
    @Override
    public void onSuccess(@Nullable String msg) {
        // The entity is assigned inside the condition below, and the short-circuit skips parsing
        // when msg is null.
        MsgListEntity entity;
        // An empty or unparsable body yields an empty list entity.
        if (msg == null || (entity = JsonUtils.fromJson(msg, MsgListEntity.class)) == null) {
            entity = new MsgListEntity();
        }
        emitter.onSuccess(ApiResponse.create(entity));
    }
    
    @Override
    public void onFailed(int code, @Nullable String msg) {
        // Unlike a bad body, a reported failure errors the Single instead of yielding an empty
        // entity.
        emitter.onError(new ApiException2(code, msg));
    }
}
