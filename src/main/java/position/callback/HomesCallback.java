/*
 * Forwards a string result callback to an RxJava SingleEmitter for the home list fetch. Success
 * becomes Result.success and failure becomes Result.error, and both complete the Single normally.
 */
package position.callback;

import com.evririo.aqara.position.architecture.vo.PositionEntity;

import java.util.List;

import n.v.c.i.repo.NetworkBoundResource;
import app.net.result.Result;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

public class HomesCallback implements ResultCallback<String> {

    public final NetworkBoundResource<List<PositionEntity>, String> holder;

    public final SingleEmitter emitter;

    public HomesCallback(NetworkBoundResource<List<PositionEntity>, String> holder, SingleEmitter emitter) {
        this.holder = holder;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String data) {
        emitter.onSuccess(Result.success(data));
    }

    @Override
    public void onFailed(int code, String message) {
        // The code and message travel as a value through onSuccess, so the Single itself never
        // signals an error here.
        emitter.onSuccess(Result.error(code, message));
    }
}
