package app.home.client.base.api.device;

import app.account.HttpManager;
import app.device.util2.ResultCallback;

/**
 * Requests about IR remotes (virtual devices under an IR gateway).
 */
public class MeldaDorApi {

    /** The remote's controller info: its brand, category and matched controller. */
    public static final String CONTROLLER_INFO_PATH = "app/v1.0/lumi/meldador/controller/info";

    /**
     * Queries the remote's controller info; the callback gets its json.
     */
    public static void queryDeviceInfo(String did, ResultCallback<String> callback) {
        HttpManager.getInstance().getRequest(CONTROLLER_INFO_PATH, "did=" + did, callback);
    }
}
