/*
 * Adapts a ResultCallback<String> to an RxJava SingleEmitter. A success string goes to the emitter
 * unchanged, and a failure's code and message are wrapped in ApiException2 as the Single's error.
 * Only the first of the two signals reaches subscribers.
 */
package app.block.mapper;

import com.evririo.aqara.service.mainpage.view.ServiceControlFragment;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

public class ServiceControlCallback implements ResultCallback<String> {
    public final ServiceControlFragment fragment;
    public final SingleEmitter callback;

    public ServiceControlCallback(ServiceControlFragment fragment, SingleEmitter callback) {

        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String source) {
        callback.onSuccess(source);
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        callback.onError(new ApiException2(errorCode, errorMsg));
    }

}
