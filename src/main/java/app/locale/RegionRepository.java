/*
 * Wraps the district query endpoint in an RxJava single and exposes one shared instance. queryArea
 * defers the HTTP GET until subscription, passes the optional device ID as a parameter, and hands
 * the reply to RegionAreaCallback, which completes the single. Results are delivered on the
 * Android main thread.
 */
package app.locale;

import android.text.TextUtils;

import java.util.HashMap;

import app.account.HttpManager;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class RegionRepository {

    public static final Companion Companion = new Companion();

    @NotNull
    public final String queryUrl;

    public RegionRepository() {
        queryUrl = "app/v1.0/lumi/app/additional/district/query";
    }

    @NotNull
    public final String getQueryUrl() {
        return queryUrl;
    }

    @NotNull
    public final Single<String> queryArea(@NotNull final String deviceId) {
        Single<String> single = Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(@NotNull SingleEmitter<String> emitter) {
                HashMap<String, Object> params = new HashMap<>();
                // A null or empty device ID is left out, so the query is then sent with no
                // parameters.
                if (!TextUtils.isEmpty(deviceId)) {
                    params.put("deviceId", deviceId);
                }
                HttpManager.getInstance().getWithParams(RegionRepository.this.getQueryUrl(), params, new RegionAreaCallback(emitter));
            }
        }).hide().observeOn(AndroidSchedulers.mainThread());
        return single;
    }

    /**
     * The instance is created when this holder class is first loaded, which the JVM does once and
     * thread-safely.
     */
    public static final class SingleHolder {
        public static final SingleHolder holder = new SingleHolder();
        @NotNull
        public static final RegionRepository instance = new RegionRepository();

        @NotNull
        public final RegionRepository getInstance() {
            return instance;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final RegionRepository getInstance() {
            return SingleHolder.holder.getInstance();
        }
    }
}
