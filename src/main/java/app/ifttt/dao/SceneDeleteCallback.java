package app.ifttt.dao;

import app.common.callback.ResultCallback;
import app.net.scene.ApiResult;

import s.a.m0;

public class SceneDeleteCallback implements ResultCallback<String> {
    public final IftttRepository repository;
    public final m0 callback;
    public final String sceneId;

    public SceneDeleteCallback(IftttRepository repository, m0 callback, String sceneId) {
        this.repository = repository;
        this.callback = callback;
        this.sceneId = sceneId;
    }

    @Override
    public void onSuccess(String s) {
        // The local row is removed only after the server confirms the delete. A failure leaves the
        // local scene in place, and it is still reported through onSuccess.
        IftttRepository.getDao(repository).deleteScene(sceneId);
        callback.onSuccess(ApiResult.success(s));
    }

    @Override
    public void onFailed(int code, String message) {
        callback.onSuccess(ApiResult.failure(code, message));
    }
}
