package app.home.ui;

import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import io.reactivex.SingleEmitter;

/**
 * Renames the cached home or room once the server accepted the new name, then emits the reply.
 */
public class PositionNameChangeCallback implements ResultCallback<String> {
    public final PositionManager manager;
    public final SingleEmitter<String> emitter;
    public final String positionId;
    public final String positionName;

    public PositionNameChangeCallback(PositionManager manager, SingleEmitter<String> emitter, String positionId, String positionName) {
        this.manager = manager;
        this.emitter = emitter;
        this.positionId = positionId;
        this.positionName = positionName;
    }

    @Override
    public void onSuccess(String result) {
        // Local state changes only on success; a failure leaves the cached names untouched.
        HomeEntity home = manager.getHomeById(positionId);
        if (home != null) {
            home.setHomeName(positionName);
        } else {
            RoomsEntity room = manager.getRoomById(positionId);
            if (room != null) {
                room.setRoomName(positionName);
            }
        }
        emitter.onSuccess(result);
    }

    @Override
    public void onFailed(int code, String message) {
        emitter.onError(new ApiException2(code, message));
    }
}
