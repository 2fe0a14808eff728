/*
 * Turns a string ResultCallback into a Single that is always completed through onSuccess. Success
 * wraps the string with Result.success, and failure wraps code and message with Result.error.
 * Subscribers must therefore check the Result rather than rely on onError.
 */
package app.ifttt.dao;

import app.device.util2.ResultCallback;
import app.net.result.Result;

import io.reactivex.SingleEmitter;

import app.home.core.ifttt.data.dao.IftttRepository;

public class RepositoryCallback implements ResultCallback<String> {
    public final IftttRepository repository;
    public final SingleEmitter callback;

    public RepositoryCallback(IftttRepository repository, SingleEmitter callback) {
        this.repository = repository;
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
