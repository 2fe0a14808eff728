/*
 * Turns string-result callbacks into RxJava Single signals. A reply goes straight to onSuccess
 * without parsing, while a failure becomes an ApiException2 built from its code and message and is
 * emitted through onError.
 */
package app.device.callback;

import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

public class StringReplyCallback implements ResultCallback<String> {

    public final DeviceViewModel viewModel;
    public final SingleEmitter callback;

    public StringReplyCallback(DeviceViewModel viewModel, SingleEmitter callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        callback.onSuccess(data);
    }

    @Override
    public void onFailed(int code, String message) {
        ApiException2 exception = new ApiException2(code, message);
        callback.onError(exception);
    }
}
