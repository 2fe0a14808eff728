package app.camera.p2p;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.entity.ACIntervalParamsEntity;

import app.device.util2.ResultCallback;

/**
 * Bridges a callback to a single; failure is turned into an entity with no models, not onError, so
 * the stream never errors here.
 */
public class IntervalParamsCallback implements ResultCallback<String> {
    public final RallaTorController controller;
    public final io.reactivex.SingleEmitter emitter;

    public IntervalParamsCallback(RallaTorController controller,
                                  io.reactivex.SingleEmitter emitter) {
        this.controller = controller;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String s) {
        ACIntervalParamsEntity intervalParamsEntity = JSON.parseObject(s, ACIntervalParamsEntity.class);
        emitter.onSuccess(intervalParamsEntity);
    }

    @Override
    public void onFailed(int i, String s) {
        emitter.onSuccess(new ACIntervalParamsEntity());
    }
}
