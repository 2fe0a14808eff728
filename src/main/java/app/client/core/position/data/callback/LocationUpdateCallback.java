/*
 * Completes a location change for a position. On success it emits the reply text, then updates
 * local data through the repository: first the room parent and time zone when a location was
 * given, then the position order for the mode. A failure only emits an ApiException2 error and
 * changes nothing locally.
 */
package app.client.core.position.data.callback;

import com.evririo.aqara.position.entity.LocationEntity;

import app.client.core.common.util.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

/**
 * 设置位置成功后更新本地的位置和时区信息
 */
public class LocationUpdateCallback implements ResultCallback<String> {

    private final PositionRepository2 repository;
    private final SingleEmitter callback;
    private final LocationEntity locationEntity;
    private final String positionId;
    private final int mode;

    public LocationUpdateCallback(PositionRepository2 repository,
                                  SingleEmitter callback,
                                  LocationEntity locationEntity,
                                  String positionId,
                                  int mode) {
        this.repository = repository;
        this.callback = callback;
        this.locationEntity = locationEntity;
        this.positionId = positionId;
        this.mode = mode;
    }

    @Override
    public void onSuccess(String model) {
        // The value is emitted before the repository updates run; concatenation turns a null body
        // into the text "null".
        callback.onSuccess("" + model);
        if (locationEntity != null) {
            // Mode 1 takes the location's getNowTimeZone, any other mode its getTimeZone.
            repository.updateRoomParent(positionId, locationEntity.getLocationId(),
                    mode == 1 ? locationEntity.getNowTimeZone() : locationEntity.getTimeZone());
        }
        repository.updatePositionOrder(positionId, mode);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        callback.onError(new ApiException2(errorCode, message));
    }
}
