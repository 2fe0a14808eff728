/*
 * Loads the devices bound to one home as a network-only resource. createCall wraps the
 * callback-based EnvInfoApi request in an RxJava Single, and processResponse turns the result into
 * a non-null list. The database hooks are stubs, so nothing is cached, saved or read back, and
 * every load goes to the network.
 */
package env.repository;

import androidx.lifecycle.LiveData;

import app.net.api.ApiResponse;
import com.evririo.aqara.architecture.repository.NetworkBoundResource;
import com.drabevan.external.http.AbsentLiveData;
import com.evririo.aqara.home.bean.EnvBindDeviceInfo;

import io.reactivex.Single;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ObtainBindDeviceResource extends NetworkBoundResource<List<EnvBindDeviceInfo>, List<EnvBindDeviceInfo>> {
    public final String homeId;

    public ObtainBindDeviceResource(String homeId) {
        this.homeId = homeId;
    }

    @Override
    @NotNull
    public List<EnvBindDeviceInfo> processResponse(@Nullable ApiResponse.ApiSuccessResponse<List<EnvBindDeviceInfo>> apiResponse) {
        List<EnvBindDeviceInfo> value;
        // A null response or null data both give an empty list, so observers never get null; for
        // example, a success whose data is null yields [].
        if (apiResponse == null || (value = apiResponse.getData()) == null) {
            return CollectionsKt.emptyList();
        }
        return value;
    }

    @Override
    @NotNull
    public Single<ApiResponse<List<EnvBindDeviceInfo>>> createCall() {
        // Single.create runs this lambda once per subscription, so each subscriber starts its own
        // request. BindListCallback gets the emitter so it can complete or fail the Single.
        Single<ApiResponse<List<EnvBindDeviceInfo>>> single = Single.create(emitter -> {
            Intrinsics.checkParameterIsNotNull(emitter, "emitter");
            EnvInfoApi.Companion.obtainHomeBindedDevice(homeId, new BindListCallback(emitter));
        });
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.create { emitter …     })\n                }");
        return single;
    }

    @Override
    @NotNull
    public LiveData<List<EnvBindDeviceInfo>> loadFromDb() {
        return AbsentLiveData.Companion.create();
    }

    @Override
    public boolean shouldFetch(@Nullable List<EnvBindDeviceInfo> data) {
        return true;
    }

    @Override
    public void saveResponseResult(@Nullable List<EnvBindDeviceInfo> data) {
    }

    @Override
    public void onFetchFailed() {
    }

    @Override
    public boolean useDB() {
        return false;
    }
}
