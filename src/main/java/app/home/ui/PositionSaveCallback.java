/*
 * Writes a new position description into the local repository after the server accepts it, then
 * emits the raw result on the Single. A failure emits an ApiException2 and leaves the stored
 * description unchanged.
 */
package app.home.ui;

import com.evririo.aqara.position.PositionViewModel;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

public class PositionSaveCallback implements ResultCallback<String> {
    public final PositionViewModel viewModel;
    public final SingleEmitter callback;
    public final String key;
    public final String value;

    public PositionSaveCallback(PositionViewModel viewModel, SingleEmitter callback, String key, String value) {
        this.viewModel = viewModel;
        this.callback = callback;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onSuccess(String result) {
        // The repository is updated first, so subscribers to the Single run after the local change
        // has been issued.
        PositionViewModel.getRepository(viewModel).updatePositionDescription(key, value);
        callback.onSuccess(result);
    }

    @Override
    public void onFailed(int code, String message) {
        callback.onError(new ApiException2(code, message));
    }
}
