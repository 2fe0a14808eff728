package env.repository;

import androidx.lifecycle.LiveData;

import com.drabevan.external.http.AbsentLiveData;
import com.evririo.aqara.home.bean.EnvDeviceInfoList;
import app.net.api.ApiResponse;
import com.evririo.aqara.architecture.repository.NetworkBoundResource;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\u00007\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0002*\u0001\0\b\n\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00020\u0001J\u0014\u0010\u0003\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00020\u00050\u0004H\u0014J\u000e\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\u00020\u0007H\u0016J\b\u0010\b\u001a\u00020\tH\u0014J\u0018\u0010\n\u001a\u00020\u00022\u000e\u0010\u000b\u001a\n\u0012\u0004\u0012\u00020\u0002\u0018\u00010\fH\u0014J\u0012\u0010\r\u001a\u00020\t2\b\u0010\u000e\u001a\u0004\u0018\u00010\u0002H\u0014J\u0012\u0010\u000f\u001a\u00020\u00102\b\u0010\u000e\u001a\u0004\u0018\u00010\u0002H\u0014J\b\u0010\u0011\u001a\u00020\u0010H\u0014\u00a8\u0006\u0012", d2 = {"com/evririo/aqara/home/repository/EnvInfoRepository$obtainEnvDeviceLList$1", "Lcom/evririo/aqara/architecture/repository/NetworkBoundResource;", "Lcom/evririo/aqara/home/bean/EnvDeviceInfoList;", "createCall", "Lio/reactivex/Single;", "Lcom/evririo/aqara/architecture/api/ApiResponse;", "loadFromDb", "Landroidx/lifecycle/LiveData;", "onFetchFailed", "", "processResponse", "apiResponse", "Lcom/evririo/aqara/architecture/api/ApiResponse$ApiSuccessResponse;", "saveResponseResult", "data", "shouldFetch", "", "useDB", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class DeviceListResource extends NetworkBoundResource<EnvDeviceInfoList, EnvDeviceInfoList> {
    public final String positionId;

    public DeviceListResource(String positionId) {
        this.positionId = positionId;
    }

    @Override
    @NotNull
    public Single<ApiResponse<EnvDeviceInfoList>> createCall() {
        return Single.create(new SingleOnSubscribe<ApiResponse<EnvDeviceInfoList>>() {
            @Override
            public final void subscribe(@NotNull SingleEmitter<ApiResponse<EnvDeviceInfoList>> emitter) {
                EnvInfoApi.Companion.obtainDeviceList(positionId, new DeviceListCallback(emitter));
            }
        });
    }

    @Override
    @NotNull
    public EnvDeviceInfoList processResponse(@Nullable ApiResponse.ApiSuccessResponse<EnvDeviceInfoList> successResult) {
        EnvDeviceInfoList value;
        if (successResult == null || (value = successResult.getData()) == null) {
            return new EnvDeviceInfoList();
        }
        return value;
    }

    @Override
    public boolean useDB() {
        return false;
    }

    @Override
    @NotNull
    public LiveData<EnvDeviceInfoList> loadFromDb() {
        return AbsentLiveData.Companion.create();
    }

    @Override
    public void saveResponseResult(@Nullable EnvDeviceInfoList envDeviceInfoList) {
    }

    @Override
    public boolean shouldFetch(@Nullable EnvDeviceInfoList envDeviceInfoList) {
        return true;
    }

    @Override
    public void onFetchFailed() {
    }
}
