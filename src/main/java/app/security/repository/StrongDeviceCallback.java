/*
 * Turns a JSON response into a SecurityInfo.StrongDevice for a wrapped callback. onSuccess hands
 * on either the parsed device or a default one, and onFailed passes the error code and message
 * straight through.
 */
package app.security.repository;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityInfo;

import app.device.util2.ResultCallback;

import org.jetbrains.annotations.Nullable;

public final class StrongDeviceCallback implements ResultCallback<String> {
    public final ResultCallback callback;

    public StrongDeviceCallback(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public void onSuccess(@Nullable String result) {
        Object strongDevice;
        ResultCallback resultCallback = this.callback;
        if (result != null) {
            Object parsedDevice = JSON.parseObject(result, SecurityInfo.StrongDevice.class);
            // A null result, or one that parses to null, falls through to a new default
            // StrongDevice, so the wrapped callback never gets null on success.
            if (parsedDevice != null) {
                strongDevice = parsedDevice;
                resultCallback.onSuccess(strongDevice);
                return;
            }
        }
        strongDevice = new SecurityInfo.StrongDevice();
        resultCallback.onSuccess(strongDevice);
    }

    @Override
    public void onFailed(int errorCode, @Nullable String msg) {
        this.callback.onFailed(errorCode, msg);
    }
}
