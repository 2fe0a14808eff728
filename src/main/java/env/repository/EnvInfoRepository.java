/*
 * Gives callers environment-panel data as LiveData of Resource. Each public method builds a new
 * NetworkBoundResource subclass from its id and returns that object's asLiveData stream. The
 * resources shown here report useDB false and shouldFetch true, and keep nothing locally.
 * RepositoryHolder keeps the shared instance, built through RepositoryConstructor.
 */
package env.repository;

import androidx.lifecycle.LiveData;

import com.evririo.aqara.home.bean.EnvBindDeviceInfo;
import com.evririo.aqara.home.bean.EnvDeviceInfoList;
import com.evririo.aqara.home.bean.EnvInfo;
import app.device.util2.SingletonHolder;
import com.evririo.aqara.architecture.vo.Resource;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EnvInfoRepository {

    /**
     * Shared access point; SingletonHolder receives the constructor reference rather than a
     * ready-made repository.
     */
    public static final RepositoryHolder holder = new RepositoryHolder();

    public static final class RepositoryHolder extends SingletonHolder<EnvInfoRepository> {
        public RepositoryHolder() {
            super(RepositoryConstructor.INSTANCE);
        }
    }

    public EnvInfoRepository() {
    }

    @NotNull
    public final LiveData<Resource<String>> bindDevice(@NotNull String panelId, @Nullable String deviceId) {
        return new BindDeviceResource(panelId, deviceId).asLiveData();
    }

    @NotNull
    public final LiveData<Resource<EnvDeviceInfoList>> obtainEnvDeviceLList(@NotNull String positionId) {
        return new DeviceListResource(positionId).asLiveData();
    }

    @NotNull
    public final LiveData<Resource<EnvInfo>> obtainEnvPanelInfo(@NotNull String panelId) {
        return new PanelInfoResource(panelId).asLiveData();
    }

    @NotNull
    public final LiveData<Resource<List<EnvBindDeviceInfo>>> obtainHomeBindedDevice(@NotNull String panelId) {
        return new ObtainBindDeviceResource(panelId).asLiveData();
    }

    /**
     * Keyed by a location id, yet it yields the same EnvInfo type as obtainEnvPanelInfo.
     */
    @NotNull
    public final LiveData<Resource<EnvInfo>> obtainHomeWeather(@NotNull String locationId) {
        return new ObtainWeatherResource(locationId).asLiveData();
    }
}
