/*
 * Completes the Single from ShareRepository.updateMessageStatus. On success the raw response
 * string is emitted unchanged; on failure the code and message are emitted as an ApiException2.
 */
package share.message;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

public class MessageStatusCallback  implements ResultCallback<String> {

    public final ShareRepository repository;

    public final io.reactivex.SingleEmitter callback;

    public MessageStatusCallback(ShareRepository repository, io.reactivex.SingleEmitter callback) {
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
