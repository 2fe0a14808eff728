/*
 * Adapts a location-search reply to an RxJava single. The JSON array text is parsed into
 * LocationEntity objects and emitted as a list. A failure ends the single with an ApiException2
 * carrying the server's code and message.
 */
package position.callback;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.position.entity.LocationEntity;

import java.util.List;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

/**
 * Emits the locations of the reply; a failure ends the single with an ApiException2.
 */
public class SearchLocationsCallback implements ResultCallback<String> {

    public final PositionRepository2 repository2;

    public final SingleEmitter emitter;

    public SearchLocationsCallback(PositionRepository2 repository2, SingleEmitter emitter) {
        this.repository2 = repository2;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String data) {
        // The parsed list is emitted directly; unlike the top-locations reply, nothing is written
        // to preferences.
        List<LocationEntity> result = JSON.parseArray(data, LocationEntity.class);
        emitter.onSuccess(result);
    }

    @Override
    public void onFailed(int code, String message) {
        emitter.onError(new ApiException2(code, message));
    }
}
