package position.callback;

import com.evririo.aqara.position.entity.LocationEntity;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

/**
 * Once the server has the home's new location, stores the location id and time zone (the summer
 * one when the location's summer time is followed, versionNo 1) and the summer-time switch.
 */
public class SaveLocationCallback implements ResultCallback<String> {

    public final PositionRepository2 repository2;

    public final SingleEmitter emitter;

    public final LocationEntity entity;

    public final String positionId;

    public final int versionNo;

    public SaveLocationCallback(PositionRepository2 repository2, SingleEmitter emitter, LocationEntity entity,
                                String positionId, int versionNo) {
        this.repository2 = repository2;
        this.emitter = emitter;
        this.entity = entity;
        this.positionId = positionId;
        this.versionNo = versionNo;
    }

    @Override
    public void onSuccess(String data) {
        emitter.onSuccess("" + data);
        if (entity != null) {
            repository2.updateRoomParent(positionId, entity.getLocationId(),
                    versionNo == 1 ? entity.getNowTimeZone() : entity.getTimeZone());
        }
        repository2.updatePositionOrder(positionId, versionNo);
    }

    @Override
    public void onFailed(int code, String message) {
        emitter.onError(new ApiException2(code, message));
    }
}
