/*
 * Passes one page of rooms, still as raw JSON text, into an RxJava single wrapped in a Result, so
 * parsing is left to the subscriber.
 */
package position.callback;

import com.evririo.aqara.position.architecture.vo.PositionDbEntity;

import java.util.List;

import n.v.c.i.repo.NetworkBoundResource;
import app.net.result.Result;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

/**
 * Hands one page of rooms to observeRoomPage as a Result; a failure is emitted as Result.error.
 */
public class ObserveRoomPageCallback implements ResultCallback<String> {

    public final NetworkBoundResource<List<PositionDbEntity>, String> holder;

    public final SingleEmitter emitter;

    public ObserveRoomPageCallback(NetworkBoundResource<List<PositionDbEntity>, String> holder, SingleEmitter emitter) {
        this.holder = holder;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String data) {
        emitter.onSuccess(Result.success(data));
    }

    @Override
    public void onFailed(int code, String message) {
        // A failure is emitted as a value rather than an error, so the single still succeeds and
        // the subscriber reads the code and message from Result.error.
        emitter.onSuccess(Result.error(code, message));
    }
}
