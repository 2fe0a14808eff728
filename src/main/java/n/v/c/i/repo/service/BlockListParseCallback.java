package n.v.c.i.repo.service;

import app.core.lib.net.callback.ResultCallback;
import app.net.error.ApiException2;

import s.a.m0;

/**
 * Like BlockListCallback, but a null body becomes an empty string so the emitter always receives a
 * value.
 */
public class BlockListParseCallback implements ResultCallback<String> {
    public final ServiceRepository owner;
    public final m0 emitter;

    public BlockListParseCallback(ServiceRepository owner, m0 emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String jsonBlocks) {
        if (jsonBlocks == null) emitter.onSuccess("");
        else emitter.onSuccess(jsonBlocks);
    }

    @Override
    public void onFailed(int code, String msg) {
        emitter.onError(new ApiException2(code, msg));
    }
}
