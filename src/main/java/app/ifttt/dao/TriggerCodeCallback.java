/*
 * Pulls the triggerCode string out of a JSON object reply and emits it on an RxJava Single. A
 * failure becomes a Single error carrying ApiException2.
 */
package app.ifttt.dao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

import app.home.core.ifttt.data.dao.IftttRepository;

public class TriggerCodeCallback implements ResultCallback<String> {

    public final IftttRepository repository;

    public final SingleEmitter callback;

    public TriggerCodeCallback(IftttRepository repository, SingleEmitter callback) {
        super();
        this.repository = repository;

        this.callback = callback;
    }

    /**
     * 解析数据，拿出triggerCode
     */
    @Override
    public void onSuccess(String s) {
        JSONObject jsonObject = JSON.parseObject(s);
        // The cast throws ClassCastException if triggerCode is not a string. If the key is absent,
        // the null result becomes a NullPointerException error under RxJava 2.
        String triggerCode = (String) jsonObject.get("triggerCode");
        this.callback.onSuccess(triggerCode);
    }

    /**
     * 把错误封装成异常通知外部
     */
    @Override
    public void onFailed(int errorCode, String msg) {
        this.callback.onError(new ApiException2(errorCode, msg));
    }
}
