/*
 * Turns a JSON reply into its picUrl string for the waiting callback, and turns a failure's code
 * and message into an ApiException2 passed to onError.
 */
package app.home.ui;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import s.a.m0;

public class PicUrlCallback implements ResultCallback<String> {
    public final HomeManager outer;
    public final m0 callback;

    public PicUrlCallback(HomeManager outer, m0 callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        // A null parse result is passed on as null, not as an error. A reply without a picUrl key
        // also yields null from getString.
        if (jsonObject == null) {
            callback.onSuccess(null);
        } else {
            String picUrl = jsonObject.getString("picUrl");
            callback.onSuccess(picUrl);
        }
    }

    @Override
    public void onFailed(int code, String message) {
        callback.onError(new ApiException2(code, message));
    }
}
