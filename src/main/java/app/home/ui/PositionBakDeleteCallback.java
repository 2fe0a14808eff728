/*
 * Finishes a room delete after the server reports success. If the deleted key is the current
 * position, the wallpaper is cleared and the position service is reset and refreshed. The local
 * repository then drops the room, and the callback gets the raw result. A failure makes no local
 * changes and reaches the callback as an ApiException2.
 */
package app.home.ui;

import com.evririo.aqara.position.PositionViewModel_bak;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import s.a.m0;

public class PositionBakDeleteCallback implements ResultCallback<String> {
    public final PositionViewModel_bak viewModel;
    public final m0 callback;
    public final String key;
    public final String value;
    public final int level;

    public PositionBakDeleteCallback(PositionViewModel_bak viewModel, m0 callback, String key, String value, int level) {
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
        // The level is lowered by one before the call, so a level of 3 reaches deleteRoom as 2.
        PositionViewModel_bak.getRepository(viewModel).deleteRoom(key, value, level - 1);
        callback.onSuccess(result);
    }

    @Override
    public void onFailed(int code, String message) {
        callback.onError(new ApiException2(code, message));
    }
}
