package app.camera.p2p;

import app.net.result.Result;
import app.main.core.net.callback.ResultCallback;

/**
 * Adapts a string result callback to a single-value emitter for one device page request.
 */
public class DevicePageCallback implements ResultCallback<String> {
    public final DeviceRepository repository;
    public final s.a.m0 callback;

    public DevicePageCallback(DeviceRepository repository, s.a.m0 callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        callback.onSuccess(Result.success(response));
    }

    @Override
    public void onFailed(int favCode, String description) {
        // Failures are also delivered through onSuccess as an error Result, so the stream never
        // terminates with an error.
        callback.onSuccess(Result.error(favCode, description));
    }
}
