package n.v.c.i.repo.service;

import app.core.lib.net.callback.ResultCallback;
import app.net.error.ApiException2;

import s.a.m0;

/**
 * Passes the raw block-list JSON to the emitter and turns failures into ApiException2 errors, so a
 * null body is passed on as is.
 */
public class BlockListCallback implements ResultCallback<String> {

    public final ServiceResource owner;
    public final m0 emitter;

    public BlockListCallback(ServiceResource owner, m0 emitter) {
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
