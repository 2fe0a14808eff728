/*
 * Adapts a bind result callback to an RxJava SingleEmitter. On success it records the device's new
 * position in the repository cache and then emits the response. A failure is emitted as an
 * ApiResult failure value, so this callback never errors the Single.
 */
package app.camera.p2p;

import io.reactivex.SingleEmitter;
import app.net.scene.ApiResult;
import app.device.util2.ResultCallback;

public class BindCallback implements ResultCallback<String> {
    public final DeviceRepository repository;
    public final SingleEmitter callback;
    public final String sn, positionId;

    public BindCallback(DeviceRepository repository, SingleEmitter callback, String sn, String positionId) {
        this.repository = repository;
        this.callback = callback;
        this.sn = sn;
        this.positionId = positionId;
    }

    @Override
    public void onSuccess(String response) {
        repository.saveDeviceCache(sn, positionId);
        callback.onSuccess(ApiResult.success(response));
    }

    @Override
    public void onFailed(int favCode, String description) {
        callback.onSuccess(ApiResult.failure(favCode, description));
    }
}
