/*
 * Parses a JSON array of strings into a list and delivers it as ApiResult.success. Failures are
 * delivered as ApiResult.failure values, so this class never makes the Single error.
 */
package app.ifttt.dao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import app.device.util2.ResultCallback;
import app.net.scene.ApiResult;

import io.reactivex.SingleEmitter;

import app.home.core.ifttt.data.dao.IftttRepository;

public class AliasListCallback implements ResultCallback<String> {

    public final IftttRepository repository;

    public final SingleEmitter callback;

    public AliasListCallback(IftttRepository repository, SingleEmitter callback) {
        super();
        this.repository = repository;

        this.callback = callback;
    }

    /**
     * 原始数据解析成字符串列表, 通知外部; 空数据时返回空列表
     */
    @Override
    public void onSuccess(String s) {
        List<String> aliasList = new ArrayList<>();
        // A null or empty reply skips parsing and keeps the empty list. Non-empty text takes
        // whatever parseArray returns, with no null check.
        if (!TextUtils.isEmpty(s)) {
            aliasList = JSON.parseArray(s, String.class);
        }
        this.callback.onSuccess(ApiResult.success(aliasList));
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        this.callback.onSuccess(ApiResult.failure(errorCode, msg));
    }
}
