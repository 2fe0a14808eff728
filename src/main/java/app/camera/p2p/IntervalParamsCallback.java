package app.camera.p2p;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.entity.ACIntervalParamsEntity;

import app.client.core.common.callback.ResultCallback;

/**
 * Bridges a callback to a single; failure is turned into onSuccess(null), not onError, so the
 * stream never errors here.
 */
public class IntervalParamsCallback implements ResultCallback<String> {
    public final RallaTorController controller;
    public final s.a.m0 emitter;

    public IntervalParamsCallback(RallaTorController controller,
                                  s.a.m0 emitter) {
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
        emitter.onSuccess(null);
    }
}
