/*
 * Bridges a string-reply callback to an RxJava single: the JSON reply is parsed into an
 * AddressEntity and emitted as the single's value.
 */
package position.callback;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.position.entity.AddressEntity;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

/**
 * Emits the address of the reply; a failure ends the single with an ApiException2.
 */
public class AddressCallback implements ResultCallback<String> {

    public final PositionRepository2 repository2;

    public final SingleEmitter emitter;

    public AddressCallback(PositionRepository2 repository2, SingleEmitter emitter) {
        this.repository2 = repository2;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String data) {
        AddressEntity result = JSON.parseObject(data, AddressEntity.class);
        emitter.onSuccess(result);
    }

    @Override
    public void onFailed(int code, String message) {
        // The server's code and message reach the subscriber's error handler inside ApiException2.
        emitter.onError(new ApiException2(code, message));
    }
}
