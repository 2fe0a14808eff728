package position.callback;

import com.evririo.aqara.position.architecture.vo.PositionDbEntity;

import java.util.List;

import n.v.c.i.repo.NetworkBoundResource;
import app.net.result.Result;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

/**
 * Hands the rooms-of-a-home reply to observeRoomsOfHome as a Result; a failure is emitted as
 * Result.error, so the resource can show it next to the stored rooms.
 */
public class RoomsCallback implements ResultCallback<String> {

    public final NetworkBoundResource<List<PositionDbEntity>, String> holder;

    public final SingleEmitter emitter;

    public RoomsCallback(NetworkBoundResource<List<PositionDbEntity>, String> holder, SingleEmitter emitter) {
        this.holder = holder;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String data) {
        emitter.onSuccess(Result.success(data));
    }

    @Override
    public void onFailed(int code, String message) {
        emitter.onSuccess(Result.error(code, message));
    }
}
