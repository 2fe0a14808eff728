/*
 * Logs the outcome of a device property write, such as the one changeNetProp sends; neither the
 * result nor the failure code is passed on.
 */
package com.evririo.aqara.device.lock.viewmodel;

import app.log.Logger;
import app.device.util2.ResultCallback;

import org.jetbrains.annotations.Nullable;

public final class SetResourceCallback implements ResultCallback<String> {
    @Override
    public void onSuccess(@Nullable String result) {
        Logger.log(new Object[]{"set resource success"});
    }

    @Override
    public void onFailed(int code, @Nullable String message) {
        // A null message is appended as the text "null".
        Logger.log(new Object[]{"set resource error " + message});
    }

}
