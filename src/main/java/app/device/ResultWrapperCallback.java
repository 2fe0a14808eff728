/*
 * Reports the outcome as an ApiResult value on an RxJava single. A success wraps the string, and a
 * failure wraps the code and message.
 */
package app.device;

import app.device.util2.ResultCallback;
import app.net.scene.ApiResult;

import io.reactivex.SingleEmitter;

public class ResultWrapperCallback implements ResultCallback<String> {

    public final SingleEmitter observer;
    public final DeviceRepository commands;

    public ResultWrapperCallback(DeviceRepository commands, SingleEmitter observer) {
        this.commands = commands;
        this.observer = observer;
    }

    @Override
    public void onSuccess(String data) {
        observer.onSuccess(ApiResult.success(data));
    }

    @Override
    public void onFailed(int code, String msg) {
        // Failure still calls onSuccess, so this callback never errors the single. Subscribers
        // must check the ApiResult to tell the two outcomes apart.
        observer.onSuccess(ApiResult.failure(code, msg));
    }
}
