/*
 * Turns a device-page API callback into a Result for loadDevicePage. Both the raw success string
 * and the error code with its description are emitted as values, which loadDevicePage then maps to
 * ApiResult.
 */
package app.camera.p2p;

import io.reactivex.SingleEmitter;
import app.net.result.Result;
import app.device.util2.ResultCallback;

public class DevicePageCallback implements ResultCallback<String> {
    public final DeviceRepository repository;
    public final SingleEmitter callback;

    public DevicePageCallback(DeviceRepository repository, SingleEmitter callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        callback.onSuccess(Result.success(response));
    }

    @Override
    public void onFailed(int favCode, String description) {
        callback.onSuccess(Result.error(favCode, description));
    }
}
