package app.device.lock.push;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.position.ISupportPosition;

import app.device.DeviceRepository;
import io.reactivex.Single;

/**
 * The cloud requests of the lock's Wi-Fi setup.
 */
public final class ApiUrls {
    public static final ApiUrls INSTANCE = new ApiUrls();

    private ApiUrls() {
    }

    /**
     * Where the lock's registration confirmation (deviceConfirm, deviceRand, securityCode) goes:
     * the registration's device verify request (LockRegApi).
     */
    public static String deviceConfirmUrl() {
        return LockRegApi.LOCK_REG_DEVICE_VERIFY;
    }

    /**
     * The bind key the lock joins the current position with (the server's json with "bindKey").
     */
    public Single<String> getBindKey() {
        ISupportPosition supportPosition = (ISupportPosition) ARouter.getInstance().build("/position/PositionSupportService").navigation();
        return DeviceRepository.getInstance().getBindKey(supportPosition.getCurrentPositionId());
    }
}
