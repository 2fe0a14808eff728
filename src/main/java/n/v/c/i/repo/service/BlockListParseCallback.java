/*
 * Feeds the block-list request into a SingleEmitter for ServiceRepository.fetchBlocks, turning
 * failures into ApiException2 errors.
 */
package n.v.c.i.repo.service;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

public class BlockListParseCallback implements ResultCallback<String> {
    public final ServiceRepository owner;
    public final SingleEmitter emitter;

    public BlockListParseCallback(ServiceRepository owner, SingleEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String jsonBlocks) {
        // A null body is replaced by an empty string because RxJava 2 rejects null success values.
        if (jsonBlocks == null) emitter.onSuccess("");
        else emitter.onSuccess(jsonBlocks);
    }

    @Override
    public void onFailed(int code, String msg) {
        emitter.onError(new ApiException2(code, msg));
    }
}
