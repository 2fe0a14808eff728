package app.device.profile;

import com.evririo.aqara.service.bean.BlockDetailEntity;

import java.util.List;

import app.net.error.ApiException2;
import app.client.core.base.callback.ResultCallback;

import s.a.m0;

/**
 * Bridges a ResultCallback into the emitter: success forwards the list unchanged, and failure
 * becomes an ApiException2 carrying the server code and message.
 */
public class BlockDetailCallback implements ResultCallback<List<BlockDetailEntity>> {

    public final BlockPresenterImpl presenter;
    public final m0 emitter;

    public BlockDetailCallback(BlockPresenterImpl presenter, m0 emitter) {
        this.presenter = presenter;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(List<BlockDetailEntity> blockDetailEntities) {
        emitter.onSuccess(blockDetailEntities);
    }

    @Override
    public void onFailed(int code, String message) {
        emitter.onError(new ApiException2(code, message));
    }
}
