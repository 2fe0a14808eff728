package com.evririo.aqara.user.minepage.setting.view.push;

import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.user.minepage.setting.view.push.bean.MsgPushConfigBean;

import java.util.List;

import app.api.requests.PushConfigApi;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The push settings of PushTypeFragment: the normal and the alert push-message configs from the
 * server (PushConfigApi), and the switch of one config. Results arrive on the main thread.
 */
public class PushViewModel extends ViewModel {

    public Single<List<MsgPushConfigBean>> getNormalPushConfigs() {
        return Single.<String>create(emitter -> PushConfigApi.queryPushConfig(new EmitterCallback(emitter)))
                .map(data -> JSON.parseArray(data, MsgPushConfigBean.class))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<List<MsgPushConfigBean>> getAlertPushConfigs() {
        return Single.<String>create(emitter -> PushConfigApi.queryPushAlarmConfig(new EmitterCallback(emitter)))
                .map(data -> JSON.parseArray(data, MsgPushConfigBean.class))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<String> updatePushConfig(int configCode, boolean status) {
        return Single.<String>create(emitter -> PushConfigApi.updatePushConfig(configCode, status, new EmitterCallback(emitter)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Hands a request's result to the Single: the body on success, an ApiException2 with the
     * server's code and message on failure.
     */
    public static class EmitterCallback implements ResultCallback<String> {
        public final SingleEmitter<String> emitter;

        public EmitterCallback(SingleEmitter<String> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onSuccess(String data) {
            emitter.onSuccess(data == null ? "" : data);
        }

        @Override
        public void onFailed(int error, String message) {
            emitter.tryOnError(new ApiException2(error, message));
        }
    }
}
