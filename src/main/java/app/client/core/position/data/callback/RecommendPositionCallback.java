/*
 * Extracts recommended rooms from a JSON object reply. The recommendRoomList field inside
 * recommend_room is parsed into RecommendPositionEntity objects and emitted on the SingleEmitter,
 * with an empty list whenever the object or the list is missing. A failure code and message become
 * an ApiException2 error.
 */
package app.client.core.position.data.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.position.entity.RecommendPositionEntity;

import java.util.ArrayList;
import java.util.List;

import app.device.util2.JsonUtils;
import app.client.core.common.util.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

/**
 * 推荐位置回调
 */
public class RecommendPositionCallback implements ResultCallback<String> {

    private final PositionRepository2 repository;
    private final SingleEmitter callback;

    public RecommendPositionCallback(PositionRepository2 repository,
                                     SingleEmitter callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String model) {
        // A missing recommend_room object (the config is not published) gives no rooms, as a
        // missing list does.
        JSONObject recommendRoom = JsonUtils.parseObject(model).getJSONObject("recommend_room");
        // The list is fetched with getString and parsed again, so an array value works through its
        // JSON text; a missing recommendRoomList gives null, which becomes the empty list.
        List<RecommendPositionEntity> result = recommendRoom == null ? null : JSON.parseArray(
                recommendRoom.getString("recommendRoomList"),
                RecommendPositionEntity.class);
        callback.onSuccess(result == null ? new ArrayList<RecommendPositionEntity>() : result);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        callback.onError(new ApiException2(errorCode, message));
    }
}
