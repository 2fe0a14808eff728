/*
 * Feeds the refreshDeviceList resource. The response string is emitted as Result.success and any
 * failure as Result.error through onSuccess. Errors therefore reach the resource as values, and a
 * successful list can then be parsed and written to the cache.
 */
package app.camera.p2p;

import io.reactivex.SingleEmitter;
import com.evririo.aqara.application.base.BaseDeviceEntity;

import java.util.List;

import n.v.c.i.repo.NetworkBoundResource;
import app.net.result.Result;
import app.device.util2.ResultCallback;

public class DeviceRefreshCallback implements ResultCallback<String> {
    public final NetworkBoundResource<List<BaseDeviceEntity>, String> repository;
    public final SingleEmitter callback;

    public DeviceRefreshCallback(NetworkBoundResource<List<BaseDeviceEntity>, String> repository, SingleEmitter callback) {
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
