/*
 * On a successful reply, writes value as the icon of the scene_table row whose scene_id is key,
 * then emits the reply as ApiResult.success. On failure the table is untouched and
 * ApiResult.failure is emitted through onSuccess.
 */
package app.ifttt.dao;

import app.device.util2.ResultCallback;
import app.net.scene.ApiResult;

import io.reactivex.SingleEmitter;

import app.home.core.ifttt.data.dao.IftttRepository;

/**
 * 保存场景图标到本地数据库的回调
 */

public class SaveAutomationNameCallback implements ResultCallback<String> {

    public final IftttRepository repository;

    /**
     * Passed to the DAO as the scene id; value is passed as the new icon id.
     */
    public final String key;

    public final String value;

    public final SingleEmitter callback;

    public SaveAutomationNameCallback(IftttRepository repository, SingleEmitter callback, String key, String value) {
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
        dao.updateSceneIcon(key, value);
        this.callback.onSuccess(ApiResult.success(s));
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        this.callback.onSuccess(ApiResult.failure(errorCode, msg));
    }
}
