/*
 * After the server accepts a change, sets automation_name to value on the row whose
 * linkage_group_id is key, then emits the reply as ApiResult.success. Failures skip the database
 * and emit ApiResult.failure.
 */
package app.ifttt.dao;

import app.device.util2.ResultCallback;
import app.net.scene.ApiResult;

import io.reactivex.SingleEmitter;

import app.home.core.ifttt.data.dao.IftttRepository;

public class UpdateAutomationCallback implements ResultCallback<String> {

    public final IftttRepository repository;

    /**
     * Passed to the DAO as the linkage_group_id; value becomes the new name.
     */
    public final String key;

    public final String value;

    public final SingleEmitter callback;

    public UpdateAutomationCallback(IftttRepository repository, SingleEmitter callback, String key, String value) {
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
        // 保存请求结果到本地数据库
        final IftttDao dao = IftttRepository.getDao(repository);
        dao.updateAutomationName(key, value);

        // 保存完本地数据库之后,通过回调通知
        this.callback.onSuccess(ApiResult.success(s));
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        this.callback.onSuccess(ApiResult.failure(errorCode, msg));
    }
}
