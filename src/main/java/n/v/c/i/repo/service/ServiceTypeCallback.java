/*
 * Adapts the service-type request to a SingleEmitter of Result values for the createCall in
 * getServiceTypes.
 */
package n.v.c.i.repo.service;

import n.v.c.i.repo.NetworkBoundResource;
import app.net.result.Result;
import app.device.util2.ResultCallback;

import com.evririo.aqara.architecture.vo.service.ServiceTypeDbEntity;

import io.reactivex.SingleEmitter;

public class ServiceTypeCallback implements ResultCallback<String> {
    public final NetworkBoundResource<ServiceTypeDbEntity, String> owner;
    public final SingleEmitter emitter;

    public ServiceTypeCallback(NetworkBoundResource<ServiceTypeDbEntity, String> owner, SingleEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String content) {
        emitter.onSuccess(Result.success(content));
    }

    @Override
    public void onFailed(int code, String msg) {
        // A failure is emitted as a successful Result.error, not as an error signal, so
        // NetworkBoundResource reattaches the cache and publishes the failure without calling
        // onFetchFailed.
        emitter.onSuccess(Result.error(code, msg));
    }
}
