/*
 * Adapts a ResultCallback<String> to an RxJava SingleEmitter. On success the JSON text is parsed
 * by JsonUtils into a List<String> and emitted; on failure the code and message become an
 * ApiException2 error.
 */
package app.service.repository;

import com.evririo.aqara.service.repository.ServiceHelper;

import java.util.List;

import app.device.util2.ResultCallback;
import app.device.util2.JsonUtils;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

public class ServiceListCallback implements ResultCallback<String> {
    public final ServiceHelper helper;
    public final SingleEmitter callback;

    public ServiceListCallback(ServiceHelper helper, SingleEmitter callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String source) {
        // An exception thrown by this parse leaves onSuccess and does not reach the emitter.
        List<String> list = JsonUtils.fromJsonList(source, String.class);
        callback.onSuccess(list);
    }

    @Override
    public void onFailed(int i, String s) {
        callback.onError(new ApiException2(i, s));
    }


}
