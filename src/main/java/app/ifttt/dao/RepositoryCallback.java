package app.ifttt.dao;

import app.common.callback.ResultCallback;
import app.net.result.Result;

import s.a.m0;

public class RepositoryCallback implements ResultCallback<String> {
    public final IftttRepository repository;
    public final m0 callback;

    public RepositoryCallback(IftttRepository repository, m0 callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String s) {
        callback.onSuccess(Result.success(s));
    }

    /**
     * Failures also go through onSuccess, wrapped as an error Result. The receiver has to inspect
     * the Result; nothing reaches an error path.
     */
    @Override
    public void onFailed(int code, String message) {
        callback.onSuccess(Result.error(code, message));
    }
}
