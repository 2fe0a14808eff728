/*
 * Provides two RxJava singles for time-zone settings: one fetches the list of region time zones,
 * the other posts a daylight-saving on/off flag. Each defers its HTTP call until subscription and
 * hands the reply to a callback class that completes the emitter, with delivery moved to the
 * Android main thread. One shared instance is reached through Companion.getInstance, which reads a
 * holder class.
 */
package app.locale;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.position.positionsetting.RegionTimeZoneEntity;

import java.util.HashMap;
import java.util.List;

import app.account.HttpManager;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class TimeZoneHelper {

    public static final Companion Companion = new Companion();

    public final String queryTimeZoneUrl;
    public final String updateDstUrl;

    public TimeZoneHelper() {
        queryTimeZoneUrl = "";
        updateDstUrl = "";
    }

    @NotNull
    public final Single<List<RegionTimeZoneEntity>> queryAllTimeZones() {
        Single<List<RegionTimeZoneEntity>> single = Single.create(new SingleOnSubscribe<List<RegionTimeZoneEntity>>() {
            @Override
            public final void subscribe(@NotNull SingleEmitter<List<RegionTimeZoneEntity>> emitter) {
                // An empty parameter map is sent; TimeZoneListCallback parses the reply body into
                // RegionTimeZoneEntity objects.
                HttpManager.getInstance().getWithParams(queryTimeZoneUrl, new HashMap<String, Object>(), new TimeZoneListCallback(emitter));
            }
        }).hide().observeOn(AndroidSchedulers.mainThread());
        return single;
    }

    @NotNull
    public final Single<String> updateDst(final boolean isOpen) {
        Single<String> single = Single.create(new SingleOnSubscribe<String>() {
            @Override
            public final void subscribe(@NotNull SingleEmitter<String> emitter) {
                // The flag is sent as a JSON object body; DstUpdateCallback emits the response
                // text, or an empty string when it is null.
                JSONObject params = new JSONObject();
                params.put("", isOpen);
                HttpManager.getInstance().postJsonObject(updateDstUrl, params, new DstUpdateCallback(emitter));
            }
        }).hide().observeOn(AndroidSchedulers.mainThread());
        return single;
    }

    public static final class SingleHolder {
        public static final SingleHolder holder = new SingleHolder();
        @NotNull
        public static final TimeZoneHelper instance = new TimeZoneHelper();

        @NotNull
        public final TimeZoneHelper getInstance() {
            return instance;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final TimeZoneHelper getInstance() {
            return SingleHolder.holder.getInstance();
        }
    }
}
