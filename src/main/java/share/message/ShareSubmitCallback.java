/*
 * Completes the Single from ShareRepository.submitRequest, which wraps ShareApi.setRelationRemark.
 * It passes the response string through on success and emits an ApiException2 built from the code
 * and message on failure.
 */
package share.message;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

public class ShareSubmitCallback implements ResultCallback<String> {

    public final ShareRepository repository;

    public final io.reactivex.SingleEmitter callback;

    public ShareSubmitCallback(ShareRepository repository, io.reactivex.SingleEmitter callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        this.callback.onSuccess(response);
    }

    @Override
    public void onFailed(int code, String message) {
        this.callback.onError(new ApiException2(code, message));
    }
}
