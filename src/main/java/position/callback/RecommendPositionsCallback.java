package position.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.position.entity.RecommendPositionEntity;

import java.util.ArrayList;
import java.util.List;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

/**
 * Reads the recommended rooms out of the "recommend_room" config; a failure ends the single with
 * an ApiException2.
 */
public class RecommendPositionsCallback implements ResultCallback<String> {

    public final PositionRepository2 repository2;

    public final SingleEmitter emitter;

    public RecommendPositionsCallback(PositionRepository2 repository2, SingleEmitter emitter) {
        this.repository2 = repository2;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String data) {
        // A missing recommend_room object (the config is not published) gives no rooms, as a
        // missing list does.
        JSONObject recommendRoom = JSON.parseObject(data).getJSONObject("recommend_room");
        List<RecommendPositionEntity> result = recommendRoom == null ? null : JSON.parseArray(
                recommendRoom.getString("recommendRoomList"),
                RecommendPositionEntity.class);
        emitter.onSuccess(result == null ? new ArrayList<RecommendPositionEntity>() : result);
    }

    @Override
    public void onFailed(int code, String message) {
        emitter.onError(new ApiException2(code, message));
    }
}
