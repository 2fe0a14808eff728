/*
 * After the server confirms a change, writes the new description into the PositionRepository2
 * instance. It then passes the raw result on. A failure becomes an ApiException2 and leaves the
 * repository untouched.
 */
package app.home.ui;

import app.common.AppContext;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import position.callback.PositionRepository2;

import s.a.m0;

public class SaveCacheCallback implements ResultCallback<String> {
    public final HomeManager host;
    public final m0 callback;
    public final String key;
    public final String value;

    public SaveCacheCallback(HomeManager host, m0 callback, String key, String value) {
        this.host = host;
        this.callback = callback;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onSuccess(String result) {
        // The repository is looked up from the application context held by AppContext, so this
        // path needs no view model to reach it.
        PositionRepository2.getInstance(AppContext.get().getApplicationContext()).updatePositionDescription(key, value);
        callback.onSuccess(result);
    }

    @Override
    public void onFailed(int code, String message) {
        callback.onError(new ApiException2(code, message));
    }
}
