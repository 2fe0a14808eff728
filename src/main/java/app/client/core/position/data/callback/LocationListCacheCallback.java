/*
 * Caches and parses a location list. The raw JSON text is saved in preferences under key
 * global_address in file location_cache_file, then parsed into LocationEntity objects and emitted
 * on the SingleEmitter. A failure becomes an ApiException2 error.
 */
package app.client.core.position.data.callback;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.position.entity.LocationEntity;

import java.util.List;

import app.device.util2.PrefsUtils;
import app.client.core.common.util.ResultCallback;
import app.net.error.ApiException2;
import app.client.core.common.context.AppContext;

import io.reactivex.SingleEmitter;

/**
 * 位置列表缓存
 */
public class LocationListCacheCallback implements ResultCallback<String> {

    private final PositionRepository2 repository;
    private final SingleEmitter callback;

    public LocationListCacheCallback(PositionRepository2 repository,
                                     SingleEmitter callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String model) {
        // Writing before parsing means the text is already cached even if parsing it throws
        // afterwards.
        PrefsUtils.putPref(AppContext.get(), "global_address", model, "location_cache_file");
        List<LocationEntity> result = JSON.parseArray(model, LocationEntity.class);
        callback.onSuccess(result);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        callback.onError(new ApiException2(errorCode, message));
    }
}
