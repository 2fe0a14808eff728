/*
 * After the server accepts a change, sets scene_name to value on the scene_table row whose
 * scene_id is key, then emits the reply as ApiResult.success. A failure leaves the table alone and
 * emits ApiResult.failure.
 */
package app.ifttt.dao;

import app.device.util2.ResultCallback;
import app.net.scene.ApiResult;

import io.reactivex.SingleEmitter;

import app.home.core.ifttt.data.dao.IftttRepository;

public class SaveSceneNameCallback implements ResultCallback<String> {

    public final IftttRepository repository;

    public final String key;

    public final String value;

    public final SingleEmitter callback;

    public SaveSceneNameCallback(IftttRepository repository, SingleEmitter callback, String key, String value) {
        super();
        this.repository = repository;

        this.callback = callback;

        this.key = key;
        this.value = value;
    }

    /**
     * s指的是返回的服务器端的数据, 先更新本地数据库, 然后通知回调方
     */
    @Override
    public void onSuccess(String s) {
        final IftttDao dao = IftttRepository.getDao(repository);
        // If no row has that scene_id, the update changes nothing and success is still emitted.
        dao.updateSceneName(key, value);
        this.callback.onSuccess(ApiResult.success(s));
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        this.callback.onSuccess(ApiResult.failure(errorCode, msg));
    }
}
