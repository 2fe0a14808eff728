/*
 * Turns a JSON response into a SecurityInfo for a wrapped callback. onSuccess hands on either the
 * parsed object or a default one, and onFailed passes the error code and message straight through.
 */
package app.security.repository;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityInfo;

import app.device.util2.ResultCallback;

import org.jetbrains.annotations.Nullable;

public final class SecurityDetailsCallback implements ResultCallback<String> {
    public final ResultCallback callback;

    public SecurityDetailsCallback(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public void onSuccess(@Nullable String result) {
        Object securityInfo;
        ResultCallback resultCallback = this.callback;
        if (result != null) {
            Object parsedInfo = JSON.parseObject(result, SecurityInfo.class);
            // A null result, or one that parses to null, falls through to a new default
            // SecurityInfo, so the wrapped callback never gets null on success.
            if (parsedInfo != null) {
                securityInfo = parsedInfo;
                resultCallback.onSuccess(securityInfo);
                return;
            }
        }
        securityInfo = new SecurityInfo();
        resultCallback.onSuccess(securityInfo);
    }

    @Override
    public void onFailed(int errorCode, @Nullable String msg) {
        this.callback.onFailed(errorCode, msg);
    }
}
