/*
 * Bridges a room-delete server reply to an RxJava Single. On success, if the deleted key is the
 * position in use, it clears the wallpaper and resets the service. It then deletes the room from
 * the local repository and emits the result. On failure it emits an ApiException2.
 */
package app.home.ui;

import com.evririo.aqara.position.PositionViewModel;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

public class PositionDeleteCallback implements ResultCallback<String> {
    public final PositionViewModel viewModel;
    public final SingleEmitter callback;
    public final String key;
    public final String value;
    public final int level;

    public PositionDeleteCallback(PositionViewModel viewModel, SingleEmitter callback, String key, String value, int level) {
        this.viewModel = viewModel;
        this.callback = callback;
        this.key = key;
        this.value = value;
        this.level = level;
    }

    @Override
    public void onSuccess(String result) {
        if (PositionManager.getDefault().getCurrentPositionValue().equals(key)) {
            PositionManager.getDefault().setWallpaper(null);
            PositionManager.getDefault().resetService();
            PositionManager.getDefault().refreshPositions();
        }
        // The level is lowered by one here, so an input level of 2 reaches deleteRoom as 1.
        PositionViewModel.getRepository(viewModel).deleteRoom(key, value, level - 1);
        // A Single delivers one terminal event, so either this onSuccess or the onError below ends
        // the stream.
        callback.onSuccess(result);
    }

    @Override
    public void onFailed(int code, String message) {
        callback.onError(new ApiException2(code, message));
    }
}
