/*
 * Parses the server reply into a SceneResultEntity for an RxJava Single. An empty reply is
 * replaced by an entity built with -1, and a failure becomes a Single error carrying
 * ApiException2.
 */
package app.ifttt.dao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.ifttt.bean.SceneResultEntity;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

import app.home.core.ifttt.data.dao.IftttRepository;

public class SceneDetailCallback implements ResultCallback<String> {

    public final IftttRepository repository;

    public final SingleEmitter callback;

    public SceneDetailCallback(IftttRepository repository, SingleEmitter callback) {
        super();
        this.repository = repository;

        this.callback = callback;
    }

    /**
     * 解析结果，通知外部
     */
    @Override
    public void onSuccess(String s) {
        // Null and zero-length replies both take the -1 branch and never reach the parser.
        if (TextUtils.isEmpty(s)) {
            // 空响应时以 -1 构造结果
            this.callback.onSuccess(new SceneResultEntity(-1));
        } else {
            SceneResultEntity sceneResultEntity = JSON.parseObject(s, SceneResultEntity.class);
            // A null parse result would make RxJava 2 signal a NullPointerException error instead
            // of a value.
            this.callback.onSuccess(sceneResultEntity);
        }
    }

    /**
     * 把错误封装成异常通知外部
     */
    @Override
    public void onFailed(int errorCode, String msg) {
        this.callback.onError(new ApiException2(errorCode, msg));
    }
}
