package base.app.core.common.network.api;

import app.device.DeviceRepository;
import io.reactivex.Single;

/**
 * Device queries shared by the device pages.
 */
public class CommonDeviceAPI {

    private static final String INSTALL_CODE = "install_code";

    /**
     * The device's install code attribute, as the server returns it.
     */
    public static Single<String> queryInstallCode(String did) {
        return DeviceRepository.getInstance().queryPropRx(did, INSTALL_CODE);
    }
}
