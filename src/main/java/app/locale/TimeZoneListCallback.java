/*
 * Turns a successful string reply into a list of RegionTimeZoneEntity objects via fastjson and
 * emits it on the single; failures become ApiException2 errors.
 */
package app.locale;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.position.positionsetting.RegionTimeZoneEntity;

import java.util.List;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import org.jetbrains.annotations.Nullable;

import io.reactivex.SingleEmitter;

public final class TimeZoneListCallback implements ResultCallback<String> {
    public final SingleEmitter emitter;

    public TimeZoneListCallback(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(@Nullable String t) {
        // The target class is given explicitly, so each element of the JSON array maps to one
        // RegionTimeZoneEntity.
        List timeZones = JSON.parseArray(t, RegionTimeZoneEntity.class);
        emitter.onSuccess(timeZones);
    }

    @Override
    public void onFailed(int code, @Nullable String desc) {
        emitter.onError(new ApiException2(code, desc));
    }
}
