/*
 * On a successful server reply, deletes the local automation row whose linkage_group_id equals
 * automationId, then emits the reply as ApiResult.success. On failure the row is left alone and
 * ApiResult.failure is emitted instead.
 */
package app.ifttt.dao;

import app.device.util2.ResultCallback;
import app.net.scene.ApiResult;

import io.reactivex.SingleEmitter;

import app.home.core.ifttt.data.dao.IftttRepository;

public class DeleteAutomationCallback implements ResultCallback<String> {

    public final IftttRepository repository;

    public final String automationId;

    public final SingleEmitter callback;

    public DeleteAutomationCallback(IftttRepository repository, SingleEmitter callback, String automationId) {
        super();
        this.repository = repository;

        this.callback = callback;

        this.automationId = automationId;
    }

    /**
     * s指的是返回的服务器端的数据, 先更新本地数据库, 然后通知回调方
     */
    @Override
    public void onSuccess(String s) {
        final IftttDao dao = IftttRepository.getDao(repository);
        // The delete runs synchronously before the emit, so a subscriber that reads the table on
        // success already sees the row gone.
        dao.deleteAutomationById(automationId);
        this.callback.onSuccess(ApiResult.success(s));
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        this.callback.onSuccess(ApiResult.failure(errorCode, msg));
    }
}
