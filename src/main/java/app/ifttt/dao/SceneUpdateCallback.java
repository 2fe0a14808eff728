/*
 * Bridges a string ResultCallback to a Single for scene updates. The response is wrapped in
 * Result.success, and a failure code and message in Result.error. Both go through onSuccess, so
 * errors arrive as values.
 */
package app.ifttt.dao;

import app.device.util2.ResultCallback;
import app.net.result.Result;

import io.reactivex.SingleEmitter;

public class SceneUpdateCallback implements ResultCallback<String> {
    public final IftttRepository.SceneDataSource dataSource;
    public final SingleEmitter callback;

    public SceneUpdateCallback(IftttRepository.SceneDataSource dataSource, SingleEmitter callback) {
        this.dataSource = dataSource;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String s) {
        callback.onSuccess(Result.success(s));
    }

    @Override
    public void onFailed(int code, String message) {
        callback.onSuccess(Result.error(code, message));
    }
}
