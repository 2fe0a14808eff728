/*
 * Feeds the NetworkBoundResource fetch in loadDeviceList. The raw response string is emitted as
 * Result.success and a failure as Result.error, both through onSuccess, so the resource receives a
 * value rather than a Single error.
 */
package app.camera.p2p;

import io.reactivex.SingleEmitter;
import com.evririo.aqara.application.base.BaseDeviceEntity;

import java.util.List;

import n.v.c.i.repo.NetworkBoundResource;
import app.net.result.Result;
import app.device.util2.ResultCallback;

public class DeviceListCallback implements ResultCallback<String> {
    public final NetworkBoundResource<List<BaseDeviceEntity>, String> repository;
    public final SingleEmitter callback;

    public DeviceListCallback(NetworkBoundResource<List<BaseDeviceEntity>, String> repository, SingleEmitter callback) {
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
