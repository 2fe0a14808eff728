/*
 * After a successful delete call, removes the scene with the stored sceneId from the repository's
 * DAO. It then emits the raw response in ApiResult.success. On failure nothing local is removed,
 * and ApiResult.failure is emitted through onSuccess rather than as an error.
 */
package app.ifttt.dao;

import app.device.util2.ResultCallback;
import app.net.scene.ApiResult;

import io.reactivex.SingleEmitter;

import app.home.core.ifttt.data.dao.IftttRepository;

public class SceneDeleteCallback implements ResultCallback<String> {
    public final IftttRepository repository;
    public final SingleEmitter callback;
    public final String sceneId;

    public SceneDeleteCallback(IftttRepository repository, SingleEmitter callback, String sceneId) {
        this.repository = repository;
        this.callback = callback;
        this.sceneId = sceneId;
    }

    @Override
    public void onSuccess(String s) {
        IftttRepository.getDao(repository).deleteScene(sceneId);
        callback.onSuccess(ApiResult.success(s));
    }

    @Override
    public void onFailed(int code, String message) {
        callback.onSuccess(ApiResult.failure(code, message));
    }
}
