/*
 * Applies a position description change locally once the server accepts it, then passes the raw
 * result on. On failure the local description stays as it was, and the callback gets an
 * ApiException2.
 */
package app.home.ui;

import com.evririo.aqara.position.PositionViewModel_bak;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import s.a.m0;

public class PositionBakSaveCallback implements ResultCallback<String> {
    public final PositionViewModel_bak viewModel;
    public final m0 callback;
    public final String key;
    public final String value;

    public PositionBakSaveCallback(PositionViewModel_bak viewModel, m0 callback, String key, String value) {
        this.viewModel = viewModel;
        this.callback = callback;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onSuccess(String result) {
        // The local update is issued before the callback hears of success, so nothing is written
        // if the request failed.
        PositionViewModel_bak.getRepository(viewModel).updatePositionDescription(key, value);
        callback.onSuccess(result);
    }

    @Override
    public void onFailed(int code, String message) {
        callback.onError(new ApiException2(code, message));
    }
}
