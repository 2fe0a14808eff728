/*
 * Adapts a string ResultCallback to an RxJava single. The response string is emitted as received,
 * and a failure ends the single with an ApiException2 carrying code and message.
 */
package app.device;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

public class StatisticsQueryCallback implements ResultCallback<String> {

    public final SingleEmitter observer;
    public final DeviceRepository commands;

    public StatisticsQueryCallback(DeviceRepository commands, SingleEmitter observer) {
        this.commands = commands;
        this.observer = observer;
    }

    @Override
    public void onSuccess(String data) {
        // No decoding is done here, so subscribers parse the string themselves.
        observer.onSuccess(data);
    }

    @Override
    public void onFailed(int code, String msg) {
        observer.onError(new ApiException2(code, msg));
    }
}
