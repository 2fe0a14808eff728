package app.security.repository;

import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityInfo;

import javax.inject.Provider;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.Single;

/**
 * The security guard's data as single-value sources over SecurityApi.
 */
public class SecurityRepository {

    private static final SecurityRepository INSTANCE = new SecurityRepository();

    public static final Provider<SecurityRepository> provider = () -> INSTANCE;

    /**
     * The guard's default trigger settings of the device (a StrongDevice with no subject when the
     * device takes no part in the guard).
     */
    public Single<SecurityInfo.StrongDevice> getStrongDevice(String deviceId) {
        return Single.create(emitter -> SecurityApi.Companion.loadStrongDeviceInfo(deviceId,
                new ResultCallback<SecurityInfo.StrongDevice>() {
                    @Override
                    public void onSuccess(SecurityInfo.StrongDevice strongDevice) {
                        emitter.onSuccess(strongDevice);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        emitter.onError(new ApiException2(code, message));
                    }
                }));
    }
}
