package share.message;

import app.net.error.ApiException2;
import app.home.ui.device.util2.ResultCallback;

/**
 * Emits the raw response of the create call unchanged; failures are wrapped in ApiException2.
 */
public class ShareCreateCallback  implements ResultCallback<String> {

    public final ShareRepository repository;

    public final s.a.m0 callback;

    public ShareCreateCallback(ShareRepository repository, s.a.m0 callback) {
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
