/*
 * Bridges the block-list request callback to a SingleEmitter: the raw JSON string is emitted
 * unchanged, and a failure becomes an ApiException2 error carrying the code and message, which
 * ServiceResource inspects.
 */
package n.v.c.i.repo.service;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

public class BlockListCallback implements ResultCallback<String> {

    public final ServiceResource owner;
    public final SingleEmitter emitter;

    public BlockListCallback(ServiceResource owner, SingleEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String jsonBlocks) {
        emitter.onSuccess(jsonBlocks);
    }

    @Override
    public void onFailed(int code, String msg) {
        emitter.onError(new ApiException2(code, msg));
    }
}
