/*
 * Once the server confirms, stores the enable state on the automation_table row whose
 * linkage_group_id is automationId, then emits the reply as ApiResult.success. A failure leaves
 * the row unchanged and emits ApiResult.failure.
 */
package app.ifttt.dao;

import app.device.util2.ResultCallback;
import app.net.scene.ApiResult;

import io.reactivex.SingleEmitter;

import app.home.core.ifttt.data.dao.IftttRepository;

public class SetAutomationEnableCallback implements ResultCallback<String> {

    public final IftttRepository repository;

    public final String automationId;

    public final boolean enabled;

    public final SingleEmitter callback;

    public SetAutomationEnableCallback(IftttRepository repository, SingleEmitter callback, String automationId, boolean enabled) {
        super();
        this.repository = repository;

        this.callback = callback;

        this.automationId = automationId;
        this.enabled = enabled;

    }

    /**
     * s指的是返回的服务器端的数据, 先更新本地数据库, 然后通知回调方
     */
    @Override
    public void onSuccess(String s) {
        final IftttDao dao = IftttRepository.getDao(repository);
        // The boolean is stored as an int: true becomes 1 and false becomes 0, matching the 1 that
        // CreateAutomationCallback sets on new rows.
        dao.updateAutomationEnable(automationId, enabled ? 1 : 0);
        this.callback.onSuccess(ApiResult.success(s));
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        this.callback.onSuccess(ApiResult.failure(errorCode, msg));
    }
}
