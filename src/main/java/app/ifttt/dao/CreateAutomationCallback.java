/*
 * Runs after the server accepts a new automation. It builds an AutomationEntity from the edit
 * entity plus the linkageId in the reply, inserts it into the local Room table, and then emits it
 * as ApiResult.success. Failures skip the database and are emitted as ApiResult.failure values,
 * never as Single errors.
 */
package app.ifttt.dao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.automationpage.AutomationEntity;

import app.device.util2.ResultCallback;
import app.net.scene.ApiResult;

import io.reactivex.SingleEmitter;

import app.home.core.ifttt.data.dao.IftttRepository;

public class CreateAutomationCallback implements ResultCallback<String> {

    public final IftttRepository repository;

    /**
     * Source of the name, option, notify method, position and alarm flag that are copied into the
     * stored row.
     */
    public final AutomationEditEntity editEntity;

    public final SingleEmitter callback;

    public CreateAutomationCallback(IftttRepository repository, SingleEmitter callback, AutomationEditEntity editEntity) {
        super();
        this.repository = repository;

        this.callback = callback;

        this.editEntity = editEntity;
    }

    /**
     * s指的是返回的服务器端的数据, 先更新本地数据库, 然后通知回调方
     */
    @Override
    public void onSuccess(String s) {

        AutomationEntity automationEntity = new AutomationEntity();
        // 自动化的名字
        automationEntity.setName(editEntity.getName());
        automationEntity.setOption(editEntity.getOption());
        // 通知方式
        automationEntity.setNotifyMethod(editEntity.getNotifyMethod());
        // 位置id
        automationEntity.setPositionId(editEntity.getPositionId());
        // model
        automationEntity.setModel(editEntity.isAlarm() ? "app.ifttt.alert_user01" : "app.ifttt.v1");
        // 启动状态
        automationEntity.setEnable(1);
        // The reply must be a JSON object. Its linkageId becomes the row's linkage_group_id, which
        // the DAO's update and delete-by-id queries later match on.
        JSONObject jsonObject = JSON.parseObject(s);
        // 自动化uuid
        automationEntity.setLinkageGroupId(jsonObject.getString("linkageId"));
        // 创建时间
        automationEntity.setCreateTime(System.currentTimeMillis());

        final IftttDao dao = IftttRepository.getDao(repository);
        // The insert uses REPLACE, so a conflicting row is overwritten instead of raising an
        // error.
        dao.insertAutomation(automationEntity);
        this.callback.onSuccess(ApiResult.success(automationEntity));
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        this.callback.onSuccess(ApiResult.failure(errorCode, msg));
    }
}
