/*
 * Bridges the callback that loads block details to an RxJava SingleEmitter, so the list of block
 * details, or a failure, reaches the Single that BlockPresenterImpl subscribes to.
 */
package app.device.profile;

import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

import java.util.List;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

public class BlockDetailCallback implements ResultCallback<List<BlockDetailEntity>> {

    public final BlockPresenterImpl presenter;
    public final SingleEmitter emitter;

    public BlockDetailCallback(BlockPresenterImpl presenter, SingleEmitter emitter) {
        this.presenter = presenter;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(List<BlockDetailEntity> blockDetailEntities) {
        emitter.onSuccess(blockDetailEntities);
    }

    @Override
    public void onFailed(int code, String message) {
        // The code and message are wrapped in ApiException2 so that subscribers can match the
        // error with instanceof and read the code back.
        emitter.onError(new ApiException2(code, message));
    }
}
