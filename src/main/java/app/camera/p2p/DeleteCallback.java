/*
 * Adapts an unbind result callback to a SingleEmitter. On success it removes the device's logs,
 * then the device row, from the local database before emitting the response. On failure it errors
 * the Single with ApiException2 carrying the code and description.
 */
package app.camera.p2p;

import io.reactivex.SingleEmitter;
import app.net.scene.ApiResult;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

public class DeleteCallback implements ResultCallback<String> {
    public final DeviceRepository repository;
    public final SingleEmitter callback;
    public final String did;

    public DeleteCallback(DeviceRepository repository, SingleEmitter callback, String did) {
        this.repository = repository;
        this.callback = callback;
        this.did = did;
    }

    @Override
    public void onSuccess(String response) {
        DeviceRepository.getDao(repository).deleteLogsByDevice(did);
        DeviceRepository.getDao(repository).delete(did);
        callback.onSuccess(ApiResult.success(response));
    }

    @Override
    public void onFailed(int favCode, String description) {
        callback.onError(new ApiException2(favCode, description));
    }
}
