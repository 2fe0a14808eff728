/*
 * Bridges a MainThreadCallback to a SingleEmitter for queryUserList. The result string is emitted
 * as is, and a failure errors the Single with ApiException2 holding the code and description.
 */
package app.camera.p2p;

import io.reactivex.SingleEmitter;
import app.device.util2.MainThreadCallback;
import app.net.error.ApiException2;

public class StringCallback extends MainThreadCallback<String> {
    public final DeviceRepository repository;
    public final SingleEmitter callback;

    public StringCallback(DeviceRepository repository, SingleEmitter callback) {
        this.repository = repository;
        this.callback = callback;
    }


    @Override
    public void onSuccessMain(String result) {
        callback.onSuccess(result);
    }

    @Override
    public void onFailedMain(int favCode, String description) {
        callback.onError(new ApiException2(favCode, description));
    }
}
