/*
 * Loads the weather and environment info for one home from the network only. createCall adapts the
 * callback API through WeatherDataCallback into a Single, and processResponse swaps a missing
 * payload for a default EnvInfo. The storage hooks do nothing, and shouldFetch always asks for a
 * fetch.
 */
package env.repository;

import androidx.lifecycle.LiveData;

import app.net.api.ApiResponse;
import com.evririo.aqara.architecture.repository.NetworkBoundResource;
import com.drabevan.external.http.AbsentLiveData;
import com.evririo.aqara.home.bean.EnvInfo;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ObtainWeatherResource extends NetworkBoundResource<EnvInfo, EnvInfo> {
    public final String homeId;

    public ObtainWeatherResource(String homeId) {
        this.homeId = homeId;
    }

    @Override
    @NotNull
    public EnvInfo processResponse(@Nullable ApiResponse.ApiSuccessResponse<EnvInfo> apiResponse) {
        EnvInfo value;
        // A null response or null data gives a freshly built EnvInfo instead of null, so observers
        // always receive an object, even if it is empty.
        if (apiResponse == null || (value = apiResponse.getData()) == null) {
            return new EnvInfo();
        }
        return value;
    }

    @Override
    @NotNull
    public Single<ApiResponse<EnvInfo>> createCall() {
        // Each subscription issues a new request. WeatherDataCallback emits an ApiResponse on
        // success or an ApiException carrying the failure code and message.
        Single<ApiResponse<EnvInfo>> single = Single.create(emitter -> {
            Intrinsics.checkParameterIsNotNull(emitter, "emitter");
            EnvInfoApi.Companion.obtainWeather(homeId, new WeatherDataCallback(emitter));
        });
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.create { emitter …     })\n                }");
        return single;
    }

    @Override
    @NotNull
    public LiveData<EnvInfo> loadFromDb() {
        return AbsentLiveData.Companion.create();
    }

    @Override
    public boolean shouldFetch(@Nullable EnvInfo data) {
        return true;
    }

    @Override
    public void saveResponseResult(@Nullable EnvInfo data) {
    }

    @Override
    public void onFetchFailed() {
    }

    @Override
    public boolean useDB() {
        return false;
    }
}
