/*
 * Parses a JSON array reply into PositionDbEntity objects and emits the list on the SingleEmitter,
 * through the onSuccessMain and onFailedMain hooks of MainThreadCallback; a failure becomes an
 * ApiException2 error.
 */
package app.client.core.position.data.callback;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;

import java.util.ArrayList;
import java.util.List;

import app.device.util2.MainThreadCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

/**
 * 位置列表回调，解析为空时返回空列表
 */
public class PositionListCallback extends MainThreadCallback<String> {

    private final PositionRepository2 repository;
    private final SingleEmitter callback;

    public PositionListCallback(PositionRepository2 repository,
                                SingleEmitter callback) {
        super();
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onFailedMain(int errorCode, String message) {
        callback.onError(new ApiException2(errorCode, message));
    }

    @Override
    public void onSuccessMain(String model) {
        List<PositionDbEntity> datas = JSON.parseArray(model, PositionDbEntity.class);
        // fastjson gives null for a null body or the text null, so an empty list is emitted rather
        // than null.
        callback.onSuccess(datas == null ? new ArrayList<PositionDbEntity>() : datas);
    }
}
