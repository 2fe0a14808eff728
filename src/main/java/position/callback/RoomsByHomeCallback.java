package position.callback;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;

import java.util.ArrayList;
import java.util.List;

import app.device.util2.MainThreadCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

/**
 * Emits the rooms of a home on the main thread; an empty reply gives an empty list, a failure
 * ends the single with an ApiException2.
 */
public class RoomsByHomeCallback extends MainThreadCallback<String> {

    public final PositionRepository2 repository2;

    public final SingleEmitter emitter;

    public RoomsByHomeCallback(PositionRepository2 repository2, SingleEmitter emitter) {
        super();
        this.repository2 = repository2;
        this.emitter = emitter;
    }

    @Override
    public void onSuccessMain(String data) {
        List<PositionDbEntity> rooms = JSON.parseArray(data, PositionDbEntity.class);
        emitter.onSuccess(rooms == null ? new ArrayList<PositionDbEntity>() : rooms);
    }

    @Override
    public void onFailedMain(int code, String message) {
        emitter.onError(new ApiException2(code, message));
    }
}
