package position.callback;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.position.entity.LocationEntity;

import java.util.List;

import app.core.common.base.context.AppContext;
import app.device.util2.PrefsUtils;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

/**
 * The top locations: the reply is kept as the "global_address" cache before it is parsed and
 * emitted; a failure ends the single with an ApiException2.
 */
public class LocationsCallback implements ResultCallback<String> {

    public final PositionRepository2 repository2;

    public final SingleEmitter emitter;

    public LocationsCallback(PositionRepository2 repository2, SingleEmitter emitter) {
        this.repository2 = repository2;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String data) {
        PrefsUtils.putPref(AppContext.get(), "global_address", data, "location_cache_file");
        List<LocationEntity> result = JSON.parseArray(data, LocationEntity.class);
        emitter.onSuccess(result);
    }

    @Override
    public void onFailed(int code, String message) {
        emitter.onError(new ApiException2(code, message));
    }
}
