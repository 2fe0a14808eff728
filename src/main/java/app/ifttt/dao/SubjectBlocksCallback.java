/*
 * Parses the server reply into a PanelPagingResponseEntity, with the same handling as
 * PanelPagingCallback, and emits it on an RxJava Single. A failure becomes a Single error carrying
 * ApiException2.
 */
package app.ifttt.dao;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.ifttt.bean.PanelPagingResponseEntity;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

import app.home.core.ifttt.data.dao.IftttRepository;

public class SubjectBlocksCallback implements ResultCallback<String> {

    public final IftttRepository repository;

    public final SingleEmitter callback;

    public SubjectBlocksCallback(IftttRepository repository, SingleEmitter callback) {
        super();
        this.repository = repository;

        this.callback = callback;
    }

    /**
     * 原始数据封装成实体, 通知外部
     */
    @Override
    public void onSuccess(String s) {
        PanelPagingResponseEntity panelPagingResponseEntity = JSON.parseObject(s, PanelPagingResponseEntity.class);
        // A null parse result reaches subscribers as a NullPointerException error under RxJava 2.
        this.callback.onSuccess(panelPagingResponseEntity);
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        this.callback.onError(new ApiException2(errorCode, msg));
    }
}
