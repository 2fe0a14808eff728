/*
 * Turns a server reply holding a JSON array into a list of AlertCardBuildEntity for an RxJava
 * Single. A failure becomes a Single error carrying ApiException2 with the code and message.
 */
package app.ifttt.dao;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.ifttt.sceneeditpage.bean.AlertCardBuildEntity;

import java.util.ArrayList;
import java.util.List;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

import app.home.core.ifttt.data.dao.IftttRepository;

public class AlertCardListCallback implements ResultCallback<String> {

    /**
     * Stored but not read by either callback method.
     */
    public final IftttRepository repository;

    public final SingleEmitter callback;

    public AlertCardListCallback(IftttRepository repository, SingleEmitter callback) {
        super();
        this.repository = repository;

        this.callback = callback;
    }

    /**
     * 原始数据封装成实体列表, 通知外部
     */
    @Override
    public void onSuccess(String s) {
        List<AlertCardBuildEntity> alertCardBuildEntities = JSON.parseArray(s, AlertCardBuildEntity.class);
        // A null parse result is replaced by an empty list, so subscribers always receive a list
        // and never get the NullPointerException error that RxJava 2 raises for null values.
        if (alertCardBuildEntities == null) {
            alertCardBuildEntities = new ArrayList<>();
        }
        this.callback.onSuccess(alertCardBuildEntities);
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        this.callback.onError(new ApiException2(errorCode, msg));
    }
}
